/*
 * Drags tray pieces onto the board with Player.hold and release, and checks the preview,
 * placement, score, tray flags and saved store. cells maps a piece's info grid onto board
 * coordinates, count tallies board tiles by state, and center gives a cell's middle in stage
 * coordinates. The first drop must succeed before the second, since the second is aimed at the
 * cells the first filled.
 */
package com.raltelio.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.logic.ScoreControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A dragged piece snaps its preview to the grid; one that fits is placed, scored and saved, one that doesn't goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DragDropTest {
    /** Board cells the piece covers when its first cell is on (row, col). */
    private static List<int[]> cells(BaseBlock piece, int row, int col) {
        // info is scanned row by row, so the first cell is the leftmost 1 in the topmost row that
        // has one.
        List<int[]> cells = new ArrayList<>();
        for (int i = 0; i < piece.info.length; i++)
            for (int j = 0; j < piece.info[i].length; j++)
                if (piece.info[i][j] == 1) cells.add(new int[]{i, j});
        // Every cell is shifted by the offset that puts the first cell on (row, col); for info
        // {{0,1},{1,1}} at (3, 3) the offset is (3, 2), giving (3,3), (4,2) and (4,3).
        int dRow = row - cells.get(0)[0], dCol = col - cells.get(0)[1];
        for (int[] c : cells) {
            c[0] += dRow;
            c[1] += dCol;
        }
        return cells;
    }

    private static int count(SingleBaseBlock.State state) {
        int n = 0;
        for (SingleBaseBlock[] row : GameStage.instance.playground.tiles)
            for (SingleBaseBlock tile : row) if (tile.state == state) n++;
        return n;
    }

    private static Vector2 center(SingleBaseBlock cell) {
        // Uses the same 26.5 offset as Player.hold does for a cell's middle, so snapped and target
        // points compare directly.
        return cell.image.localToStageCoordinates(new Vector2(26.5f, 26.5f));
    }

    @Test
    public void pieceThatFitsIsPlacedScoredAndSavedOneThatDoesNotGoesBack() {
        Player player = Player.start(3);
        GameStage stage = GameStage.instance;
        ScreenTouchControl touch = GameScreen.instance.touchAdapter;
        BaseBlock piece = stage.offerBlocks[0];
        // Any piece fits on the empty board with its first cell on row 3, column 3.
        List<int[]> cells = cells(piece, 3, 3);

        // Held without release, so the preview can be checked while the finger rests over the
        // board.
        player.hold(0, 3, 3);
        assertTrue(touch.preBlock.isVisible());
        Vector2 snapped = center(touch.preBlock.blocks[0]);
        Vector2 cell = center(stage.playground.tiles[3][3]);
        // The preview's first cell must sit within half a unit of board cell (3, 3) on both axes.
        assertEquals(cell.x, snapped.x, 0.5f);
        assertEquals(cell.y, snapped.y, 0.5f);
        for (int[] c : cells) assertEquals(SingleBaseBlock.State.pre, stage.playground.tiles[c[0]][c[1]].state);
        player.release();

        for (int[] c : cells) assertEquals(SingleBaseBlock.State.filled, stage.playground.tiles[c[0]][c[1]].state);
        // The board started empty, so the filled count equals the piece's num; score and best both
        // grow by the same num.
        assertEquals(piece.num, count(SingleBaseBlock.State.filled));
        assertEquals(piece.num, ScoreControl.currentScore);
        assertEquals(piece.num, ScoreControl.topScore);
        assertTrue(stage.offerBlocksHasPut[0]);
        assertEquals(2, stage.currentBlockNum);
        assertEquals(piece.num, Player.saved().getInt("score", -1));
        // Each covered cell is stored under singleBlockState_row_col as 1; the -1 default makes a
        // missing key fail.
        for (int[] c : cells) assertEquals(1, Player.saved().getInt("singleBlockState_" + c[0] + "_" + c[1], -1));
        assertTrue(Player.saved().getBoolean("offerBlocksHasPut_0", false));
        assertEquals(2, Player.saved().getInt("currentBlockNum", -1));

        // The next piece held over the filled cells shows no preview and returns to its slot when let go.
        BaseBlock next = stage.offerBlocks[1];
        // Aimed at (3, 3) again, which the first piece filled, so the piece cannot fit there.
        player.hold(1, 3, 3);
        assertFalse(touch.preBlock.isVisible());
        assertEquals(0, count(SingleBaseBlock.State.pre));
        player.release();
        // The unplaced piece is back at its slot position and its scale of 0.5.
        assertEquals(stage.offerBlocksPos[1].x, next.getX(), 0.01f);
        assertEquals(stage.offerBlocksPos[1].y, next.getY(), 0.01f);
        assertEquals(0.5f, next.getScaleX(), 0.01f);
        assertFalse(stage.offerBlocksHasPut[1]);
        assertEquals(2, stage.currentBlockNum);
        assertEquals(piece.num, count(SingleBaseBlock.State.filled));
        assertEquals(piece.num, ScoreControl.currentScore);
        // The default of true makes a missing key fail as well as a stored true.
        assertFalse(Player.saved().getBoolean("offerBlocksHasPut_1", true));
    }
}
