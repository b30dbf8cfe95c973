// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.SlotData.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.attachments.Attachment;

/** Setup pose of a slot: its bone, color, blending and attachment. */
public class SlotData {
    final String name;
    final String boneName;
    final Color color = new Color(1, 1, 1, 1);
    final Attachment attachment;
    final boolean additiveBlending;

    public SlotData (String name, String boneName, Attachment attachment, boolean additiveBlending) {
        this.name = name;
        this.boneName = boneName;
        this.attachment = attachment;
        this.additiveBlending = additiveBlending;
    }

    public Color getColor () {
        return color;
    }

    public boolean getAdditiveBlending () {
        return additiveBlending;
    }
}
