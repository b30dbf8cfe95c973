/*
 * Static helpers that build BGImages with linear filtering and that place or scale a Group about
 * its centre. Images can come from textures in RalteLioGame.assetManager or from a TextureAtlas,
 * either as plain regions or as nine-patches. Every image-creating method overwrites the shared
 * static tex with its texture, and clear() disposes only that latest texture.
 */
package com.raltelio.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.RalteLioGame;
import com.raltelio.ui.ext.BGImage;

public class UIHelper {
    /**
     * tex starts null, so clear() needs at least one create call before it.
     */
    static Texture tex;
    public static BGImage createImage(String src_png) {
        return createImage(src_png, 0, 0);
    }

    public static BGImage createPoint9Image(String src_png, TextureAtlas atlas) {
        return createPoint9Image(src_png, atlas, 0, 0);
    }

    /**
     * The origin is set to the centre so that later scaling or rotation pivots there. For example,
     * a 100 by 40 group at posx 200 and posy 100 ends up at 150, 80.
     */
    public static void setPositionByCenter(Group child, float posx, float posy) {
        child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
        child.setPosition(posx - child.getWidth() / 2, posy - child.getHeight() / 2);
    }

    public static void setScaleByCenter(Group child, float scalex, float scaley) {
        child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
        child.setScale(scalex, scaley);
    }

    public static BGImage createImage(String src_png, float posx, float posy) {
        // AssetManager.get expects src_png to be loaded already.
        tex = RalteLioGame.assetManager.get(src_png, Texture.class);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        BGImage img = new BGImage(tex);
        img.setPosition(posx, posy);
        return img;
    }


    /**
     * The scale is animated by an action over duration seconds, not applied at once. The origin is
     * fixed from the size the group has at call time.
     */
    public static void setScaleByCenter(Group child, float scalex, float scaley, float duration) {
        child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
        child.addAction(Actions.scaleTo(scalex, scaley, duration));
    }


    public static void clear() {
        tex.dispose();

    }


    public static BGImage createImage(String src_png, TextureAtlas atlas) {

        return createImage(src_png, atlas, 0, 0);
    }


    public static BGImage createImage(String src_png, TextureAtlas atlas, float posx, float posy) {
        // The filter is set on the whole atlas page texture, so it affects every region on that
        // page. findRegion returns null for an unknown name, which then fails here.
        tex = atlas.findRegion(src_png).getTexture();
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        BGImage img = new BGImage(atlas.findRegion(src_png));
        img.setPosition(posx, posy);
        return img;
    }


    public static BGImage createPoint9Image(String src_png, TextureAtlas atlas, float posx, float posy) {
        tex = atlas.findRegion(src_png).getTexture();
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // createPatch needs the region to carry nine-patch split data, so the image can stretch
        // without distorting its borders.
        BGImage img = new BGImage(atlas.createPatch(src_png));
        img.setPosition(posx, posy);
        return img;
    }

}
