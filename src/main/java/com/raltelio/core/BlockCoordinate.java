/*
 * Holds a grid position as public x and y. It also keeps a lazily built LINE_COUNT by LINE_COUNT
 * table of shared instances, where singlePos[i][j] has x = i and y = j. initSinglePos builds the
 * table only when it is null, and clear drops it so the next call rebuilds it.
 */
package com.raltelio.core;

import com.raltelio.Global;

public class BlockCoordinate {

    /**
     * Entries are shared, so changing x or y on one entry changes it for every user of the table.
     */
    public static BlockCoordinate[][] singlePos;
    public int x = 0;
    public int y = 0;

    public BlockCoordinate() {
        this.x = 0;
        this.y = 0;
    }

    public BlockCoordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static void clear() {
        singlePos = null;
    }

    public static void initSinglePos() {
        if (singlePos == null) {
            singlePos = new BlockCoordinate[Global.LINE_COUNT][];
            for (int i = 0; i < Global.LINE_COUNT; i++) {
                singlePos[i] = new BlockCoordinate[Global.LINE_COUNT];
                for (int j = 0; j < Global.LINE_COUNT; j++) {
                    singlePos[i][j] = new BlockCoordinate(i, j);
                }
            }
        }
    }
}
