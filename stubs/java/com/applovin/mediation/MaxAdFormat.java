// Stand-in for AppLovin MAX's ad formats (ad service, not available here): display name, price per thousand impressions, banner height.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner", 0.5);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial", 8);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded", 12);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("App Open", 6);

    private final String displayName;
    final double ecpm;

    private MaxAdFormat(String displayName, double ecpm) {
        this.displayName = displayName;
        this.ecpm = ecpm;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Adaptive banner height: 90 dp on screens at least 728 dp wide (tablets), else 50 dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return new AppLovinSdkUtils.Size(activity.getResources().getConfiguration().screenWidthDp >= 728 ? 90 : 50);
    }
}
