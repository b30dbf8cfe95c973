/*
 * Works out the order in which the cells of cleared rows and columns animate, as a list of waves,
 * where each wave holds the cells reached at one step of spreading out from seed cells. The seeds
 * are intersections of cleared rows and columns, or, when only rows or only columns are cleared,
 * either the marked cells in those lines or the first cell of each line. From each seed, cleared
 * columns spread along the row index and cleared rows along the column index, and a list of cells
 * already placed stops any cell appearing twice. Both wave builders call
 * BlockCoordinate.initSinglePos before reading the singlePos grid, and the tile states come from
 * Playground.instance.
 */
package com.raltelio.ui.screens.effect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.raltelio.Global;
import com.raltelio.core.BlockCoordinate;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.utils.Logger;

import java.util.ArrayList;

public class NewDestroyAnimation extends Group {

    /**
     * Set only on screens that are not small; elsewhere it stays null.
     */
    Vector2 pos;
    /**
     * Shared state for setAnimationLineByOrder, which clears and refills these lists on each call;
     * the list it returns is this one, so a caller must use it before the next call.
     */
    static ArrayList<ArrayList<BlockCoordinate>> arrayAnimations = new ArrayList<ArrayList<BlockCoordinate>> ();
    static ArrayList<BlockCoordinate> hasPutPoint = new ArrayList<BlockCoordinate> ();
    static ArrayList<BlockCoordinate> startPoint = new ArrayList<BlockCoordinate> ();

    public NewDestroyAnimation (SingleBaseBlock pre) {

        Logger.log("NewDestroyAnimation");

        if (!Global.isSmallScreen) {
            pos = new Vector2(pre.getX(), pre.getY());
        }
    }

