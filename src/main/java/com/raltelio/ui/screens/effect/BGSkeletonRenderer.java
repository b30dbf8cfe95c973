/*
 * Draws a Spine skeleton into a PolygonSpriteBatch by walking its slots in draw order and
 * submitting one textured triangle set per drawable attachment. Region, mesh and skinned-mesh
 * attachments first fill their world-vertex arrays from the slot, then go to the batch. A skeleton
 * attachment is drawn by recursion after its root bone is moved for the moment onto the slot's
 * bone, and the root is put back afterwards. The overload with an alpha argument also scales the
 * skeleton color for the pass and switches the batch blend function when a slot's additive flag
 * changes.
 */
package com.raltelio.ui.screens.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.SkeletonAttachment;
import com.esotericsoftware.spine.attachments.SkinnedMeshAttachment;

public class BGSkeletonRenderer extends SkeletonRenderer {

    public boolean isAlpha = false;

    /**
     * Draws with whatever blend function the batch already has; the additive flag is only tracked
     * per slot here.
     */
    @Override
    public void draw (PolygonSpriteBatch batch, Skeleton skeleton) {
        // Read once so every slot in this pass builds its vertex colors with the same premultiply
        // setting.
        boolean premultipliedAlpha = this.premultipliedAlpha;

        // Both arrays are reassigned for each drawable slot; slots with other attachments continue
        // before the draw call, so the null start values never reach the batch.
        float[] vertices = null;
        short[] triangles = null;
        boolean additive = false;
        // Slots are visited in this order, so later slots paint over earlier ones.
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        int n = drawOrder.size;
        for (int i = 0; i < n; i++) {
            Slot slot = drawOrder.get(i);
            Texture texture;
            Attachment attachment = slot.getAttachment();
            // A region attachment is a single quad, so it uses the shared quad index list from the
            // base renderer.
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment)attachment;
                // Fills the attachment's own vertex array with positions from the slot's bone and
                // colors from the skeleton and slot, so it must run before the array is read.
                region.updateWorldVertices(slot, premultipliedAlpha);
                vertices = region.getWorldVertices();
                triangles = quadTriangles;
                texture = region.getRegion().getTexture();
            } else if (attachment instanceof MeshAttachment) {
                MeshAttachment mesh = (MeshAttachment)attachment;
                mesh.updateWorldVertices(slot, premultipliedAlpha);
                vertices = mesh.getWorldVertices();
                triangles = mesh.getTriangles();
                texture = mesh.getRegion().getTexture();
            } else if (attachment instanceof SkinnedMeshAttachment) {
                SkinnedMeshAttachment mesh = (SkinnedMeshAttachment)attachment;
                mesh.updateWorldVertices(slot, premultipliedAlpha);
                vertices = mesh.getWorldVertices();
                triangles = mesh.getTriangles();
                texture = mesh.getRegion().getTexture();
            }else if (attachment instanceof SkeletonAttachment) {
                SkeletonAttachment skeletonAttachment = (SkeletonAttachment)attachment;
                Skeleton attachmentSkeleton = skeletonAttachment.getSkeleton();
                // A skeleton attachment with no skeleton draws nothing and falls through to the
                // continue below.
                if (attachmentSkeleton != null) {
                    Bone bone = slot.getBone();
                    Bone rootBone = attachmentSkeleton.getRootBone();
                    // The nested skeleton is held by the attachment, so its root transform is
                    // saved here and restored after drawing; otherwise the changes would pile up
                    // on the next frame.
                    float oldScaleX = rootBone.getScaleX();
                    float oldScaleY = rootBone.getScaleY();
                    float oldRotation = rootBone.getRotation();
                    // Places the nested skeleton at the parent skeleton's origin plus the bone's
                    // world position.
                    attachmentSkeleton.setPosition(skeleton.getX() + bone.getWorldX(), skeleton.getY() + bone.getWorldY());
                    // The root scale becomes 1 plus the bone's world scale minus the saved scale;
                    // for example, a saved 1 and a world scale of 2 give 1 + 2 - 1 = 2.
                    rootBone.setScaleX(1 + bone.getWorldScaleX() - oldScaleX);
                    rootBone.setScaleY(1 + bone.getWorldScaleY() - oldScaleY);
                    rootBone.setRotation(oldRotation + bone.getWorldRotation());
                    // The nested bones must be updated from the new root before their attachments
                    // build vertices.
                    attachmentSkeleton.updateWorldTransform();
                    // Recursion lets skeleton attachments nest to any depth, each level drawn into
                    // the same batch.
                    draw(batch, attachmentSkeleton);
                    // The position goes back to the origin, not to a saved value, while scale and
                    // rotation return to their saved values.
                    attachmentSkeleton.setPosition(0, 0);
                    rootBone.setScaleX(oldScaleX);
                    rootBone.setScaleY(oldScaleY);
                    rootBone.setRotation(oldRotation);
                }
                // Empty slots (null attachment) and attachments of other types fail every
                // instanceof test and are skipped.
                continue;
            } else {
                continue;
            }
            // A region without a texture cannot be drawn, so the slot is skipped.
            if (texture == null) continue;
            if (slot.getData().getAdditiveBlending() != additive) {
                additive = !additive;
            }

