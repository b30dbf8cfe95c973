/*
 * Activity that hosts the libGDX game and ties it to platform services. On create it records in
 * Global.debug whether the build is debuggable, and only then loads a test console class by
 * reflection and hands it an ad module backed by MaxSDKWrapper. Intents later delivered to
 * onNewIntent carry a "cmd" query parameter that is passed to that console. onStart clears and
 * re-adds reminders through EventReceiver and NotificationReceiver, while onDestroy and every
 * focus change save total play time through DataControl.
 */
package com.raltelio.platform.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.raltelio.AudioController;
import com.raltelio.Global;
import com.raltelio.ad.MaxSDKWrapper;
import com.raltelio.core.logic.DataControl;
import com.brainly.game.corelib.AdModule;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BrainlyGame extends AndroidApplication {

    public static final String TAG = BrainlyGame.class.getSimpleName();

    private void setupModules() {
        setupTestConsole();
    }

    /**
     * Created by reflection in debuggable builds. It stays null when the class can't be found or
     * instantiated, and forwardToModules does nothing while it is null.
     */
    Object testConsole;
    private void setupTestConsole() {
        if (isDebugBuild(this)) {
            // Each ad call delegates to the MaxSDKWrapper singleton, so console commands can show
            // banner, interstitial and rewarded ads.
            AdModule adModule = new AdModule() {
                @Override
                public void showBanner() {
                    MaxSDKWrapper.Instance.ShowBanner();
                }

                @Override
                public void showInterstitial() {
                    MaxSDKWrapper.Instance.showInterstitial();
                }

                @Override
                public void showRewardedAd() {
                    MaxSDKWrapper.Instance.showRewardedAd();
                }
            };

            // The module map is keyed by the interface's simple name, "AdModule".
            Map<String, Object> modules = new HashMap<String, Object>() {{
                put(AdModule.class.getSimpleName(), adModule);
            }};

            // The console is reached only by reflection, so it need not be present at build time.
            // Any failure to load it, instantiate it or call init is caught and logged, and the
            // game carries on.
            try {
                Class clazz = Class.forName("com.brainly.game.extlib.TestConsole");
                // testConsole is assigned before init is invoked, so a failing init still leaves
                // it non-null and commands are still forwarded.
                testConsole = clazz.newInstance();
                Method methodInit = clazz.getDeclaredMethod("init", Map.class);
                methodInit.setAccessible(true);
                methodInit.invoke(testConsole, modules);
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "fail to setup test console");
            }
        }
    }

    public static boolean isDebugBuild(Context context) {
        // FLAG_DEBUGGABLE is a single bit in ApplicationInfo.flags; a nonzero AND means the
        // installed package is marked debuggable.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setupModules runs, so the flag is already current when the console is set up.
        Global.debug = isDebugBuild(this);

        setupModules();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // The touch-detection utility sees every touch, tagged with the libGDX package prefix,
        // before normal dispatch continues.
        DetectTouchUtils.activityOnTouch("com.badlogic.gdx", me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Devices below API level 21 get Global.isClearBlock set on every start.
        if (Build.VERSION.SDK_INT < 21) {
            Global.isClearBlock = true;
        }

        // Each time the activity starts, all pending notifications and the fixed set of reminder
        // alarms are cancelled and NotificationReceiver adds its reminder again.
        // MainActivity.instance is used as the context, not this activity.
        if (Build.VERSION.SDK_INT > 10) {
            EventReceiver.cancelAll(MainActivity.instance);
            NotificationReceiver.cancelAll(MainActivity.instance);
            NotificationReceiver.add(MainActivity.instance, true, 0,0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Total time is written before the framework tears the activity down.
        DataControl.writeTotalTime();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Audio is told about focus only when its instance already exists.
        if (AudioController.instance !=null)
            AudioController.getInstance().setOnFocus(hasFocus);
        Log.i("onFocusChanged",hasFocus+"");
        // Total time is also saved on every focus gain and loss, not only on destroy.
        DataControl.writeTotalTime();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forwardToModules(intent);
    }

    private void forwardToModules(Intent intent) {
        if (testConsole == null)
            return;

        // Example: a data URI with cmd=foo('a') becomes foo("a") after the quote swap. A missing
        // parameter becomes an empty string, and nothing else happens.
        if (intent != null && intent.getData() != null) {
            String cmd = intent.getData().getQueryParameter("cmd");
            if (cmd == null)
                cmd = "";

            cmd = cmd.replace("'", "\"");
            // Any command containing "closeInterstitial" anywhere is handled locally and never
            // reaches the console.
            if (cmd.contains("closeInterstitial")) {
                closeInterstitial();
            } else if (!TextUtils.isEmpty(cmd)) {
                Class clazz = testConsole.getClass();
                try {
                    // OnCommand runs first and update second, both looked up on the console's own
                    // class by exact name.
                    Method methodOnCommand = clazz.getDeclaredMethod("OnCommand", String.class);
                    methodOnCommand.setAccessible(true);
                    methodOnCommand.invoke(testConsole, cmd);

                    Method methodUpdate = clazz.getDeclaredMethod("update");
                    methodUpdate.setAccessible(true);
                    methodUpdate.invoke(testConsole);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w(TAG, "fail to invoke TestConsole.OnCommand, args:" + cmd);
                }

                // Runs after every non-empty command, even when the reflective call failed. It
                // queues closeInterstitial on the application's handler 30 * 1000 = 30,000 ms (30
                // s) later.
                handler.postDelayed(this::closeInterstitial, 30 * 1000);
            }
        }
    }

    private void closeInterstitial() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
