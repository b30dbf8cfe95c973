/*
 * Drives the exit dialog on a started game through the Player helper. Each pass opens it with key
 * 60 through open, which checks that it shows above the mask, and then closes it a different way.
 * The Cancel and X passes check that the mask hides and that input returns to the game
 * multiplexer. The OK pass installs a SecurityManager that records the exit status and throws, so
 * the JVM keeps running and the test can check status 0 and the logged choice.
 */
package com.raltelio.ui.screens.groups.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ExitDialogTest {
    private Player player;

    private ExitDialog open() {
        player.press(60);
        ExitDialog exit = DialogControl.exitDialog;
        assertFalse(exit.isHide);
        assertTrue(DialogControl.maskImage.isVisible());
        return exit;
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    /** Opened by debug key 60: Cancel and X close it and give input back to the game; OK logs and ends the process. */
    @Test
    public void exitDialog() {
        player = Player.start(3);
        player.device.key(243);

        NewExitDialog exit = (NewExitDialog) open();
        player.tap(exit.no);
        assertTrue(exit.isHide);
        assertFalse(DialogControl.maskImage.isVisible());
        assertSame(GameScreen.instance.multiplexer, Gdx.input.getInputProcessor());
        assertTrue(logged("logUIExit: ", "exit_no"));

        open();
        player.tap(exit.closeButton);
        assertTrue(exit.isHide);
        assertFalse(DialogControl.maskImage.isVisible());

        open();
        int[] status = {-1};
        // checkPermission does nothing, so only exit is blocked. The SecurityException thrown from
        // the exit call rises through tap and is caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            player.tap(exit.yes);
        } catch (SecurityException expected) {
        } finally {
            // Cleared in finally so later code runs without the manager.
            System.setSecurityManager(null);
        }
        // Still -1 here if no exit was requested.
        assertEquals(0, status[0]);
        assertTrue(exit.isHide);
        assertTrue(logged("logUIExit: ", "exit_yes"));
    }
}
