/*
 * Android ad helper that routes ad calls through AdSystem, reports the device model, checks
 * connectivity and opens the store page for rating. Both full-screen methods follow one path: they
 * do nothing while Global.isAdProtected is set, log the request, and only if an interstitial is
 * ready log success, show it and log the impression. Several methods go through the static
 * MainActivity.instance, so they depend on that activity already existing.
 */
package com.raltelio.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.Statistics;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.ui.listener.FullScreenListener;
import com.safedk.android.utils.Logger;

public class AndroidAdsHelper extends AdsHelper {

    static boolean forceUseSignIn = false;

    @Override
    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        super.setFullScreenListener(fullScreenListener);

        // The listener is kept on the activity instance, so each new call replaces the one stored
        // before.
        MainActivity.instance.fullScreenListener = fullScreenListener;
    }

    @Override
    public String checkPhone() {
        return Build.MODEL;

    }

    @Override
    public void closeBanner() {
        // Hiding skips the isAdProtected check that showBanner applies, so a banner can still be
        // closed while ads are protected.
        AdSystem.showBanner(false);
    }

    @Override
    public boolean hasNetwork() {
        // When forceUseSignIn is set, the network is reported as available without asking the
        // system.
        if (forceUseSignIn) {
            return true;
        }
        Activity instance = MainActivity.instance;
        if  (instance != null){
            ConnectivityManager cm =
                    (ConnectivityManager) instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // Returns true at the first network in the CONNECTED state; a null activity or no
            // connected network gives false.
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }


        return false;
    }

    @Override
    public boolean isAdsReady() {

        // Readiness here means interstitial readiness only; banner readiness is reported
        // separately by isBannerReady.
        return AdSystem.hasInterstitialAdsReady();
    }

    @Override
    public boolean isBannerReady() {
        return AdSystem.hasBannerAdReady();
    }

    @Override
    public void rate() {
        // The store intent is posted to the Android UI thread, so it runs there whatever thread
        // calls rate.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id="
                            + MainActivity.instance.getPackageName()));
                    // The rate event is logged before the activity is started, so it is recorded
                    // even if starting fails.
                    Statistics.Instance.Rate(-1,0);
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(MainActivity.instance, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        });

    }

    @Override
    public boolean showFullScreenAds() {

        // Returns true only when an interstitial was shown; a protected state or no ready ad
        // returns false.
        Gdx.app.log("ad", "showFullScreenAds");
        if (Global.isAdProtected) {
            Gdx.app.log("ad", "isAdProtect");
            return false;
        }
        RalteLioGame.analytics.logAdsAsk();
        if (AdSystem.hasInterstitialAdsReady()) {
            RalteLioGame.analytics.logAdsSuccess();

            AdSystem.showInterstitial();
            RalteLioGame.analytics.logAds();
            return true;
        }
        return false;
    }

    @Override
    public void showFullScreenAds(String placement){
        Gdx.app.log("ad", "showFullScreenAds");
        if (Global.isAdProtected) {
            Gdx.app.log("ad", "isAdProtect");
            return;
        }
        RalteLioGame.analytics.logAdsAsk();
        // As in the boolean overload, the interstitial is shown and logged only when one is ready.
        if (AdSystem.hasInterstitialAdsReady()) {
            RalteLioGame.analytics.logAdsSuccess();

            AdSystem.showInterstitial(placement);
            RalteLioGame.analytics.logAds();
        }
    }

    @Override
    public void showBanner() {
        if (Global.isAdProtected) {
            Gdx.app.log("ad", "isAdProtect");
            return;
        }
        Gdx.app.log("showBanner", "showBanner");
        AdSystem.showBanner(true);
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity from the given
     * activity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
