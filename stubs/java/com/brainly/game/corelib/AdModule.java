// Stand-in for the ad module interface of the studio's test-console library (not available here).
package com.brainly.game.corelib;

public interface AdModule {
    void showBanner();

    void showInterstitial();

    void showRewardedAd();
}
