package com.raltelio.ui.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.core.BaseBlock;
import com.raltelio.core.SingleBaseBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A piece that fits nowhere turns grey and back; a used-up tray is refilled with three drawn pieces. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TrayTest {

    private static boolean grey(BaseBlock piece) {
        for (SingleBaseBlock cell : piece.blocks) if (!cell.isGrey) return false;
        return true;
    }

    @Test
    public void greyWhenItFitsNowhereThenANewTray() {
        // The 3x3 fits only in the bottom-left hole.
        SavedGame.save(0, 0, new int[]{0, 2, 12},
                "###.####",
                "####.###",
                "#####.##",
                "######.#",
                "#######.",
                "...#####",
                "...#####",
                "...#####");
        Player player = Player.start(3);
        GameStage stage = GameStage.instance;
        assertArrayEquals(new boolean[]{true, true, true}, stage.offerCanBeUsed);
        assertFalse(grey(stage.offerBlocks[2]));

        // The single takes a cell of the hole: the 3x3 greys, the domino still fits.
        player.drop(0, 5, 0);
        assertArrayEquals(new boolean[]{true, true, false}, stage.offerCanBeUsed);
        assertTrue(grey(stage.offerBlocks[2]));
        assertFalse(grey(stage.offerBlocks[1]));
        assertFalse(Player.saved().getBoolean("offerCanBeUsed_2", true));

        // The domino completes row 5, which clears: the 3x3 fits again.
        player.drop(1, 5, 1);
        assertTrue(stage.offerCanBeUsed[2]);
        assertFalse(grey(stage.offerBlocks[2]));

        // The last piece placed, three new ones are drawn, shown in the slots and saved.
        BaseBlock last = stage.offerBlocks[2];
        player.drop(2, 5, 0);
        player.waitFor("a new tray", () -> stage.currentBlockNum == 3 && stage.offerBlocks[2] != last);
        for (int i = 0; i < 3; i++) {
            BaseBlock piece = stage.offerBlocks[i];
            assertFalse(stage.offerBlocksHasPut[i]);
            assertEquals(stage.previewLayerGroup, piece.getParent());
            assertEquals(stage.offerBlocksPos[i].x, piece.getX(), 0);
            assertEquals(stage.offerBlocksPos[i].y, piece.getY(), 0);
            assertArrayEquals(BaseBlock.total_info_8[piece.id], piece.info);
            assertEquals(piece.id, Player.saved().getInt("savedOfferType_" + i, -1));
            assertFalse(grey(piece));
        }
        assertEquals(3, Player.saved().getInt("currentBlockNum", -1));
    }
}
