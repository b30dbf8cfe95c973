/*
 * Entry game class that sets up global settings, a custom asset manager and saved player data
 * before it shows the loading screen. After that, each frame it adds to play-time counters, saves
 * the total time periodically, ends timed ad states and may end the ad protection period. Pause
 * and resume bracket foreground time in milliseconds. It publishes itself and shared services
 * through static fields that other code reads. The analytics and ads helper fields are not
 * assigned here, so they must hold objects before init and render use them.
 */
package com.raltelio;

import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.raltelio.ad.AdsHelper;
import com.raltelio.analytics.BaseAnalytics;
import com.raltelio.core.loader.ConfigCLoader;
import com.raltelio.core.loader.ConfigLoader;
import com.raltelio.core.loader.HardScoreCLoader;
import com.raltelio.core.loader.HardScoreLoader;
import com.raltelio.core.logic.DataControl;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.loader.SkeletonDataLoader;
import com.raltelio.ui.loader.texture.MiniTextureAtlasLoader;
import com.raltelio.ui.loader.texture.MiniTextureLoader;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.BaseScreen;
import com.raltelio.ui.screens.LoadingScreen;
import com.raltelio.ui.screens.effect.AdLoadingEffect;
import com.esotericsoftware.spine.SkeletonData;

public class RalteLioGame extends Game {
    private static final float SAVE_TIME_INTERVAL = 15;
    private static final float AD_PROTECTION_TIME = 60 * 2;
    private static final int AD_PROTECTION_GAME_COUNT = 3;

    static final String TAG = RalteLioGame.class.getSimpleName();
    public static RalteLioGame instance;
    public static BaseAnalytics analytics;
    public static AssetManager assetManager;
    public static AdsHelper adsHelper;
    public static BaseScreen currentScreen;

    public Assets assets;
    public long lastResumeTime = System.currentTimeMillis();
    public Screen nextScreen = null;
    float saveTotalTimeMonitorTimer = 0;

    @Override
    public void create() {
        init();
    }

    @Override
    public void dispose() {
        DataControl.writeTotalTime();
        Log.d(TAG, "Game.dispose()");
        super.dispose();
    }

    @Override
    public Screen getScreen() {
        return super.getScreen();
    }

    /**
     * The order matters: instance is set first, Global is set up before initAssetManager reads
     * Global.isSmallScreen, and saved data is read before the tutorial step is checked and the
     * loading screen starts.
     */
    public void init() {
        Log.d(TAG, "RalteLioGame.init()");
        instance = this;
        initGlobal();
        initAssetManager();
        initDataControl();
        if (TutorialGuide.currentStep < 1) {
            analytics.logFirstOpenGame();
        }
        initScreen();
    }

    /**
     * Registers loaders for the project's own asset types. On small screens, textures and atlases
     * load through the mini loaders with a 0.5 factor.
     */
    private void initAssetManager() {
        assetManager = new AssetManager();
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(ConfigLoader.ConfigBeans.class, new ConfigLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(HardScoreLoader.HardScoreBeans.class, new HardScoreLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(ConfigCLoader.ConfigCBeans.class, new ConfigCLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(HardScoreCLoader.HardScoreCBeans.class, new HardScoreCLoader(assetManager.getFileHandleResolver()));

        if (Global.isSmallScreen) {
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(), 0.5f));
            assetManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(assetManager.getFileHandleResolver(), 0.5f));
        }
    }

    private void initGlobal() {
        Global.initGameConstants();
        Global.checkLittlePhone();
        ScreenAdjust.init();
    }

    /**
     * Reads the stored counters and settings, refreshes the current time, then writes the A/B test
     * value before reading the player condition.
     */
    private void initDataControl() {
        DataControl.init();
        DataControl.readTipNUM();
        DataControl.readTotalTime();
        DataControl.readTotalCount();
        DataControl.readBreakCount();
        DataControl.readSound();
        Global.updateCurrentTime();

        DataControl.readNewPlayerGuide();
        DataControl.writeABTest();
        DataControl.readPlayerCondition();
    }

    public void initScreen() {
        Log.d(TAG, "initScreen: start");
        nextScreen = null;
        Assets.initLoading();
        Global.initLabel();
        setScreen(new LoadingScreen(this));
    }

    /**
     * Loads the skin assets before the game objects and Global depend on them.
     */
    public void loadGameAssets() {
        Assets.loadAllBySkin(assetManager);
        Assets.initGame();
        Global.init(this);
    }

    /**
     * Adds foreground time since the last resume to gameTime. For example, a gameTime of 10000 ms
     * with a resume 4000 ms ago logs 10000 and 14000, then stores 14000. lastResumeTime starts
     * when the object is built, so the first pause counts from there.
     */
    @Override
    public void pause() {
        super.pause();
        analytics.logGameTime(Global.gameTime, Global.gameTime + (System.currentTimeMillis() - lastResumeTime));
        Log.d(TAG, "pause" + Global.gameTime + "  " + (Global.gameTime + (System.currentTimeMillis() - lastResumeTime)));
        Global.gameTime += System.currentTimeMillis() - lastResumeTime;
        DataControl.writePlayerCondition();
    }

    @Override
    public void render() {
        super.render();
        updateTimeStats();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void resume() {
        super.resume();
        lastResumeTime = System.currentTimeMillis();
        Log.d(TAG, "resume");
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
    }

    /**
     * Frame deltas are in seconds, so both total counters grow by about 1 each second.
     */
    public void updateTimeStats() {
        Global.TotalGameTime += Gdx.graphics.getDeltaTime();
        saveTotalTimePeriod();
        Global.totalTime += Gdx.graphics.getDeltaTime();
        showBannerNoAdProtected();

        // The ad-ready-after-restart state lasts just over 60 seconds of frame time and then
        // clears along with its timer.
        if (Global.isAdReadyAfterRestart) {
            Global.adReadyTotalTime += Gdx.graphics.getDeltaTime();
            if (Global.adReadyTotalTime > 60) {
                Global.adReadyTotalTime = 0;
                Global.isAdReadyAfterRestart = false;
            }
        }

        // This adds a fixed 0.02 per frame instead of the frame delta, so the state ends after
        // about 250 frames whatever the frame rate.
        if (AdLoadingEffect.isBackgroundLoading) {
            AdLoadingEffect.backgroundLoadingTotalTime += 0.02f;
            if (AdLoadingEffect.backgroundLoadingTotalTime > 5) {
                AdLoadingEffect.setBackgroundLoadingTotalTime(0);
                AdLoadingEffect.setIsBackgroundLoading(false);
            }
        }

        analytics.checkAndReportTime(Global.totalTime);
    }

    /**
     * Writes the total time about every 15 seconds. On the frame the timer fires it is reset to 0
     * and that frame's delta is not added.
     */
    private void saveTotalTimePeriod() {
        if (saveTotalTimeMonitorTimer < SAVE_TIME_INTERVAL) {
            saveTotalTimeMonitorTimer += Gdx.graphics.getDeltaTime();
        } else {
            saveTotalTimeMonitorTimer = 0;
            DataControl.writeTotalTime();
        }
    }

    /**
     * After the tutorial passes step 1, protection ends once total time exceeds 120 seconds or
     * more than 3 games have been played. The banner is shown only on the frame the flag is
     * cleared.
     */
    private static void showBannerNoAdProtected() {
        if (Global.isAdProtected && TutorialGuide.currentStep > 1) {
            if (Global.totalTime > AD_PROTECTION_TIME || Global.gameCount > AD_PROTECTION_GAME_COUNT) {
                Global.isAdProtected = false;
                adsHelper.showBanner();
            }
        }
    }


}
