// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.Slot.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.attachments.Attachment;

/** A bone's drawable: the attachment shown and its color. */
public class Slot {
    final SlotData data;
    final Bone bone;
    final Skeleton skeleton;
    final Color color = new Color();
    Attachment attachment;

    public Slot (SlotData data, Bone bone, Skeleton skeleton) {
        this.data = data;
        this.bone = bone;
        this.skeleton = skeleton;
        setToSetupPose();
    }

    /**
     * Takes the attachment straight from SlotData; the runtime looks it up by name in the skins.
     */
    public void setToSetupPose () {
        color.set(data.color);
        attachment = data.attachment;
    }

    public SlotData getData () { return data; }
    public Bone getBone () { return bone; }
    public Skeleton getSkeleton () { return skeleton; }
    public Color getColor () { return color; }
    public Attachment getAttachment () { return attachment; }
}
