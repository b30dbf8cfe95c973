package com.raltelio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.raltelio.Global;
import com.raltelio.RalteLioGame;
import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.GameStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The banner stays off while a new player is protected and starts once the protection lifts; closing it hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AdsTest {
    static long events(String name) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("logEvent " + name + " ")).count();
    }

    @Test
    public void bannerOnceProtectionLifts() {
        Device device = new Device(MainActivity.class);
        for (int i = 0; i < 100 && GameStage.instance == null; i++) device.waitSeconds(0.1);
        device.waitSeconds(3);
        ViewGroup content = device.activity().findViewById(android.R.id.content);
        View banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) banner = content.getChildAt(i);
        }
        assertNotNull(banner);
        // first run: protected, the banner asked for at the end of loading is refused
        assertTrue(Global.isAdProtected);
        assertEquals(0, events("startAutoRefresh"));

        // the first two tutorial steps: single cell, then the L piece
        device.drag(296, 710, 215, 512);
        device.waitSeconds(3);
        device.drag(296, 710, 256, 580);
        for (int i = 0; i < 50 && TutorialGuide.currentStep < 2; i++) device.waitSeconds(0.1);
        assertEquals(2, TutorialGuide.currentStep);
        // still under two minutes of play and three games
        assertTrue(Global.isAdProtected);
        assertEquals(0, events("startAutoRefresh"));

        Global.totalTime = 121;
        device.frames(2);
        assertFalse(Global.isAdProtected);
        assertEquals(1, events("startAutoRefresh"));
        device.waitSeconds(1);
        assertEquals(1, events("startAutoRefresh"));

        // closing the banner takes it off the screen, showing it again brings it back
        RalteLioGame.adsHelper.closeBanner();
        assertEquals(View.GONE, banner.getVisibility());
        RalteLioGame.adsHelper.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
