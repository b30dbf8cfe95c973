// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.attachments.MeshAttachment.
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Slot;

/** A textured triangle mesh bound to the slot's bone (the placeholder skeletons have none). */
public class MeshAttachment extends Attachment {
    private final TextureRegion region;
    private final float[] vertices;
    private final float[] regionUVs;
    private final short[] triangles;
    private final float[] worldVertices;

    /** vertices and regionUVs hold x, y pairs; the UVs are in the texture's space. */
    public MeshAttachment (String name, TextureRegion region, float[] vertices, float[] regionUVs, short[] triangles) {
        super(name);
        this.region = region;
        this.vertices = vertices;
        this.regionUVs = regionUVs;
        this.triangles = triangles;
        worldVertices = new float[vertices.length / 2 * 5];
    }

    public void updateWorldVertices (Slot slot, boolean premultipliedAlpha) {
        computeWorldVertices(slot, premultipliedAlpha, vertices, regionUVs, worldVertices);
    }

    public float[] getWorldVertices () {
        return worldVertices;
    }

    public short[] getTriangles () {
        return triangles;
    }

    public TextureRegion getRegion () {
        return region;
    }
}
