// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.attachments.SkinnedMeshAttachment.
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A mesh meant to be weighted to several bones; this stand-in binds it to the slot's bone like MeshAttachment. */
public class SkinnedMeshAttachment extends MeshAttachment {
    public SkinnedMeshAttachment (String name, TextureRegion region, float[] vertices, float[] regionUVs, short[] triangles) {
        super(name, region, vertices, regionUVs, triangles);
    }
}
