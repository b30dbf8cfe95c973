/*
 * Checks when Play on the game-over dialog brings up the rate dialog. loseAndPlayAgain forces a
 * loss and taps Play, and the test does this three times: before the play-time threshold, after
 * Global.totalTime is set to 600, and again on the same day. Only the second time shows the dialog
 * and saves thisDayRate, and its rate button starts a view intent for the store page. Key 61 then
 * opens the dialog directly to check that X closes it without starting any activity.
 */
package com.raltelio.ui.screens.groups.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raltelio.Global;
import com.raltelio.device.Device;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RateDialogTest {
    private Player player;
    private Device device;

    /** Forced game over (debug key 252), then Play once the game-over dialog offers it. */
    private void loseAndPlayAgain() {
        device.key(252);
        // Polls every 6 frames, up to 300 times, for a Play button that is both visible and
        // touchable.
        for (int i = 0; i < 300; i++) {
            GameOverDialog over = GameOverDialog.instance;
            if (over != null && over.restartButton.isVisible() && over.restartButton.isTouchable()) {
                player.tap(over.restartButton);
                return;
            }
            device.frames(6);
        }
        throw new AssertionError("no Play button");
    }

    /** After 10 minutes of play, Play on the game-over dialog asks for a rating once a day; OK opens the store page, X closes. */
    @Test
    public void rateDialog() {
        player = Player.start(3);
        device = player.device;
        device.key(243);
        RateDialog rate = DialogControl.rateDialog;

        loseAndPlayAgain();
        assertTrue("not before 10 minutes", rate.isHide);

        Global.totalTime = 600;
        device.waitSeconds(3);
        loseAndPlayAgain();
        assertFalse(rate.isHide);
        assertTrue(Player.saved().getBoolean("thisDayRate", false));
        player.tap(rate.rate);
        assertTrue(rate.isHide);
        assertSame(GameScreen.instance.multiplexer, Gdx.input.getInputProcessor());
        // getNextStartedActivity takes the intent off the queue, so the null check at the end sees
        // only activities started later.
        Intent store = shadowOf(device.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brainlygame.brisk.solitaire.puzzle.king", store.getDataString());

        device.waitSeconds(3);
        loseAndPlayAgain();
        assertTrue("once a day", rate.isHide);

        // Opened directly here, since a game over would not show it again the same day.
        player.press(61);
        assertFalse(rate.isHide);
        // The dialog must accept touches for the X tap to reach it.
        assertSame(Touchable.enabled, rate.getTouchable());
        player.tap(rate.closeButton);
        assertTrue(rate.isHide);
        assertNull(shadowOf(device.activity()).getNextStartedActivity());
    }
}
