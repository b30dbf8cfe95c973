/*
 * Static front for ads that forwards each call to the shared MaxSDKWrapper.Instance. onCreate
 * hands the interstitial, rewarded and banner unit IDs to the wrapper's setup. It does so at once
 * if the SDK has already initialized, and otherwise through a listener stored on the application
 * that runs setup later.
 */
package com.raltelio.ad;

import com.raltelio.platform.android.RalteLioApplication;
import com.raltelio.platform.android.MainActivity;

public class AdSystem {

    public static boolean isShowingAds = false;

    public static final String AppOpenAdUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String InterstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String RewardedAdUnitId = "";

    public static final String BannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";


    public static void onCreate(MainActivity act, MainActivity main){
        MaxSDKWrapper max = MaxSDKWrapper.Instance;
        if (!max.hasInitialized()){
            // Assigning the listener replaces any earlier one on the application instance; the
            // captured activity is used when the listener fires.
            RalteLioApplication.getInstance().onSdkInitialized = new MaxSDKWrapper.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    MaxSDKWrapper.Instance.setup(act, InterstitialAdUnitId, RewardedAdUnitId, BannerAdUnitId);
                }
            };
        } else {
            max.setup(act, InterstitialAdUnitId, RewardedAdUnitId, BannerAdUnitId);
        }
    }

    public static void onPause(){

    }

    public static void onDestroy(){
    }

    /**
     * true shows the banner and false hides it, both through the wrapper.
     */
    public static void showBanner(boolean show) {
        if (show) {
            showBanner();
        }else{
            closeBanner();
        }
    }

    public static boolean hasBannerAdReady() {
        return MaxSDKWrapper.Instance.isBannerReady();
    }

    public static boolean hasInterstitialAdsReady() {
        return MaxSDKWrapper.Instance.isInterstitialReady();
    }

    public static void showInterstitial(){
        showInterstitial("");
    }

    public static void showInterstitial(String placement){
        MaxSDKWrapper.Instance.showInterstitial();
    }

    public static void showBanner() {
        MaxSDKWrapper.Instance.ShowBanner();
    }

    public static void closeBanner() {
        MaxSDKWrapper.Instance.HideBanner();
    }
}
