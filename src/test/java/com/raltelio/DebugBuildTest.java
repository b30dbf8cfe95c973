/*
 * Starts the game once as a debuggable app and checks what that build does differently. It covers
 * the debug flag, a warning when the test console can't be set up, atlas regions backed by
 * separate per-region image files, and the back key switching data test mode. All steps run in
 * order on one Device, so each check sees the state the earlier ones left.
 */
package com.raltelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.raltelio.device.Device;
import com.raltelio.platform.android.BrainlyGame;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.groups.dialogs.DataTestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A debuggable build draws loose images, back opens the data test dialog, the missing console only warns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DebugBuildTest {
    @Test
    public void debuggableBuild() {
        // The flag is set before Device starts the activity, so it is already in place when the
        // app starts up.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Device device = new Device(MainActivity.class);
        // Waits up to 100 times for 0.1 s until the game stage exists.
        for (int i = 0; i < 100 && GameStage.instance == null; i++) device.waitSeconds(0.1);
        assertTrue(Global.debug);
        assertTrue(ShadowLog.getLogsForTag(BrainlyGame.TAG).stream()
                .anyMatch(l -> l.type == Log.WARN && l.msg.equals("fail to setup test console")));

        // regions come from <atlas>/<region>.png, not from the atlas page
        assertSame(RalteLioGame.assetManager.get("skins/flat/switch-on.png", Texture.class),
                Assets.switchOn.getRegion().getTexture());
        assertSame(RalteLioGame.assetManager.get("font/num1/7.png", Texture.class),
                Assets.getRegion(RalteLioGame.assetManager, "font/num1.atlas", "7").getTexture());

        device.waitSeconds(3);
        // The first back turns data test mode on and the second turns it off, so the two presses
        // must stay paired.
        device.back();
        assertTrue(DataTestDialog.dataTestMode);
        device.back();
        assertFalse(DataTestDialog.dataTestMode);
    }
}
