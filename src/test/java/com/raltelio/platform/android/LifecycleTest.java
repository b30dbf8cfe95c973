/*
 * Starts MainActivity and checks the bookkeeping that follows the lifecycle. A home-key broadcast
 * must be logged, and once the tutorial begins, TotalGameTime must be saved about every 15
 * seconds. A short trip to the background must then save more time, pause and resume a looping
 * sound, store gameTime, and log the first game-time mark. nextSave polls the stored total frame
 * by frame, so each call returns at the next change of that value.
 */
package com.raltelio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.raltelio.AudioController;
import com.raltelio.Global;
import com.raltelio.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LifecycleTest {
    /**
     * Scans every log line under the tag for an exact message match.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    private static float nextSave(Device device, SharedPreferences data, float last) {
        // Steps at most 40 × 60 = 2400 frames; if the total never changes it returns the old
        // value, and later checks then fail.
        for (int i = 0; i < 40 * 60 && data.getFloat("TotalGameTime", -1) == last; i++) device.frames(1);
        return data.getFloat("TotalGameTime", -1);
    }

    /** Total time saved every 15 s and on focus loss, game time kept and logged on pause, looping sounds paused without focus, home key watched. */
    @Test
    public void bookkeepingFollowsTheLifecycle() {
        Device device = new Device(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences data = app.getSharedPreferences("gameData", Context.MODE_PRIVATE);

        // The "reason" extra set to "homekey" is what the receiver logs.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        device.frames(2);
        assertTrue(logged(BrainlyGame.TAG, "HomeWatcherReceiver reason: homekey"));

        // the tutorial's start resets the total, then the periodic saves follow
        for (int i = 0; i < 40 * 60 && ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .noneMatch(item -> item.msg.startsWith("logEvent tutorial_begin")); i++) device.frames(1);
        // The first wait lines up with a save, so the gap to the following save measures the
        // period, within one second.
        float first = nextSave(device, data, data.getFloat("TotalGameTime", -1));
        float periodic = nextSave(device, data, first);
        assertEquals(15, periodic - first, 1);

        AudioController.getInstance().playAudioLoop("arrow", 1f);
        device.waitSeconds(2);
        device.background(1);
        // The time spent in the foreground and background since the last periodic save must be
        // added when focus is lost.
        assertTrue(data.getFloat("TotalGameTime", 0) > periodic + 1);
        assertTrue(logged("GdxLog", "pauseAudioLoop:arrow"));
        assertTrue(logged("GdxLog", "resumeAudioLoop:arrow"));
        // gameTime is in milliseconds, so it must have passed 15 s by now and must equal the
        // stored long.
        assertTrue(Global.gameTime > 15_000);
        assertEquals(Global.gameTime, data.getLong("gameTime", 0));
        // the pause logs the game-time marks passed since the last one: the first is at 10 s
        assertTrue(logged("FirebaseAnalytics", "logEvent guide {time_early=10s}"));
    }
}
