/*
 * Tests the 8x8 board held in a long, where cell (row, col) is bit row*8+col as setBitOne counts
 * it. It covers placing a shape, overlap, finding and clearing full rows and columns, and counting
 * free neighbours. The clear test also reads the static clearLine and clearColumn lists that
 * clearBlock fills.
 */
package com.raltelio.core.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.core.BaseBlock;

import org.junit.Test;

/**
 * The 8x8 bit board: putting a shape, overlap, full rows and columns found and cleared, edges.
 */
public class BitOperationHelperTest {

    /**
     * Takes row and column pairs: cells(3, 3, 3, 4) sets bits 27 and 28.
     */
    private static long cells(int... rowCol) {
        long board = 0;
        for (int k = 0; k < rowCol.length; k += 2) {
            board = BitOperationHelper.setBitOne(board, rowCol[k] * 8 + rowCol[k + 1]);
        }
        return board;
    }

    @Test
    public void shapeShiftedOntoTheBoardPutsOnlyWhereFree() {
        // The 2x2 moved 3 rows down and 3 columns right.
        long square = BitOperationHelper.blockToLong(BaseBlock.total_info_8[8]) >>> (3 * 8 + 3);
        // The shift by 27 lands the square on (3,3) to (4,4); >>> fills with zeros, so the sign
        // bit never spreads.
        assertEquals(cells(3, 3, 3, 4, 4, 3, 4, 4), square);

        long board = cells(0, 0, 7, 7);
        assertTrue(BitOperationHelper.canPut(board, square));
        board = BitOperationHelper.putBlock(board, square);
        // The two corner cells plus the square's four.
        assertEquals(6, BitOperationHelper.numberOf1(board));
        assertTrue(BitOperationHelper.getBitOne(board, 4 * 8 + 4));
        assertFalse(BitOperationHelper.canPut(board, cells(4, 4)));
        assertTrue(BitOperationHelper.canPut(board, cells(4, 5)));
    }

    @Test
    public void fullRowsAndColumnsAreCountedAndClearedTogether() {
        long board = 0;
        for (int i = 0; i < 8; i++) {
            // Row 2 and column 5 fill up and share cell (2,5).
            board |= cells(2, i) | cells(i, 5);
        }
        board |= cells(6, 0);
        assertEquals(2, BitOperationHelper.canClearBlock(board));
        long cleared = BitOperationHelper.clearBlock(board);
        // The crossing cell goes with both; only the stray cell stays.
        assertEquals(cells(6, 0), cleared);
        assertEquals(1, BitOperationHelper.clearLine.size);
        assertEquals(2, (int) BitOperationHelper.clearLine.get(0));
        assertEquals(5, (int) BitOperationHelper.clearColumn.get(0));

        // Emptying (2,0) breaks row 2, while column 5 stays full.
        long almost = BitOperationHelper.setBitZero(board, 2 * 8 + 0);
        assertEquals(1, BitOperationHelper.canClearBlock(almost));
        assertEquals(0, BitOperationHelper.canClearBlock(cells(6, 0)));
    }

    @Test
    public void edgesCountFreeNeighboursInsideTheBoard() {
        // A corner cell has two of its neighbours off the board, each domino cell has three free
        // ones for 6 in all, and an empty board has none.
        assertEquals(4, BitOperationHelper.checkEdgeNum(cells(3, 3)));
        assertEquals(2, BitOperationHelper.checkEdgeNum(cells(0, 0)));
        assertEquals(6, BitOperationHelper.checkEdgeNum(cells(3, 3, 3, 4)));
        assertEquals(0, BitOperationHelper.checkEdgeNum(0L));
    }
}
