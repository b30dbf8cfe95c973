// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.SkeletonBinary (placeholder format).
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.SerializationException;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Reads the placeholder skeleton files shipped in place of Spine exports. They are plain text,
 * one entry a line:
 * <pre>
 * bone root
 * slot &lt;slot name&gt; &lt;bone name&gt; &lt;atlas region&gt; [additive]
 * animation &lt;duration in seconds&gt; &lt;animation name, may contain spaces&gt;
 * </pre>
 * A slot shows a region attachment of its atlas region's size, centered on its bone.
 */
public class SkeletonBinary {
    private final TextureAtlas atlas;

    public SkeletonBinary (TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public SkeletonData readSkeletonData (FileHandle file) {
        SkeletonData skeletonData = new SkeletonData();
        for (String line : file.readString("UTF-8").split("\n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] parts = line.split("\\s+", 3);
            try {
                if (parts[0].equals("bone")) {
                    skeletonData.bones.add(parts[1]);
                } else if (parts[0].equals("slot")) {
                    String[] slot = line.split("\\s+");
                    if (!skeletonData.bones.contains(slot[2], false)) throw new SerializationException("Unknown bone: " + slot[2]);
                    TextureRegion region = atlas.findRegion(slot[3]);
                    if (region == null) throw new SerializationException("Region not found in atlas: " + slot[3]);
                    boolean additive = slot.length > 4 && slot[4].equals("additive");
                    skeletonData.slots.add(new SlotData(slot[1], slot[2], new RegionAttachment(slot[3], region), additive));
                } else if (parts[0].equals("animation")) {
                    skeletonData.animations.add(new Animation(parts[2], Float.parseFloat(parts[1])));
                } else {
                    throw new SerializationException("Unknown entry: " + parts[0]);
                }
            } catch (RuntimeException ex) {
                throw new SerializationException("Error reading skeleton file " + file + " at: " + line, ex);
            }
        }
        return skeletonData;
    }
}
