/*
 * Spine animation that requests a full-screen ad once its first track passes 1.3 seconds. The
 * static playAdsAlready flag is shared by every instance, so only one request is made until
 * something resets the flag to false.
 */
package com.raltelio.ui.screens.effect;

import com.raltelio.RalteLioGame;
import com.esotericsoftware.spine.SkeletonData;

public class AdLoadingEffect extends SpineEffect {

	public static boolean playAdsAlready;
	public static boolean isBackgroundLoading; //是否在后台加载
	public static float backgroundLoadingTotalTime;

	public static void setBackgroundLoadingTotalTime(float totalTime) {
		backgroundLoadingTotalTime = totalTime;
	}

	public static void setIsBackgroundLoading(boolean isLoading) {
		isBackgroundLoading = isLoading;
	}

	public AdLoadingEffect(SkeletonData skeletonData) {
		this(skeletonData, true);
	}

    public AdLoadingEffect(SkeletonData skeletonData, boolean isBlend) {
        super(skeletonData, isBlend);
    }

	public static void setPlayAdsAlready(boolean status) {
		playAdsAlready = status;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
        // Each guard is checked before get(0), so an empty or cleared track list is skipped rather
        // than read.
        if (animationState != null && animationState.getTracks().size > 0 && animationState.getTracks().get(0) != null && animationState.getTracks().get(0).getTime() > 1.3f && !playAdsAlready) {
            setPlayAdsAlready(true);
            RalteLioGame.adsHelper.showFullScreenAds();
        }
    }
}
