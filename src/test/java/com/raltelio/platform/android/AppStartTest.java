/*
 * Boots MainActivity on a Robolectric Device, with a lifecycle callback registered first that
 * records the splash view found at each resume. It then steps frames until the start animation has
 * ended and waits two more seconds. After that it checks the services the application started, the
 * analytics guide event, that every shipped asset matched by the filter is loaded, that the game
 * screen and its stage are current, and that the splash has left the content views. shippedAssets
 * and splash are the helpers these checks rely on.
 */
package com.raltelio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltelio.RalteLioGame;
import com.raltelio.ad.MaxSDKWrapper;
import com.raltelio.analytics.Statistics;
import com.raltelio.device.Device;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The application and the activity start the services and the game; splash, loading, then the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStartTest {
    /**
     * A relative path, so the test must run from the module root.
     */
    private static final Path ASSETS = Paths.get("src/main/assets");

    /** Every sound, skeleton, atlas, image and config table the app ships. */
    private static List<String> shippedAssets() throws IOException {
        // Files.walk keeps directories open until its stream is closed, which try-with-resources
        // does.
        try (Stream<Path> files = Files.walk(ASSETS)) {
            // Backslashes become slashes so the names match the asset manager's keys on any OS.
            // The filter keeps .ogg under audio, .bin under effect, .atlas directly in skins or
            // font, everything under shared, and config CSVs whose names do not start with
            // "ratio"; the root itself relativizes to "" and matches nothing.
            return files.map(p -> ASSETS.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.matches("audio/.*\\.ogg|effect/.*\\.bin|(skins|font)/[^/]*\\.atlas|shared/.*|config/(?!ratio).*\\.csv"))
                    .collect(Collectors.toList());
        }
    }

    /** The splash layout (an image on a plain frame) among the activity's content views, or null. */
    private static View splash(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // An empty frame gives a null first child, which fails instanceof, so only a frame
            // that starts with an ImageView counts.
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof ImageView) return child;
        }
        return null;
    }

    @Test
    public void appStartsServicesAndLoadsIntoTheGameScreen() throws IOException {
        List<View> splashOnResume = new ArrayList<>();
        // Registered before the Device is created, so the very first resume is recorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                splashOnResume.add(splash(activity));
            }
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        Device device = new Device(MainActivity.class);
        // Throws IndexOutOfBoundsException if no resume happened.
        assertNotNull(splashOnResume.get(0));

        // At most 200 × 6 = 1200 frames, and it stops early once the start animation reports its
        // end.
        for (int i = 0; i < 200 && !GameStartEffect.playAnimaEnd; i++) device.frames(6);
        device.waitSeconds(2);
        // Services started by the application.
        assertTrue(MaxSDKWrapper.Instance.hasInitialized());
        assertTrue(RalteLioApplication.configFetchCompleted);
        assertTrue(MMKV.defaultMMKV().contains(Statistics.Key_First_Installation_Time));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("logEvent guide {guide_loading=first_end_loading}")));
        // Loading went through every asset, then the game screen replaced it and the splash left.
        for (String asset : shippedAssets()) assertTrue(asset, RalteLioGame.assetManager.isLoaded(asset));
        assertTrue(RalteLioGame.instance.getScreen() instanceof GameScreen);
        assertEquals(GameScreen.instance.mainStage, GameStage.instance);
        assertNull(splash(device.activity()));
        assertFalse(device.activity().isFinishing());
    }
}
