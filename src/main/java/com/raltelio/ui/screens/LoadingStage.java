/*
 * Runs the loading phase. It shows a background, queues spine assets on the shared AssetManager,
 * and in act polls that manager until loading finishes; it then builds the game assets, switches
 * to a new GameScreen and shows the banner. Before that, act can hold for a
 * remote-config-controlled loading ad, waiting until maxLoadingTime and trying a full-screen ad in
 * the last half second. The static flags stop the ad being shown, or the wait being extended, more
 * than once.
 */
package com.raltelio.ui.screens;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.platform.android.RalteLioApplication;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.effect.SpineEffect;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LoadingStage extends Stage {
    public static final String TAG = "LoadingStage";
    public BGImage bg, logoImage;
    public SpineEffect logo, light;
    public static LoadingStage instance;

    private static final String EVENT_PARAM_VALUE_YES = "1";

    AssetManager am = null;
    public boolean animationEnd = false;
    public static boolean adWindowReached = false;

    public float loadingTime = 0;
    /**
     * Static, and reset to 5 in init only when ads are ready, so a 7-second extension can carry
     * over into a later LoadingStage.
     */
    public static float maxLoadingTime = 5f;// 最大loadingTime

    public static boolean showAdsFlag = false;
    public static boolean showLoadingAd = false;


    public LoadingStage(Viewport viewport, Batch spriteBatch) {
        super(viewport, spriteBatch);
        instance = this;
        init();
        am = RalteLioGame.assetManager;
        Assets.loadSpineAssetData(am);
    }

    /**
     * Splits the colon-separated list and returns true on an exact, case-sensitive match with the
     * device locale's country. For example, "US:DE" excludes a device whose country is DE.
     */
    private boolean isExcludeCountry(String excludeCountries) {
        String myCountry = RalteLioApplication.getInstance().getResources().getConfiguration().locale.getCountry();
        String[] countries = excludeCountries.split(":");
        boolean excludeFlag = false;
        for (int i = 0; i < countries.length; i++) {
            if (myCountry.equals(countries[i])) {
                excludeFlag = true;
                break;
            }
        }
        return excludeFlag;
    }


    public static void setMaxLoadingTime(float time) {
        maxLoadingTime = time;
    }

    /**
     * Returns false until the remote config fetch has completed. After that it returns
     * show_loading_ad, vetoed when the device country is listed. It also writes the static
     * showLoadingAd and is evaluated on each act call.
     */
    private boolean shouldShowLoadingAd() {
        showLoadingAd = false;
        if (RalteLioApplication.configFetchCompleted) {
            showLoadingAd = FirebaseRemoteConfig.getInstance().getBoolean("show_loading_ad");
            if (showLoadingAd) {
                String excludeCountries = FirebaseRemoteConfig.getInstance().getString("exclude_loading_ad_countries");
                showLoadingAd = !isExcludeCountry(excludeCountries);
            }
        }

        return showLoadingAd;
    }

    @Override
    public void act() {
        super.act();
        loadingTime += Gdx.graphics.getDeltaTime();
        if (!animationEnd) {
            return;
        }
        // while a loading ad may be shown, wait until the maximum loading time is reached
        if (shouldShowLoadingAd() && loadingTime < maxLoadingTime) {
            // The ad is tried only in the last 0.5 seconds and never at tutorial steps 0 or 1.
            // With maxLoadingTime 5 the window is 4.5 to 5 seconds. An ad not ready then raises
            // the limit to 7 once, which opens a second window from 6.5 to 7.
            if (TutorialGuide.currentStep != 0 && TutorialGuide.currentStep != 1
                    && loadingTime > maxLoadingTime - 0.5f) {
                if (RalteLioGame.adsHelper.isAdsReady()) {
                    if (!showAdsFlag) {
                        showAdsFlag = true;
                        RalteLioGame.adsHelper.showFullScreenAds("assets/loading");
                        adWindowReached = true;
                    }
                } else if (!adWindowReached) {
                    adWindowReached = true;
                    setMaxLoadingTime(7f);
                }
            }
            return;
        }
        // AssetManager.update returns true only once every queued asset is loaded, so the switch
        // below runs after loading completes. It is not called during the ad wait.
        if (am.update(0)) {
            Assets.initAllSpines(RalteLioGame.assetManager);
            if (logo != null) {
                logo.setVisible(false);
                logo.remove();
            }

            RalteLioGame.instance.loadGameAssets();
            Assets.unloadStart(RalteLioGame.assetManager);
            MainActivity.instance.closeSplashView();
            RalteLioGame.instance.setScreen(new GameScreen(RalteLioGame.instance));
            if (TutorialGuide.currentStep < 1) {
                RalteLioGame.analytics.logFirstEndLoading();
            }
            RalteLioGame.adsHelper.showBanner();
        }
    }

    @Override
    public void draw() {
        super.draw();
    }

    public void init() {
        Log.d(TAG, "init: start");
        Group logoGroup = new Group();
        bg = new BGImage(Assets.logo_bg);
        addActor(bg);

        // Centres an 800-unit-high band vertically; for example, a screen height of 1000 gives y =
        // 100.
        logoGroup.setY((ScreenAdjust.adjustScreenHeight - 800) / 2);

        addActor(logoGroup);
        if (RalteLioGame.adsHelper.isAdsReady()) {
            maxLoadingTime = 5f;
        }
        animationEnd = true;

        AudioController.getInstance();
        bg.setSize(ScreenAdjust.adjustScreenWidth, ScreenAdjust.adjustScreenHeight);
        bg.setPosition(-ScreenAdjust.adjustOffSetX, -ScreenAdjust.adjustOffSetY);


    }
}