    /**
     * Returns the cells in state pre, but only when exactly one of the two lists is used: each
     * row's cells when there are no columns, or each column's cells when there are no rows. If
     * both lists have entries, the result is empty.
     */
    public static ArrayList<BlockCoordinate> getCurrentMiddle (ArrayList<Integer> listRow, ArrayList<Integer> listCol) {

        ArrayList<BlockCoordinate> list = new ArrayList<>();
        int row_max = listRow.size();
        int col_max = listCol.size();

        if (col_max == 0) {

            for (int i = 0; i < row_max; i++) {
                int row = listRow.get(i);

                for ( int j = 0; j < Global.LINE_COUNT; j++) {

                    // Prints the playground state once for each cell checked.
                    Playground.instance.printState();
                    if (Playground.instance.tiles[row][j].state == SingleBaseBlock.State.pre) {

                        BlockCoordinate singlePos = BlockCoordinate.singlePos[row][j];
                        list.add(singlePos);
                    }
                }
            }
        }

        if (row_max == 0) {

            for (int i = 0; i < col_max; i++) {
                int col = listCol.get(i);

                for ( int j = 0; j < Global.LINE_COUNT; j++) {

                    if (Playground.instance.tiles[j][col].state == SingleBaseBlock.State.pre) {

                        BlockCoordinate singlePos = BlockCoordinate.singlePos[j][col];
                        list.add(singlePos);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns the first cell of each line, meaning column 0 for a row and row 0 for a column. A
     * column's start is skipped if a row already added it, so row 0 together with column 0 gives
     * the cell at (0, 0) only once.
     */
    public static ArrayList<BlockCoordinate> getCurrentStart (ArrayList<Integer> listRow, ArrayList<Integer> listCol ) {

        ArrayList<BlockCoordinate> list = new ArrayList<>();
        int row_max = listRow.size();
        int col_max = listCol.size();

        for (int i = 0; i < row_max; i++) {

            int row = listRow.get(i);
            BlockCoordinate singlePos = BlockCoordinate.singlePos[row][0];
            list.add(singlePos);
        }

        for (int i = 0; i < col_max; i++) {

            int col = listCol.get(i);
            BlockCoordinate singlePos = BlockCoordinate.singlePos[0][col];
            if (!list.contains(singlePos)) {

                list.add(singlePos);
            }
        }

        return list;
    }

    /**
     * Does nothing on small screens; otherwise it plays one destroy effect per cleared row and
     * then one per cleared column.
     */
    public static void playAnimationByLines (ArrayList<Integer> destroyLines, ArrayList<Integer> destroyColumns, Stage stage, Playground playground) {

        if (Global.isSmallScreen) {
            return;
        }

        int destroyLinesNumber = destroyLines.size();
        int destroyColsNumber = destroyColumns.size();
        int i;

        for (i = 0; i < destroyLinesNumber; ++i) {
            AllEffects.instance.playLineDestroyed(destroyLines.get(i));
        }

        for (i = 0; i < destroyColsNumber; ++i) {
            AllEffects.instance.playColumnDestroyed(destroyColumns.get(i));
        }
    }

    /**
     * Local lists of the same names hide the static fields, so this builder keeps no state between
     * calls.
     */
    public static ArrayList<ArrayList<BlockCoordinate>> setAnimationLine(ArrayList<Integer> listRow, ArrayList<Integer> listCol) {

        BlockCoordinate.initSinglePos();

        ArrayList<ArrayList<BlockCoordinate>> arrayAnimations = new ArrayList<ArrayList<BlockCoordinate>>();
        int row_max = listRow.size();
        int col_max = listCol.size();
        ArrayList<BlockCoordinate> arrayCurrent = new ArrayList<>();
        ArrayList<BlockCoordinate> hasPutPoint = new ArrayList<BlockCoordinate>();
        // With only rows or only columns, the seeds are the marked cells of those lines, and
        // arrayCurrent is added now as wave 0.
        if (col_max == 0 || row_max == 0) {

            ArrayList<BlockCoordinate> arrayMiddle =  getCurrentMiddle(listRow, listCol);
            for (BlockCoordinate point: arrayMiddle) {
                arrayCurrent.add(point);
                hasPutPoint.add(point);
            }
            arrayAnimations.add(arrayCurrent);
        }

        for (int i = 0; i < Global.LINE_COUNT; i++) {

            for (int j = 0; j < Global.LINE_COUNT; j++) {

                // Intersections of cleared rows and columns join the same seed list.
                if (listRow.contains(i) && listCol.contains(j)) {

                    BlockCoordinate point = BlockCoordinate.singlePos[i][j];
                    arrayCurrent.add(point);
                    hasPutPoint.add(point);
                }
            }
        }

        arrayAnimations.add(arrayCurrent);
        // Wave k holds the cells k steps from a seed. For example, row 2 alone with seeds (2,3)
        // and (2,4) gives the wave (2,2),(2,5) for k = 1, since (2,3) and (2,4) are already
        // placed.
        for (int index = 1; index < Global.LINE_COUNT; index++) {
            ArrayList<BlockCoordinate> arrayVis = new ArrayList<BlockCoordinate>();
            for (BlockCoordinate point : arrayCurrent) {

                int row = point.x;
                int col = point.y;

                // Cleared columns spread up and down the column by changing the row index.
                if (col_max != 0) {

                    //row+
                    if (row + index < Global.LINE_COUNT && !hasPutPoint.contains(BlockCoordinate.singlePos[row + index][col])) {
                        arrayVis.add(BlockCoordinate.singlePos[row + index][col]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row + index][col]);
                    }

                    //row_
                    if (row - index >= 0 && !hasPutPoint.contains(BlockCoordinate.singlePos[row - index][col])) {
                        arrayVis.add(BlockCoordinate.singlePos[row - index][col]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row - index][col]);
                    }
                }

                // Cleared rows spread left and right by changing the column index.
                if (row_max != 0) {

                    //col+
                    if (col + index < Global.LINE_COUNT && !hasPutPoint.contains(BlockCoordinate.singlePos[row][col + index])) {
                        arrayVis.add(BlockCoordinate.singlePos[row][col + index]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row][col + index]);
                    }
                    //col_
                    if (col - index >= 0 && !hasPutPoint.contains(BlockCoordinate.singlePos[row][col - index]))  {
                        arrayVis.add(BlockCoordinate.singlePos[row][col - index]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row][col - index]);
                    }
                }
            }

            // Empty waves are dropped here, so a wave's position in the list need not equal its
            // distance.
            if (!arrayVis.isEmpty()) {
                arrayAnimations.add(arrayVis);
            }
        }

        return arrayAnimations;
    }

    public static ArrayList<ArrayList<BlockCoordinate>> setAnimationLineByOrder(ArrayList<Integer> listRow, ArrayList<Integer> listCol) {
        BlockCoordinate.initSinglePos();

        // Clears the shared lists, so the result of any earlier call is emptied too.
        if(arrayAnimations != null) {
            arrayAnimations.clear();
        }

        int row_max = listRow.size();
        int col_max = listCol.size();
        if(startPoint != null) {
            startPoint.clear();
        }
        if(hasPutPoint != null) {
            hasPutPoint.clear();
        }

        // With only rows or only columns, each line starts at its first cell, so the wave sweeps
        // along the line from that end; for example, row 3 alone gives (3,0), then (3,1), then
        // (3,2), and so on. With both lists empty this branch also runs, with no seeds.
        if (col_max == 0 || row_max == 0) {

            ArrayList<BlockCoordinate> arrayMiddle =  getCurrentStart(listRow, listCol);
            Logger.log("start_ar.size() : " + arrayMiddle.size());
            for (BlockCoordinate point: arrayMiddle) {
                startPoint.add(point);
                hasPutPoint.add(point);
            }
            arrayAnimations.add(startPoint);
        }

        // When both lists have entries, the seeds are their intersections.
        if (row_max > 0 && col_max > 0) {
            for (int i = 0; i < Global.LINE_COUNT; i++) {
                for (int j = 0; j < Global.LINE_COUNT; j++) {
                    if (listRow.contains(i) && listCol.contains(j)) {
                        BlockCoordinate point = BlockCoordinate.singlePos[i][j];
                        startPoint.add(point);
                        hasPutPoint.add(point);
                    }
                }
            }
            arrayAnimations.add(startPoint);
        }

        // Unlike setAnimationLine, empty waves are kept here, so wave k is always distance k. The
        // result always holds LINE_COUNT waves whenever at least one list is empty or at least one
        // seed is found.
        for (int index = 1; index < Global.LINE_COUNT; index++) {
            ArrayList<BlockCoordinate> visitedArray = new ArrayList<BlockCoordinate>();
            for (BlockCoordinate point : startPoint) {
                int row = point.x;
                int col = point.y;
                if (col_max != 0) {
                    //row+
                    if (row + index < Global.LINE_COUNT && !hasPutPoint.contains(BlockCoordinate.singlePos[row + index][col])) {
                        visitedArray.add(BlockCoordinate.singlePos[row + index][col]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row + index][col]);
                    }
                    //row_
                    if (row - index >= 0 && !hasPutPoint.contains(BlockCoordinate.singlePos[row - index][col])) {
                        visitedArray.add(BlockCoordinate.singlePos[row - index][col]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row - index][col]);
                    }
                }
                if (row_max != 0) {
                    //col+
                    if (col + index < Global.LINE_COUNT && !hasPutPoint.contains(BlockCoordinate.singlePos[row][col + index])) {
                        visitedArray.add(BlockCoordinate.singlePos[row][col + index]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row][col + index]);
                    }
                    //col_
                    if (col - index >= 0 && !hasPutPoint.contains(BlockCoordinate.singlePos[row][col - index])) {
                        visitedArray.add(BlockCoordinate.singlePos[row][col - index]);
                        hasPutPoint.add(BlockCoordinate.singlePos[row][col - index]);
                    }
                }
            }
            // The wave is added even if empty, which keeps later waves at their distance index.
            arrayAnimations.add(visitedArray);
        }
        return arrayAnimations;
    }
}
