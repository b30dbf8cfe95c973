// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.SkeletonRenderer.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/** Draws a skeleton's region attachments, in draw order, through a polygon batch. */
public class SkeletonRenderer {
    protected final short[] quadTriangles = {0, 1, 2, 2, 3, 0};
    protected boolean premultipliedAlpha;

    public void draw (PolygonSpriteBatch batch, Skeleton skeleton) {
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        for (int i = 0; i < drawOrder.size; i++) {
            Slot slot = drawOrder.get(i);
            Attachment attachment = slot.getAttachment();
            // Draws region attachments only and never switches blending for additive slots; the
            // runtime also draws meshes and nested skeletons.
            if (!(attachment instanceof RegionAttachment)) continue;
            RegionAttachment region = (RegionAttachment)attachment;
            region.updateWorldVertices(slot, premultipliedAlpha);
            float[] vertices = region.getWorldVertices();
            batch.draw(region.getRegion().getTexture(), vertices, 0, vertices.length, quadTriangles, 0, quadTriangles.length);
        }
    }
}
