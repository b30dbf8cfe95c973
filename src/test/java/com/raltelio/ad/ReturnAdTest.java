package com.raltelio.ad;

import static com.raltelio.ad.AdsTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.ui.screens.LoadingStage;
import com.raltelio.ui.screens.Player;
import com.raltelio.ui.screens.effect.AdLoadingEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The banner after loading; coming back to a game after more than 60 s plays the resume loading and its interstitial; a short absence does not. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ReturnAdTest {
    @Test
    public void interstitialOnReturnAfterAMinute() {
        Device device = Player.start(3).device;
        device.waitSeconds(2);
        // not protected: the banner starts at the end of loading
        assertEquals(1, events("startAutoRefresh"));
        // remote config keeps its default: no loading ad
        assertFalse(LoadingStage.showLoadingAd);
        assertEquals(0, events("Interstitial_Displayed"));
        assertTrue(AdSystem.hasInterstitialAdsReady());

        device.background(0.5);
        device.waitSeconds(1);
        assertFalse(AdLoadingEffect.isBackgroundLoading);
        assertEquals(0, events("Interstitial_Displayed"));

        // away for 61 s by the game's clock: the time it stored on pause/stop is moved back
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> MainActivity.setOutTime(System.currentTimeMillis() - 61_000), 100);
        device.background(0.5);
        assertTrue(AdLoadingEffect.isBackgroundLoading);
        assertEquals(1, events("Interstitial_Displayed"));
        device.waitSeconds(1);
        assertEquals(1, events("Interstitial_Hidden"));
        assertFalse(AdLoadingEffect.playAdsAlready);
        for (int i = 0; i < 100 && AdLoadingEffect.isBackgroundLoading; i++) device.waitSeconds(0.1);
        assertFalse(AdLoadingEffect.isBackgroundLoading);
    }
}
