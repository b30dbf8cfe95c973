/*
 * Spine effect that also holds a set of global static flags, each with a static setter. Because
 * the flags are static they are shared by all instances and keep their values without any instance
 * existing.
 */
package com.raltelio.ui.screens.effect;

import com.esotericsoftware.spine.SkeletonData;

public class GameStartEffect extends SpineEffect {

    /**
     * Only mainAniLock starts true; all other flags start false.
     */
    public static boolean mainAniLock = true;
    public static boolean playAnimaEnd = false;
    public static boolean adsShouldPlay = false;
    public static boolean adsShouldPlayButNot = false;
    public static boolean playAdsAlready = false;
    public static boolean onRestartDelay = false;

    public GameStartEffect(SkeletonData skeletonData) {

        // Defaults to additive blending.
        this(skeletonData, true);
    }

    /**
     * Passes the skeleton data and the blend choice on to the SpineEffect constructor.
     */
    public GameStartEffect(SkeletonData skeletonData, boolean isBlend) {
        super(skeletonData, isBlend);
    }

    public static void setAdsShouldPlay(boolean adsShouldPlay) {
        GameStartEffect.adsShouldPlay = adsShouldPlay;
    }

    public static void setAdsShouldPlayButNot(boolean adsShouldPlayButNot) {
        GameStartEffect.adsShouldPlayButNot = adsShouldPlayButNot;
    }

    public static void setMainAniLock(boolean mainAniLock) {

        GameStartEffect.mainAniLock = mainAniLock;
    }

    public static void setOnRestartDelay(boolean onRestartDelay) {
        GameStartEffect.onRestartDelay = onRestartDelay;
    }

    public static void setPlayAdsAlready(boolean playAdsAlready) {
        GameStartEffect.playAdsAlready = playAdsAlready;
    }

    public static void setPlayAnimaEnd(boolean playAnimaEnd) {

        GameStartEffect.playAnimaEnd = playAnimaEnd;
    }

    /**
     * Per-frame update is left to SpineEffect unchanged.
     */
    @Override
    public void act(float delta) {

        super.act(delta);
    }
}
