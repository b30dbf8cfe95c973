package com.raltelio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.LoadingStage;
import com.raltelio.ui.screens.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With the app's own defaults, in a country they don't exclude (LoadingAdTest covers the config asking for the ad). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w480dp-h800dp-mdpi")
public class RemoteConfigTest {
    /** The fetch completes with nothing new, and the defaults keep the loading ad off. */
    @Test
    public void defaultsKeepTheLoadingAdOff() {
        Player.start(0);
        assertNotNull(GameStage.instance);
        assertTrue(RalteLioApplication.configFetchCompleted);
        assertFalse(RalteLioApplication.configUpdated);
        assertEquals("US", FirebaseRemoteConfig.getInstance().getString("exclude_loading_ad_countries"));
        assertFalse(LoadingStage.showLoadingAd);
        assertFalse(LoadingStage.showAdsFlag);
    }
}
