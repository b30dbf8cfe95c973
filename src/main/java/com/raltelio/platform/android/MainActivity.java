/*
 * Hosts the game in an Android activity: onCreate classifies the screen, starts the game with a
 * multisampling level chosen from that, installs the ad and analytics helpers, and overlays a
 * splash view that closeSplashView later removes. onPause and onStop stamp outTime, and onResume
 * compares it with the current time to decide whether to run a loading effect before an ad,
 * working through static flags shared with the tutorial, effect and dialog classes. Every resume
 * ends with AdSystem.isShowingAds cleared, whichever path it takes. Touches, the back key and
 * closed interstitials are routed to helpers, and a broadcast receiver logs system-dialog closes
 * caused by the home or recent-apps key.
 */
package com.raltelio.platform.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.ad.AdSystem;
import com.raltelio.ad.AndroidAdsHelper;
import com.raltelio.analytics.NewAnalytics;
import com.raltelio.core.BaseBlock;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.listener.FullScreenListener;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.effect.AdLoadingEffect;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;
import com.raltelio.ui.screens.groups.dialogs.GameOverDialog;
import com.brainlygame.brisk.solitaire.puzzle.king.R;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends BrainlyGame {
    /**
     * Static handle to the most recently created activity, assigned at the start of onCreate.
     */
    public static MainActivity instance;
    private View splashView;
    private long splashAddedTime;
    private Handler handler;
    /**
     * Absence in milliseconds (60 000) at or below which onResume skips the in-game resume
     * loading.
     */
    public static final int ShowAdsOnResumeMinInterval = 60 * 1000;

    /**
     * Time of the last onPause or onStop; it stays Long.MAX_VALUE until the first one, and
     * onResume treats that as a short absence.
     */
    public static long outTime = Long.MAX_VALUE;
    /**
     * NotificationReceiver reads this to choose between starting MainActivity directly and using
     * the package launch intent.
     */
    public static boolean isLogin = false;//Notification 点击启动时需要登录

    @NotNull
    private static AndroidApplicationConfiguration buildGdxAppConfiguration() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        if(Global.isSmallScreen){
            config.numSamples = 0;
        }else{
            config.numSamples = 2;
        }

        if (Build.MODEL.equals("MediaPad 10 FHD")) config.numSamples = 0;

        return config;
    }

    private void initSplashView(){
        // Inflated without a parent and added over the content, so it covers the game view until
        // closeSplashView removes it.
        splashView = getLayoutInflater().inflate(R.layout.main,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addContentView(splashView, params);
        splashAddedTime = System.currentTimeMillis();
    }

    /**
     * Flags low-end and small-screen devices from the display size in pixels. Low-end needs the
     * shorter side below 480 and the width below 800, so 320x480 portrait (min 320, width 320) is
     * low-end. The small-screen checks need the width to be the longer side, so a 480x320 report
     * is marked small but 320x480 is not.
     */
    private void readScreenSizeInfo(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int min = (screenHeight > screenWidth) ? screenWidth : screenHeight;
        if(min < 480 && screenWidth < 800){
            Global.isLowEndDevice = true;
        }

        if(min == 240 && screenWidth == 320){//QVGA
            Global.isSmallScreen = true;
        }

        if(min == 320 && screenWidth == 480){//HVGA
            Global.isSmallScreen = true;
        }
    }

    public void closeSplashView(){
        if(splashView != null){
            // Removal runs 1.2 s later on the main thread; the null check inside lets a second
            // queued call return once the first has removed the view.
            handler.postDelayed(() -> {
                if(splashView==null){
                    return;
                }
                ((ViewGroup)splashView.getParent()).removeView(splashView);
                splashView = null;
            },1200);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the navigation bar is swallowed.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate: start" );

        instance = this;

        // Bound to the main looper; closeSplashView posts its delayed removal here.
        handler = new Handler(Looper.getMainLooper());

        super.onCreate(savedInstanceState);

        enableShowAdsOnResume = true;

        readScreenSizeInfo();
        this.initialize(new RalteLioGame(), buildGdxAppConfiguration());
        RalteLioGame.adsHelper = new AndroidAdsHelper();
        RalteLioGame.analytics = new NewAnalytics();
        AdSystem.onCreate(this, this);

        // A launcher start on top of an existing task closes this duplicate instance:
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // By this point initialize and AdSystem.onCreate have already run for the instance
            // that finishes here; only the receiver and splash below are skipped.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Each call replaces the static receiver reference with a new receiver.
        registerHomeKeyReceiver(this);

        initSplashView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        AdSystem.onDestroy();
        Log.d(TAG, "onDestroy~~~" );
    }

    @Override
    public void onPause() {
        Log.d(TAG,"onPause");
        // Both onPause and onStop stamp outTime; stop follows pause, so onResume reads the later
        // stamp.
        setOutTime(System.currentTimeMillis());

        super.onPause();
        AdSystem.onPause();
        if(AudioController.instance!=null){
            AudioController.getInstance().setOnFocus(false);
        }
    }

    @Override
    public void onStop(){
        Log.d(TAG,"onStop");
        setOutTime(System.currentTimeMillis());

        super.onStop();
        if(AudioController.instance!=null){
            AudioController.getInstance().setOnFocus(false);
        }
    }

    /**
     * Static, so only the first resume in the process skips the return checks; a later activity in
     * the same process runs them.
     */
    static boolean firstInFlag = true;

    @Override
    public void onResume() {
        Log.d(TAG, "onResume" );

        super.onResume();
        if(firstInFlag){
            firstInFlag = false;
        }else{
            //重新进入
            long nowTime = System.currentTimeMillis();
            // Example: left at 10 000 and resumed at 55 000 gives 45 000 ms, within 60 000, so
            // condition1 is true and the in-game loading does not run.
            long time = nowTime - outTime;
            Log.d(TAG, "resumeTime: "+nowTime);
            Log.d(TAG, "interval: "+time);

            //条件1：乐观判断 或者 离开时间小于60秒
            boolean condition1 = (outTime==Long.MAX_VALUE)||(time<=ShowAdsOnResumeMinInterval);

            // The early exits still clear isShowingAds, as the normal end of this method does.
            if(TutorialGuide.isInGuide){
                //有广告教程时
                AdSystem.isShowingAds = false;
                return;
            }

            if(Global.isSmallScreen){
                AdSystem.isShowingAds = false;
                GameStartEffect.playAnimaEnd = false;
                return;
            }
            
            if(enableShowAdsOnResume) {
                // Coming back from an ad, the start-of-game ad flags are reset once, and a
                // restart-delay success is logged when that delay was pending.
                if(AdSystem.isShowingAds){//广告返回
                    if(GameStartEffect.adsShouldPlay){//广告返回时的开局广告播放
                        GameStartEffect.setAdsShouldPlayButNot(false); //本次onStart的广告播放结果已记录
                        GameStartEffect.setAdsShouldPlay(false);
                    }
                    if(GameStartEffect.onRestartDelay){
                        RalteLioGame.analytics.logAdsRestartDelaySuccess();
                    }
                }else if(AllEffects.instance!=null) {
                    //更换广告触发位置
                    if (Global.isOnGame) {
                        //游戏中背景loading触发
                        if(RalteLioGame.adsHelper.isAdsReady() && !Global.isAdProtected && !condition1) {
                            // Reached only when an ad is ready, the ad isn't protected and the
                            // absence was longer than 60 s; the loading's total time restarts from
                            // 0.
                            AdLoadingEffect.setIsBackgroundLoading(true);
                            AdLoadingEffect.setBackgroundLoadingTotalTime(0);
                            AllEffects.instance.playResumeLoading();

                            //游戏中非弹出界面的时候显示loading之后不再播放下落动画
                            if (GameStage.instance != null) {
                                GameStartEffect.playAnimaEnd = false;//取消后续播放表演动画
                                GameStartEffect.mainAniLock = true;//取消gameover后Block晃动
                                // With no rate, pause or exit dialog open, the preview layer is
                                // scaled to zero and the first three offer blocks are hidden; with
                                // one open, the appear animation is kept for later.
                                if (DialogControl.rateDialog.isHide &&
                                        DialogControl.pauseDialog.isHide &&
                                        DialogControl.exitDialog.isHide) {
                                    for(int i=0; i<3; i++) {
                                        GameStage.instance.previewLayerGroup.setScale(0, 0);
                                        BaseBlock[] offerBlocks = GameStage.instance.offerBlocks;
                                        // The null checks cover a missing array or slot; a
                                        // non-null array must have at least three slots.
                                        if (offerBlocks != null && offerBlocks[i]!=null) {
                                            offerBlocks[i].setVisible(false);
                                        }
                                    }
                                } else {
                                    GameStartEffect.playAnimaEnd = true;//gameover界面下再播放出现动画
                                }
                            }

                        }
                    } else {
                        //gameover界面触发
                        GameOverDialog gameOverDialog = GameOverDialog.instance;
                        // The game-over path ignores condition1 and instead skips when a
                        // background loading is already running.
                        if (gameOverDialog != null && !gameOverDialog.isHide) {
                            if(RalteLioGame.adsHelper.isAdsReady() && !AdLoadingEffect.isBackgroundLoading) {
                                AdLoadingEffect.setIsBackgroundLoading(true);
                                AdLoadingEffect.setBackgroundLoadingTotalTime(0);
                                AllEffects.instance.playResumeLoading();
                            }
                        }
                    }
                }
            }
        }

        // Reached by the first resume and by every resume that passes the early returns.
        AdSystem.isShowingAds = false;
        Log.d(TAG, "isShowingAds_after: "+AdSystem.isShowingAds );
    }

    @Override
    public void postRunnable(Runnable runnable) {
        super.postRunnable(runnable);
    }

    public static void setOutTime(long time){
        outTime = time;
    }

    /** Shows a short toast. @param msg tip */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * On back, focus moves to the game view; a failed cast or view call is printed and the key
     * still goes to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            try {  //表示按返回键时的操作
                AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
                graphics.getView().setFocusable(true);
                graphics.getView().setFocusableInTouchMode(true);
                graphics.getView().requestFocus();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public FullScreenListener fullScreenListener;

    /**
     * One-shot: the listener is cleared after it fires, so a later close with no new listener does
     * nothing.
     */
    public void onInterstitialAdClosed() {
        if(fullScreenListener!=null) {
            fullScreenListener.adClosed();
            fullScreenListener = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to DetectTouchUtils under the given package prefix before normal
        // dispatch.
        DetectTouchUtils.activityOnTouch("com.badlogic.gdx", event);
        return super.dispatchTouchEvent(event);

    }

    private static HomeWatcherReceiver mHomeKeyReceiver;
    private static void registerHomeKeyReceiver(Context context) {
        Log.d(TAG, "registerHomeKeyReceiver" );
        mHomeKeyReceiver = new HomeWatcherReceiver();
        //system dialog
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // API 26 and up use the overload that takes flags, here marking the receiver exported so
        // the system broadcast reaches it.
        if(Build.VERSION.SDK_INT>=26){
            context.registerReceiver(mHomeKeyReceiver, homeFilter, Context.RECEIVER_EXPORTED);
        }else{
            context.registerReceiver(mHomeKeyReceiver, homeFilter);
        }
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        Log.d(TAG,"unregisterHomeKeyReceiver");
        // Does nothing when no receiver was registered.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    /**
     * Set true in onCreate; gates the whole ad branch of onResume.
     */
    public static boolean enableShowAdsOnResume;

    /**
     * Closing the system dialogs is how the home key (and the recent-apps key) shows itself; the
     * reason extra says which.
     */
    public static class HomeWatcherReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                Log.d(TAG, "HomeWatcherReceiver reason: " + intent.getStringExtra("reason"));
            }
        }
    }
}
