// Stand-in for AppLovin MAX's banner view (ad service, not available here): a View that shows a banner shortly after loadAd() and reloads it every 30 s while auto-refresh is on.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private static final long LOAD_MILLIS = 300;
    private static final long REFRESH_MILLIS = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Runnable loaded = this::onLoaded;
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** The stand-in's banner needs none: it pauses at once and has one size. */
    public void setExtraParameter(String key, String value) {
    }

    /**
     * Always succeeds after a fixed 300 ms, and a repeated call restarts the delay; onAdLoadFailed
     * is never called, unlike a real load, which can fail.
     */
    public void loadAd() {
        main.removeCallbacks(loaded);
        main.postDelayed(loaded, LOAD_MILLIS);
    }

    private void onLoaded() {
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
        // A plain light grey background stands for the ad; no ad content is drawn.
        setBackgroundColor(Color.LTGRAY);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (autoRefresh) {
            main.removeCallbacks(refresh);
            main.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void startAutoRefresh() {
        if (!autoRefresh) {
            autoRefresh = true;
            main.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        main.removeCallbacks(refresh);
    }
}
