// The start: runs the app on the device and plays the script given as -Dscript="tap 240 600; wait 2; ...".
// -Dqualifiers=... sets the phone's screen and country (default w480dp-h800dp-mdpi), -Ddebuggable=true
// starts the app as a debuggable build.
package com.raltelio.device;

import android.content.pm.ApplicationInfo;

import com.raltelio.platform.android.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayApp {
    @BeforeClass
    public static void log() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void play() {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        if (Boolean.getBoolean("debuggable")) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
        new Device(MainActivity.class).play(System.getProperty("script", "wait 3"));
    }
}
