/*
 * Plays a game through Player under Robolectric: it starts a game, drops a piece, takes snapshots
 * of the board and tray, relaunches, and expects the same snapshots along with the same score and
 * best. It then ends the game with debug keys, waits until the loss is saved, and relaunches
 * again, expecting an empty board, a full tray, a zero score and the preset best. Both helpers
 * read GameStage.instance anew on each call, so a snapshot taken after a relaunch reflects the
 * rebuilt stage.
 */
package com.raltelio.core.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.raltelio.core.SingleBaseBlock;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.Player;
import com.raltelio.ui.screens.groups.ScoreGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A relaunch brings back board, tray, score and best; after a lost game it starts a fresh game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RestoreTest {
    /** Each cell as state ordinal * 100 + colour ordinal. */
    private static int[][] board() {
        int[][] cells = new int[8][8];
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 8; j++) {
                SingleBaseBlock tile = GameStage.instance.playground.tiles[i][j];
                // For example, state ordinal 1 with colour ordinal 4 gives 104; codes stay
                // distinct while there are fewer than 100 colours.
                cells[i][j] = tile.state.ordinal() * 100 + tile.color.ordinal();
            }
        return cells;
    }

    private static int[] tray() {
        GameStage stage = GameStage.instance;
        int[] tray = new int[3];
        // A slot whose piece has been placed reads -1, and any other slot reads its piece id.
        for (int i = 0; i < 3; i++) tray[i] = stage.offerBlocksHasPut[i] ? -1 : stage.offerBlocks[i].id;
        return tray;
    }

    @Test
    public void relaunchRestoresTheGameAndAfterALossStartsAFreshOne() {
        // The best score is saved before the start, so the 500 seen after each relaunch must come
        // from storage.
        Player.saved().edit().putInt("topScore_8", 500).commit();
        Player player = Player.start(3);
        player.drop(0, 3, 3);
        int[][] board = board();
        int[] tray = tray();
        int score = ScoreControl.currentScore;
        assertTrue(score > 0);
        assertEquals(-1, tray[0]);

        player.relaunch();
        assertArrayEquals(board, board());
        assertArrayEquals(tray, tray());
        GameStage stage = GameStage.instance;
        // The two unplaced pieces must be shown again, and two pieces are left.
        for (int i = 1; i < 3; i++) assertTrue(stage.offerBlocks[i].isVisible());
        assertEquals(2, stage.currentBlockNum);
        assertEquals(score, ScoreControl.currentScore);
        assertEquals(500, ScoreControl.topScore);
        assertEquals(score, ScoreGroup.showScore);
        assertEquals(500, ScoreGroup.showTopScore);

        // The debug keys end the game; the loss is saved.
        player.device.key(243);
        player.device.key(252);
        // Waiting for the saved flag keeps the relaunch from starting before the loss has been
        // stored.
        player.waitFor("game lost", () -> Player.saved().getBoolean("isLost", false));

        player.relaunch();
        // An all-zero array means every cell has state ordinal 0 and colour ordinal 0.
        assertArrayEquals(new int[8][8], board());
        assertEquals(3, GameStage.instance.currentBlockNum);
        assertNotEquals(-1, tray()[0]);
        assertEquals(0, ScoreControl.currentScore);
        assertEquals(500, ScoreControl.topScore);
        // The fresh game overwrites the saved score with 0 and clears the loss flag.
        assertEquals(0, Player.saved().getInt("score", -1));
        assertFalse(Player.saved().getBoolean("isLost", true));
    }
}
