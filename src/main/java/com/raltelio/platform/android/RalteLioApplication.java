/*
 * Sets up process-wide services when the app process starts. attachBaseContext installs MultiDex,
 * then onCreate stores the singleton and runs its steps in order: WebView directory suffix, MMKV,
 * a one-time MaxSDKWrapper init, analytics, the activity that reminder notifications open, and
 * Remote Config with defaults and an asynchronous fetch. It finishes with Statistics. Static flags
 * let other code check how the config fetch ended.
 */
package com.raltelio.platform.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.raltelio.ad.MaxSDKWrapper;
import com.raltelio.analytics.AnalyticsHelper;
import com.raltelio.analytics.Statistics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

public class RalteLioApplication extends Application {
    public static RalteLioApplication getInstance() {
        return instance;
    }

    private static RalteLioApplication instance = null;

    public static final String TAG = RalteLioApplication.class.getSimpleName();

    /**
     * Optional listener forwarded once the ad SDK finishes initializing. It must be set before
     * that callback fires, or the event is missed.
     */
    public MaxSDKWrapper.SdkInitializationListener onSdkInitialized;

    /**
     * True only after a fetch task that succeeded. configUpdated holds that task's result, true
     * when fetched values were activated.
     */
    public static boolean configFetchCompleted = false;

    public static boolean configUpdated = false;

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/raltelio/platform/android/RalteLioApplication;->onCreate()V");
        // Instrumentation hooks run before anything else in onCreate.
        DexBridge.appClassOnCreateBefore(this);

        // Assigned before super.onCreate, so getInstance works during every later setup step.
        instance = this;

        super.onCreate();

        fixWebViewBug();

        MMKV.initialize(this);

        MaxSDKWrapper maxSDKWrapper = MaxSDKWrapper.Instance;

        // The guard keeps the ad SDK from being initialized twice in one process.
        if (!maxSDKWrapper.hasInitialized()) {
            maxSDKWrapper.init(this,
                    new MaxSDKWrapper.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized() {
                            Log.d(TAG, "MaxSDKWrapper.hasInitialized");
                            if (onSdkInitialized != null) {
                                onSdkInitialized.onSdkInitialized();
                            }
                        }
                    });
        }

        try {
            // Analytics failures are swallowed so the remaining setup still runs.
            AnalyticsHelper.init(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // init event receiver
        EventReceiver.mainActivityClass = MainActivity.class;

        configRemoteConfig();

        Statistics.Instance.init(this);
    }

    private void configRemoteConfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig =
                FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.setDefaultsAsync(new HashMap<String, Object>() {
            {
                // These defaults apply until fetched values are activated. "levels" is a
                // comma-separated list of 19 increasing numbers from 0 to 1600000.
                put("show_loading_ad", false);
                put("exclude_loading_ad_countries", "US");
                put("levels", "0,200,1200,6000,18000,30000,42000,58000,100000,130000,180000,260000,400000,600000,800000,1000000,1200000,1400000,1600000");
                put("show_level_progress_bar", false);
            }
        });

        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    // On failure, configUpdated keeps its previous value and the
                                    // completed flag becomes false.
                                    configUpdated = task.getResult();
                                }
                                configFetchCompleted = task.isSuccessful();
                            }
                        });
    }

    public void fixWebViewBug() {
        // From API 28, processes of one app may not share a WebView data directory. Hashing the
        // process name to hex gives each process its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            WebView.setDataDirectorySuffix(Integer.toHexString(processName.hashCode()));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load during application
        // setup.
        MultiDex.install(this);
    }

}
