// Stand-in for the shared workings of AppLovin MAX full-screen ads (ad service, not available here): ready shortly after loadAd(), shown, closed soon after.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {
    static final long LOAD_MILLIS = 300;
    /** How long the ad stays on screen before the user closes it. */
    static final long SHOWN_MILLIS = 500;

    final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loading;
    private MaxAd loaded;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Ignored while a load is running or an ad is ready. */
    public void loadAd() {
        if (loading || loaded != null) {
            return;
        }
        loading = true;
        main.postDelayed(() -> {
            loading = false;
            loaded = new MaxAd(adUnitId, format);
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
        }, LOAD_MILLIS);
    }

    /** Ignored when no ad is ready. The ad is used up: a new loadAd() is needed for the next one. */
    public void showAd() {
        final MaxAd ad = loaded;
        if (ad == null) {
            return;
        }
        loaded = null;
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        watched(ad);
        main.postDelayed(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        }, SHOWN_MILLIS);
    }

    /** Called once the ad is on screen. */
    void watched(MaxAd ad) {
    }
}
