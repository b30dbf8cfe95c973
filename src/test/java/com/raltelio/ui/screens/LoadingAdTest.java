/*
 * Sets the remote config values through system properties before the class runs, then launches
 * with a French locale and checks that loading held the game back until an interstitial was shown.
 * interstitialsShown counts Interstitial_Displayed analytics messages and is shared with
 * LoadingAdExcludedTest.
 */
package com.raltelio.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.platform.android.RalteLioApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Remote config asks for the loading ad and the player's country is not excluded: loading waits for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w480dp-h800dp-mdpi")
public class LoadingAdTest {
    /** The remote config server asks for the loading ad, excluding the US. */
    @BeforeClass
    public static void server() {
        // Both keys are set before the app launches in any test of this class;
        // LoadingAdExcludedTest calls this method too.
        System.setProperty("remote.show_loading_ad", "true");
        System.setProperty("remote.exclude_loading_ad_countries", "US");
    }

    /**
     * The trailing space in the prefix matches only that event name followed by its parameters.
     */
    static long interstitialsShown() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("logEvent Interstitial_Displayed ")).count();
    }

    @Test
    public void loadingAdShown() {
        Player.saved().edit().putInt("currentGuideStep", 3).commit();
        Device device = new Device(MainActivity.class);
        // Null right after launch: loading is still holding the game back for the ad.
        assertNull(GameStage.instance);
        // Polls up to 150 times at 0.1 s, about fifteen seconds, for the stage to appear.
        for (int i = 0; i < 150 && GameStage.instance == null; i++) device.waitSeconds(0.1);
        assertNotNull(GameStage.instance);
        assertTrue(RalteLioApplication.configUpdated);
        assertTrue(LoadingStage.showLoadingAd);
        assertTrue(LoadingStage.showAdsFlag);
        assertEquals(1, interstitialsShown());
        // Loading ran at least its maximum time.
        assertTrue(LoadingStage.instance.loadingTime >= LoadingStage.maxLoadingTime);
    }
}
