package com.raltelio.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** J14/J16: remote config asks for the loading ad and the player's country is not excluded: loading waits for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w480dp-h800dp-mdpi")
public class LoadingAdTest {
    static void remoteConfig(boolean showLoadingAd) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("show_loading_ad", showLoadingAd);
        values.put("exclude_loading_ad_countries", "US");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        Player.saved().edit().putInt("currentGuideStep", 3).commit();
    }

    static long interstitialsShown() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("logEvent Interstitial_Displayed ")).count();
    }

    @Test
    public void loadingAdShown() {
        remoteConfig(true);
        Device device = new Device(MainActivity.class);
        assertNull(GameStage.instance);
        for (int i = 0; i < 150 && GameStage.instance == null; i++) device.waitSeconds(0.1);
        assertNotNull(GameStage.instance);
        assertTrue(LoadingStage.showLoadingAd);
        assertTrue(LoadingStage.showAdsFlag);
        assertEquals(1, interstitialsShown());
        assertTrue(LoadingStage.instance.loadingTime >= LoadingStage.maxLoadingTime);
    }
}
