/*
 * Plays a saved board to game over through an interstitial ad, then starts a new game. SavedGame
 * writes a nearly full board with score 120 and best 500. Once an interstitial is ready, a single
 * is held over the bottom-left hole and released with lift. Frame by frame the test checks that
 * the dialog stays closed until the ad's hidden log appears. It then checks the score count-up and
 * the restart, all through static state in GameStage, GameOverDialog and ScoreControl.
 * ProtectedGameOverTest reuses the board and the static helpers.
 */
package com.raltelio.ui.screens.groups.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.raltelio.Global;
import com.raltelio.ad.AdSystem;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.Player;
import com.raltelio.ui.screens.SavedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Through the ad: the last piece that fits is placed, the board greys, the interstitial plays, the dialog follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameOverTest {
    /** Holes in pairs along both diagonals: only singles fit, and one more single completes no line. */
    static final String[] NEARLY_FULL = {
            ".######.",
            "#.####.#",
            "##.##.##",
            "###..###",
            "###..###",
            "##.##.##",
            "#.####.#",
            ".######."};

    /**
     * Matches a substring in the lines of every tag, so once the text is logged it stays true. The
     * frame loops rely on that to detect the frame an event first happened.
     */
    static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(message));
    }

    /** Lifts the finger held over board cell (row, col). */
    static void lift(Player player, int row, int col) {
        // A fixed point inside the cell's background actor is mapped to stage and then screen
        // coordinates, which the MotionEvent needs.
        Vector2 at = GameStage.instance.playground.blockBg[row][col].localToStageCoordinates(new Vector2(26.5f, 26.5f));
        GameStage.instance.stageToScreenCoordinates(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same. The event goes through the activity like a real
        // touch and is recycled because obtain takes it from Android's pool.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0);
        player.device.activity().dispatchTouchEvent(up);
        up.recycle();
    }

    /**
     * Only filled tiles are checked, so a board with no filled tiles counts as greyed.
     */
    static boolean boardGreyed() {
        for (SingleBaseBlock[] row : GameStage.instance.playground.tiles)
            for (SingleBaseBlock tile : row)
                if (tile.state == SingleBaseBlock.State.filled && !tile.isGrey) return false;
        return true;
    }

    @Test
    public void gameOverThroughTheAdThenPlayAgain() {
        SavedGame.save(120, 500, new int[]{0, 12, 10}, NEARLY_FULL);
        Player player = Player.start(3);
        assertFalse(Global.isAdProtected);
        player.waitFor("an interstitial ready", AdSystem::hasInterstitialAdsReady);

        // Row 7, column 0 is an empty corner of NEARLY_FULL, one of the cells where only a single
        // fits.
        player.hold(0, 7, 0);
        lift(player, 7, 0);
        // Each frame: the dialog is closed while the ad is on screen and opens in the frame the ad closes.
        boolean displayed = false;
        // Runs for up to 600 frames and stops in the frame the dialog shows.
        for (int i = 0; i < 600 && (GameOverDialog.instance == null || GameOverDialog.instance.isHide); i++) {
            player.device.frames(1);
            if (!displayed && logged("Interstitial_Displayed")) {
                displayed = true;
                assertTrue(boardGreyed());
                // 120 from the save plus 1 for the placed single gives 121, already counted while
                // the ad is on screen.
                assertEquals(121, ScoreControl.currentScore);
            }
            boolean closed = logged("Interstitial_Hidden");
            // Because logged stays true, the dialog must be closed in every frame before the
            // hidden log and open from that frame on, which also ends the loop.
            assertEquals(closed, GameOverDialog.instance != null && !GameOverDialog.instance.isHide);
        }
        assertTrue(displayed);
        GameOverDialog dialog = GameOverDialog.instance;
        assertNotNull(dialog);

        // The score counts up from 0 to 121; the best, 500, is shown below it.
        int lastShown = dialog.currentShownScore;
        boolean counted = false;
        for (int i = 0; i < 300 && dialog.scoreIncreasing; i++) {
            player.device.frames(1);
            // Becomes true only if some value strictly below 121 and above the previous one is
            // shown, so a jump straight to 121 fails the check.
            counted |= dialog.currentShownScore > lastShown && dialog.currentShownScore < 121;
            lastShown = dialog.currentShownScore;
        }
        assertTrue(counted);
        assertEquals(121, dialog.currentShownScore);
        assertEquals(500, dialog.currentShownTopScore);
        assertTrue(dialog.topScoreLabel.isVisible());
        assertTrue(Player.saved().getBoolean("isLost", false));

        // Play must be visible with its entrance actions finished before the tap.
        player.waitFor("Play shown", () -> dialog.restartButton.isVisible() && !dialog.restartButton.hasActions());
        player.tap(dialog.restartButton);
        player.waitFor("a fresh tray", () -> GameStage.instance.currentBlockNum == 3 && !GameStage.instance.offerBlocksHasPut[0]);

        // The restart discards the dialog instance and clears isLost. The best score of 500 is
        // kept, and every tile is empty.
        assertNull(GameOverDialog.instance);
        assertEquals(0, ScoreControl.currentScore);
        assertEquals(500, ScoreControl.topScore);
        assertFalse(Player.saved().getBoolean("isLost", true));
        for (SingleBaseBlock[] row : GameStage.instance.playground.tiles)
            for (SingleBaseBlock tile : row) assertEquals(SingleBaseBlock.State.empty, tile.state);
    }
}
