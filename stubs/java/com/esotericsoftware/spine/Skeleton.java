// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.Skeleton.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/** One posed instance of a SkeletonData. Bone world positions are relative to the skeleton's x, y. */
public class Skeleton {
    final Array<Bone> bones = new Array<Bone>();
    final Array<Slot> slots = new Array<Slot>();
    final Array<Slot> drawOrder = new Array<Slot>();
    final Color color = new Color(1, 1, 1, 1);
    float x, y;
    boolean flipX, flipY;

    public Skeleton (SkeletonData data) {
        for (String name : data.bones)
            bones.add(new Bone(name));
        for (SlotData slotData : data.slots)
            slots.add(new Slot(slotData, findBone(slotData.boneName), this));
        drawOrder.addAll(slots);
        updateWorldTransform();
    }

    public void updateWorldTransform () {
        for (Bone bone : bones)
            bone.updateWorldTransform(flipX, flipY);
    }

    public void setToSetupPose () {
        for (Bone bone : bones)
            bone.setToSetupPose();
        for (Slot slot : slots)
            slot.setToSetupPose();
        drawOrder.clear();
        drawOrder.addAll(slots);
    }

    /**
     * A null name gives null here, where the runtime throws IllegalArgumentException.
     */
    public Bone findBone (String boneName) {
        for (Bone bone : bones)
            if (bone.name.equals(boneName)) return bone;
        return null;
    }

    public Bone getRootBone () {
        return bones.size == 0 ? null : bones.first();
    }

    public Array<Slot> getDrawOrder () { return drawOrder; }
    public Color getColor () { return color; }
    public void setFlipX (boolean flipX) { this.flipX = flipX; }
    public float getX () { return x; }
    public float getY () { return y; }

    public void setPosition (float x, float y) {
        this.x = x;
        this.y = y;
    }
}
