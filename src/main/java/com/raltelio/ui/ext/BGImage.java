/*
 * Image actor with helpers to place it by its center, scale or rotate it about its middle, change
 * its alpha, and run a short press animation for button use. The helpers that scale or rotate take
 * the origin from the current width and height, so the image must already have its final size.
 */
package com.raltelio.ui.ext;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;

public class BGImage extends Image implements Disposable {
    public BGImage() {
        super();
    }

    public BGImage(Drawable drawable, Scaling scalingIn, int alignIn) {
        super(drawable, scalingIn, alignIn);
    }

    public BGImage(Drawable drawable, Scaling scalingIn) {
        super(drawable, scalingIn);
    }

    public BGImage(Drawable drawable) {
        super(drawable);
    }

    public BGImage(NinePatch ninePatch) {
        super(ninePatch);
    }

    public BGImage(Skin skin, String drawableName) {
        super(skin, drawableName);
    }

    public BGImage(Texture texture) {
        super(texture);
    }

    public BGImage(TextureRegion texture) {
        super(texture);
    }

    /**
     * 添加Scale变换
     *
     * @param scale
     * @param duration
     */
    public void addScaleAction(final float scale, final float duration) {
        // The origin is set from the current size so the scale happens about the center. The
        // action then moves the scale to the given value over duration seconds.
        setOrigin(getWidth() / 2, getHeight() / 2);
        addAction(Actions.scaleTo(scale, scale, duration));
    }

    /**
     * 通过中心点放置物体
     *
     * @param x
     * @param y
     */
    public void setPositionByCenter(final float x, final float y) {
        // This uses the current size. A 100 by 40 image centered at (200, 100) is placed at (150,
        // 80).
        this.setPosition(x - this.getWidth() / 2, y - this.getHeight() / 2);
    }

    /**
     * This centers on a size the caller gives, which works before the actor has been sized.
     */
    public void setPositionByCenter(final float x, final float y, float width, float height) {
        this.setPosition(x - width / 2, y - height / 2);
    }

    /**
     * 按钮缩放控制
     */
    public void buttonDown() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        // On press, the image shrinks to 90 percent over 0.02 seconds, and buttonUp returns it to
        // 1.
        addAction(Actions.scaleTo(0.9f, 0.9f, 0.02f));
    }

    public void buttonDownBig() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        // On press, the image grows to 110 percent instead of shrinking.
        addAction(Actions.scaleTo(1.1f, 1.1f, 0.02f));
    }

    public void buttonUp() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        addAction(Actions.scaleTo(1f, 1f, 0.02f));
    }

    /**
     * 以中心为原点旋转
     */
    public void rotateByCenter(float deg) {
        setOrigin(getWidth() / 2, getHeight() / 2);

        // rotateBy adds to the current rotation, so repeated calls add up.
        rotateBy(deg);
    }

    /**
     * 设置透明度
     *
     * @param a
     */
    public void setAlpha(float a) {
        // getColor returns the actor's own color, so only the alpha changes and the other channels
        // stay as they are.
        Color color = getColor();
        color.a = a;
        setColor(color);
    }

    /**
     * 设置大小变换
     *
     * @param scale 大小
     */
    public void setImageScale(float scale) {
        // The scale applies at once on both axes, with no action.
        setOrigin(getWidth() / 2, getHeight() / 2);
        setScale(scale);
    }

    @Override
    public void dispose() {

    }

}
