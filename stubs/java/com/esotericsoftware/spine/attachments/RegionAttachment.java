// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.attachments.RegionAttachment.
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Slot;

/** A quad showing a texture region at its own size, centered on the slot's bone. */
public class RegionAttachment extends Attachment {
    private final TextureRegion region;
    private final float[] offset;
    private final float[] uvs;
    private final float[] worldVertices = new float[20];

    public RegionAttachment (String name, TextureRegion region) {
        super(name);
        this.region = region;
        float w = region.getRegionWidth() / 2f, h = region.getRegionHeight() / 2f;
        // Corners in the order bottom-left, upper-left, upper-right, bottom-right.
        offset = new float[] {-w, -h, -w, h, w, h, w, -h};
        uvs = new float[] {region.getU(), region.getV2(), region.getU(), region.getV(), region.getU2(), region.getV(), region.getU2(),
            region.getV2()};
    }

    public void updateWorldVertices (Slot slot, boolean premultipliedAlpha) {
        computeWorldVertices(slot, premultipliedAlpha, offset, uvs, worldVertices);
    }

    public float[] getWorldVertices () {
        return worldVertices;
    }

    public TextureRegion getRegion () {
        return region;
    }
}
