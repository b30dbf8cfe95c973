/*
 * Sets the same remote values as LoadingAdTest but launches under a US locale, the excluded
 * country. The game stage exists as soon as the Device is built, and a second later neither ad
 * flag is set and no interstitial has been logged.
 */
package com.raltelio.ui.screens;

import static com.raltelio.ui.screens.LoadingAdTest.interstitialsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loading ad is asked for, but the player's country (US) is excluded: no wait, no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS-w480dp-h800dp-mdpi")
public class LoadingAdExcludedTest {
    @BeforeClass
    public static void server() {
        // Sets the two system properties before the app starts; they stay set for the JVM.
        LoadingAdTest.server();
    }

    @Test
    public void excludedCountryGetsNoLoadingAd() {
        // Step 3 skips the tutorial; it is written before Device launches the app.
        Player.saved().edit().putInt("currentGuideStep", 3).commit();
        Device device = new Device(MainActivity.class);
        // Unlike LoadingAdTest, the stage exists right after launch, so loading did not wait for
        // an ad.
        assertNotNull(GameStage.instance);
        device.waitSeconds(1);
        assertFalse(LoadingStage.showLoadingAd);
        assertFalse(LoadingStage.showAdsFlag);
        assertEquals(0, interstitialsShown());
    }
}
