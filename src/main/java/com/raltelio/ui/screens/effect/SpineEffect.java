/*
 * Plays a Spine skeleton animation as a scene2d actor. Each instance owns a Skeleton and an
 * AnimationState built from the given SkeletonData; act advances them and draw renders the
 * skeleton through the static skeletonRenderer, optionally with additive blending. The two
 * PolygonSpriteBatches and the two renderers are static, created once by the first init and then
 * shared by every instance. One renderer has setIsAlpha(true) and the other false.
 */
package com.raltelio.ui.screens.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raltelio.Global;
import com.raltelio.utils.Logger;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

public class SpineEffect extends Actor {
    private final static String TAG = SpineEffect.class.getSimpleName();
    public AnimationState animationState;
    public Skeleton skeleton;
    public SkeletonData skeletonData;
    public static PolygonSpriteBatch spriteBatch;
    public static PolygonSpriteBatch spriteBatch2;
	public static BGSkeletonRenderer skeletonRenderer,skeletonRenderer2;
    public float anim_rotation = 0;

    public boolean isBlend ;
    public SpineEffect(SkeletonData skeletonData) {
        this(skeletonData, false);
    }

    public SpineEffect(SkeletonData skeletonData, boolean isBlend) {
        this.isBlend = isBlend;
        init(skeletonData);
    }

    /**
     * Calling init again replaces the skeleton and the animation state, which drops any queued
     * animations; the static batches and renderers are kept.
     */
    public void init(SkeletonData skeletonData) {
        animationState = new AnimationState(new AnimationStateData(skeletonData));
        this.skeletonData = skeletonData;
        skeleton = new Skeleton(skeletonData);
        if (spriteBatch == null)spriteBatch = new PolygonSpriteBatch();
        if (spriteBatch2 == null)spriteBatch2 = new PolygonSpriteBatch();
        if (skeletonRenderer == null) {
            skeletonRenderer = new BGSkeletonRenderer();
            skeletonRenderer.setIsAlpha(true);
        }
        if (skeletonRenderer2 == null) {
            skeletonRenderer2 = new BGSkeletonRenderer();
            skeletonRenderer2.setIsAlpha(false);
        }
    }

    /**
     * The order matters: apply poses the skeleton from the current track times, update then
     * advances those times by delta, and updateWorldTransform computes the bone world transforms
     * that draw uses. Any exception is logged and swallowed so a failing frame does not stop the
     * stage's act pass.
     */
    public void act(float delta) {
        super.act(delta);
        try {
            animationState.apply(skeleton);
            animationState.update(delta);
            skeleton.updateWorldTransform();
        } catch (Exception e) {
            Logger.err(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * The batch passed in must be a PolygonSpriteBatch because of the cast. With isBlend set,
     * GL_SRC_ALPHA, GL_ONE adds the skeleton onto what is below, and the previous blend functions
     * are put back afterwards.
     */
    public void draw(Batch batch, float parentAlpha) {
        int oldBlendSrc = 0;
        int oldBlendDst = 0;
        if (isBlend) {
            oldBlendSrc = batch.getBlendSrcFunc();
            oldBlendDst = batch.getBlendDstFunc();
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }

        skeletonRenderer.draw((PolygonSpriteBatch) batch,skeleton); // Draw Spine model

        if (isBlend) {
            batch.setBlendFunction(oldBlendSrc, oldBlendDst);
        }
    }

    /**
     * Detaches from the parent before clearing actions and listeners; skeletonData is released
     * only when not on a small screen.
     */
    public void clear() {
        Logger.log("effect_clear");
        remove();
        super.clear();
        if (!Global.isSmallScreen) skeletonData = null;
    }

    /* ------------------------ effect setting ------------------------ */
    public void setAnimationRotation(float rotation) {
        this.anim_rotation = rotation;
    }

    /**
     *
     * @param alpha - [0-1] 表示透明-不透明
     */
    public void setAlpha(float alpha) {
        Color color = this.getColor();
        color.a = alpha;
        this.setColor(color);
    }
    /**
     * Puts bones and slots back to the setup pose and empties every animation track; on small
     * screens it does nothing.
     */
    public void reset() {
        if (!Global.isSmallScreen) {
            skeleton.setToSetupPose();
            animationState.clearTracks();
        }
    }

    public void setBlend(boolean blend) {
        this.isBlend = blend;
    }
}
