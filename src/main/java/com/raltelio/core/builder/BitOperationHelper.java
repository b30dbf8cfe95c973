/*
 * Packs an 8x8 grid of filled cells into a long. Cell (row i, column j) is bit i*8+j counted from
 * the most significant bit, so row 0 is the top byte and column 0 is the high bit of each byte.
 * Callers build masks with blockToLong or stateToLong, test overlap with canPut and merge with
 * putBlock. They can then count or remove full rows and columns, and clearBlock also leaves the
 * removed indices in two shared static lists.
 */
package com.raltelio.core.builder;

import com.badlogic.gdx.utils.Array;

public class BitOperationHelper {
    /**
     * Row indices found full by the latest clearBlock call, 0 being the top byte; each call
     * empties and refills it.
     */
    public static Array<Integer> clearLine = new Array<Integer>();
    /**
     * Column indices found full by the latest clearBlock call, 0 being the high bit of each byte.
     */
    public static Array<Integer> clearColumn = new Array<Integer>();

    public static boolean getBitOne(long number, int pos) {

        return (number & (1L << (63 - (pos + 1) + 1))) != 0;
    }

    public static long setBitOne(long number, int pos) {
        return number | (1L << (63 - (pos + 1) + 1));
    }

    public static long setBitZero(long number, int pos) {
        return number & (~(1L << (63 - (pos + 1) + 1)));
    }

    public static long putBlock(long board, long block) {
        return board | block;
    }

    public static boolean canPut(long board, long block) {
        // the sum equals the OR only when no bits overlap
        long tempL = board + block;
        long tempR = board | block;
        if (tempL == tempR) {
            return true;
        } else {
            return false;
        }
    }

    //能清除几行或列
    public static int canClearBlock(long board) {
        long tempValue = 0;
        int num = 0;
        // A cell where a full row crosses a full column counts once for each, so the result is
        // full rows plus full columns.
        for (int i = 0; i < 8; i++) {
            tempValue = 0xFFL << i * 8;
            if ((tempValue | board) == board) {
                num++;
            }
        }
        for (int i = 0; i < 8; i++) {
            tempValue = 0x0101010101010101L << i;
            if ((tempValue | board) == board) {
                num++;
            }
        }
        return num;
    }

    public static long clearBlock(long board) {
        long clearBlock = 0;
        clearLine.clear();
        clearColumn.clear();
        long tempValue = 0;
        // Every full row and column is found on the unchanged board before any is cleared;
        // clearing a row first would leave a crossing full column no longer full.
        for (int i = 0; i < 8; i++) {
            tempValue = 0xFF00000000000000L >>> i * 8;
            if ((tempValue | board) == board) {
                clearLine.add(i);
            }
        }
        for (int i = 0; i < 8; i++) {
            long tempL = 0x8080808080808080L >>> i;
            if ((tempL | board) == board) {
                clearColumn.add(i);
            }
        }


        // 行清空合并
        for (Integer i : clearLine) {
            clearBlock = 0xFF00000000000000L >>> i * 8;
            board = board & (~clearBlock);
        }

        // 列清空合并
        for (Integer i : clearColumn) {
            clearBlock = 0x8080808080808080L >>> i;
            board = board & (~clearBlock);
        }

        return board;
    }

    public static int numberOf1(long local) {
        int counter = 0;
        // Each step removes the lowest set bit, so the loop runs once per set bit: 0b1100 becomes
        // 0b1000, then 0, giving 2.
        while (local != 0) {
            local &= (local - 1);
            counter++;
        }
        return counter;
    }

    public static int checkEdgeNum(long board) {
        long tempL = 0;
        int num = 0;
        //up
        tempL = (0xFF00000000000000L | (board >>> 8)) ^ board;
        num += numberOf1(tempL & board);
        //down
        tempL = (0x00000000000000FFL | (board << 8)) ^ board;
        num += numberOf1(tempL & board);
        //right
        tempL = (0x0101010101010101L | (board << 1)) ^ board;
        num += numberOf1(tempL & board);
        //left
        tempL = (0x8080808080808080L | (board >>> 1)) ^ board;
        num += numberOf1(tempL & board);

        return num;
    }

    /**
     * Sets bit i*8+j for each cell equal to 1; other values stay empty, and every row is read with
     * the width of row 0.
     */
    public static long blockToLong(int[][] blocks) {
        long blockLong = 0;
        for (int i = 0; i < blocks.length; i++) {
            for (int j = 0; j < blocks[0].length; j++) {
                if (blocks[i][j] == 1) {
                    blockLong = BitOperationHelper.setBitOne(blockLong, i * 8 + j);
                }
            }
        }
        return blockLong;
    }

    public static long stateToLong(int[][] state) {
        long tempLong = 0;
        for (int i = 0; i < state.length; i++) {
            for (int j = 0; j < state[0].length; j++) {
                if (state[i][j] == 1) {
                    tempLong = BitOperationHelper.setBitOne(tempLong, i * 8 + j);
                }
            }
        }
        return tempLong;
    }
}
