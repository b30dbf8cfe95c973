// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.attachments.Attachment.
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.NumberUtils;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;

abstract public class Attachment {
    final String name;

    public Attachment (String name) {
        this.name = name;
    }

    public String toString () {
        return name;
    }

    /**
     * Writes x, y, color, u, v per vertex into worldVertices: local x, y pairs placed by the slot's
     * bone and the skeleton position, tinted by the skeleton and slot colors.
     */
    static void computeWorldVertices (Slot slot, boolean premultipliedAlpha, float[] local, float[] uvs, float[] worldVertices) {
        Skeleton skeleton = slot.getSkeleton();
        Color skeletonColor = skeleton.getColor(), slotColor = slot.getColor();
        float a = skeletonColor.a * slotColor.a * 255;
        float multiplier = premultipliedAlpha ? a : 255;
        float color = NumberUtils.intToFloatColor(((int)a << 24) //
            | ((int)(skeletonColor.b * slotColor.b * multiplier) << 16) //
            | ((int)(skeletonColor.g * slotColor.g * multiplier) << 8) //
            | (int)(skeletonColor.r * slotColor.r * multiplier));
        Bone bone = slot.getBone();
        float x = skeleton.getX() + bone.getWorldX(), y = skeleton.getY() + bone.getWorldY();
        float m00 = bone.getM00(), m01 = bone.getM01(), m10 = bone.getM10(), m11 = bone.getM11();
        for (int i = 0, v = 0; i < local.length; i += 2, v += 5) {
            worldVertices[v] = local[i] * m00 + local[i + 1] * m01 + x;
            worldVertices[v + 1] = local[i] * m10 + local[i + 1] * m11 + y;
            worldVertices[v + 2] = color;
            worldVertices[v + 3] = uvs[i];
            worldVertices[v + 4] = uvs[i + 1];
        }
    }
}