            // Sends the full vertex and index arrays of the attachment, starting at offset 0.
            batch.draw(texture, vertices, 0, vertices.length, triangles, 0, triangles.length);
        }
    }

    public void setIsAlpha(boolean isAlpha) {
        this.isAlpha = isAlpha;
    }

    /**
     * Same walk as the plain draw, but with the skeleton color's alpha multiplied by the given
     * alpha and the blend function set per slot.
     */
    public void draw(PolygonSpriteBatch batch, Skeleton skeleton, float alpha) {
        boolean premultipliedAlpha = this.premultipliedAlpha;
        // With premultiplied colors the source factor is ONE, because alpha is already in the RGB
        // values; otherwise it is SRC_ALPHA.
        int srcFunc = premultipliedAlpha ? GL20.GL_ONE : GL20.GL_SRC_ALPHA;
        // The vertex colors take the skeleton color, so alpha scales it for this pass only; the
        // slots' data and the batch color stay as they are.
        Color skeletonColor = skeleton.getColor();
        float oldAlpha = skeletonColor.a;
        // For example, a skeleton alpha of 0.8 drawn with alpha 0.5 gives vertices with alpha 0.4.
        skeletonColor.a *= alpha;

        float[] vertices = null;
        short[] triangles = null;
        boolean additive = false;
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        int n = drawOrder.size;
        for (int i = 0; i < n; i++) {
            Slot slot = drawOrder.get(i);
            Texture texture;
            Attachment attachment = slot.getAttachment();
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment)attachment;
                region.updateWorldVertices(slot, premultipliedAlpha);
                vertices = region.getWorldVertices();
                triangles = quadTriangles;
                texture = region.getRegion().getTexture();
            } else if (attachment instanceof MeshAttachment) {
                MeshAttachment mesh = (MeshAttachment)attachment;
                mesh.updateWorldVertices(slot, premultipliedAlpha);
                vertices = mesh.getWorldVertices();
                triangles = mesh.getTriangles();
                texture = mesh.getRegion().getTexture();
            } else if (attachment instanceof SkinnedMeshAttachment) {
                SkinnedMeshAttachment mesh = (SkinnedMeshAttachment)attachment;
                mesh.updateWorldVertices(slot, premultipliedAlpha);
                vertices = mesh.getWorldVertices();
                triangles = mesh.getTriangles();
                texture = mesh.getRegion().getTexture();
            }else if (attachment instanceof SkeletonAttachment) {
                SkeletonAttachment skeletonAttachment = (SkeletonAttachment)attachment;
                Skeleton attachmentSkeleton = skeletonAttachment.getSkeleton();
                if (attachmentSkeleton != null) {
                    Bone bone = slot.getBone();
                    Bone rootBone = attachmentSkeleton.getRootBone();
                    float oldScaleX = rootBone.getScaleX();
                    float oldScaleY = rootBone.getScaleY();
                    float oldRotation = rootBone.getRotation();
                    attachmentSkeleton.setPosition(skeleton.getX() + bone.getWorldX(), skeleton.getY() + bone.getWorldY());
                    rootBone.setScaleX(1 + bone.getWorldScaleX() - oldScaleX);
                    rootBone.setScaleY(1 + bone.getWorldScaleY() - oldScaleY);
                    rootBone.setRotation(oldRotation + bone.getWorldRotation());
                    attachmentSkeleton.updateWorldTransform();
                    // The nested skeleton scales its own color by the same alpha, so a parent at
                    // alpha 0.5 gives its children 0.5 of their own alpha, not of the parent's.
                    draw(batch, attachmentSkeleton, alpha);
                    attachmentSkeleton.setPosition(0, 0);
                    rootBone.setScaleX(oldScaleX);
                    rootBone.setScaleY(oldScaleY);
                    rootBone.setRotation(oldRotation);
                }
                continue;
            } else {
                continue;
            }
            if (texture == null) continue;
            // Additive starts false, so the batch is assumed to be in normal blending until the
            // first additive slot, and the function only changes when the flag flips between
            // slots.
            if (slot.getData().getAdditiveBlending() != additive) {
                additive = !additive;
                if (additive) {
                    // Additive blending adds the source onto the destination (destination factor
                    // ONE).
                    batch.setBlendFunction(srcFunc, GL20.GL_ONE);
                } else {
                    // Normal blending mixes by the source alpha.
                    batch.setBlendFunction(srcFunc, GL20.GL_ONE_MINUS_SRC_ALPHA);
                }
            }

            batch.draw(texture, vertices, 0, vertices.length, triangles, 0, triangles.length);
        }
        // Restores the skeleton's alpha so the scaling lasts only for this pass.
        skeletonColor.a = oldAlpha;
    }
}
