/*
 * Searches for the placement of a set of offered blocks that clears the most lines, breaking ties
 * by the fewest edges, and leaves the result in shared static fields. findBestWay packs a 0/1
 * board into a 64-bit mask, with cell i,j at bit index i*8+j, and starts the recursive
 * findBestWayByte. That method tries every order of the blocks and every position, recording each
 * choice in maxArray. When all blocks fit, the best finish so far is copied into path_id, path_x
 * and path_y, with maxLine and minEdge holding its score. All state is static, so one search must
 * finish before the next one starts.
 */
package com.raltelio.core.logic;

import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.Playground;
import com.raltelio.core.builder.BitOperationHelper;

import java.util.Stack;

public class CheckOfferLogic {
    /**
     * Set only by countEmptyNum and holds the count from its last call.
     */
    public static int         emptyNum;                                                                         // 空位数
    /**
     * Lines cleared by the best complete placement in the current search. findBestWay resets it to
     * -1 so that any full placement, even one clearing nothing, beats it.
     */
    public static int         maxLine;                                                                          // 最大line数
    /**
     * Edge count of the board after the best placement. It is set whenever a finish raises maxLine
     * and is compared only when a finish ties maxLine.
     */
    public static int         minEdge;                                                                          // 边缘数
    public static boolean     newBlockOffered;                                                                  // 是否产生新块
                                                                                                                 // true代表刚产生新块，false代表没有
    public static int[]       maxArray                   = new int[9];                                          // 取出最大的那组编号的数组，规则是：
                                                                                                                 // 1.能消掉行数取最大；
                                                                                                                 // 如果一样，则取边缘数最小
    public static Stack<Integer> path_id                    = new Stack<Integer>();                                // 取出存放方块编号的路径
    /**
     * Row offset m of each placed block, matched index by index with path_id.
     */
    public static Stack<Integer> path_x                     = new Stack<Integer>();                                // 存放x坐标
    /**
     * Column offset n of each placed block, matched with path_id.
     */
    public static Stack<Integer> path_y                     = new Stack<Integer>();                                // 存放y坐标

    /**
     * Counts the cells equal to 0 in Playground.instance.currentState over the LINE_COUNT square,
     * caching the count in emptyNum as well as returning it.
     */
    public static int countEmptyNum() {
        int num = 0;
        for (int x = 0; x < Global.LINE_COUNT; x++) {
            for (int y = 0; y < Global.LINE_COUNT; y++) {
                if (Playground.instance.currentState[x][y] == 0) {
                    num++;
                }
            }
        }
        CheckOfferLogic.emptyNum = num;
        return num;
    }

    /**
     * Returns true when no order and placement of all the blocks fits on state, and false when a
     * best path was stored. blocksId is rearranged during the search but is back in its original
     * order when this returns.
     */
    public static boolean findBestWay(Stack<Integer> blocksId, int[][] state) {
        path_id.clear();
        path_x.clear();
        path_y.clear();
        maxLine = -1;
        long currentStateByte = 0L;
        for (int i = 0; i < Global.LINE_COUNT; i++) {
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                if (state[i][j] == 1) {
                    // Only cells equal to exactly 1 count as occupied. Each row starts at bit i*8,
                    // so one long holds at most 8 rows of 8 columns.
                    currentStateByte = BitOperationHelper.setBitOne(currentStateByte, i * 8 + j);
                }
            }
        }
        findBestWayByte(blocksId, currentStateByte, 0, 0);
        if (maxLine < 0) {
            return true;
        }
        return false;
    }

    /***
     * 检查出boardByte下最优的放法，path存为逆序。
     * 规则：消除行数取最大；行数相同时，取边缘数最小
     * 
     * 原则： 对于当前的一个序列要优先放后面的
     * 
     * @param blocksId 待分析的方块编号组
     * @param boardByte 当前游戏板的状态编码
     * @param lines            到当前位置为止消除的行数
     * @param caseNumber 当前放置的是第几个方块（在maxArray中的序号）
     */
    public static void findBestWayByte(Stack<Integer> blocksId, long boardByte, int lines, int caseNumber) {
        // Recursive case: each remaining block is tried as the next one, so every order of the
        // blocks is explored.
        if (!blocksId.isEmpty()) {
            for (int i = 0; i < blocksId.size(); i++) {
                int blockId = blocksId.get(i);
                // Removing the block stops deeper calls from reusing it. It is put back at the
                // same index once all its positions are tried, which keeps the loop index and the
                // caller's stack valid.
                blocksId.remove(i);
                // Rebinds the shared BaseBlock.total_info to the 8-wide table, so other code
                // reading total_info sees that table after any search.
                BaseBlock.total_info = BaseBlock.total_info_8;
                int[][] matrix = BaseBlock.total_info[blockId];
                long blockByte = 0L;
                int row = matrix.length;
                int col = matrix[0].length;
                for (int k = 0; k < row; k++) {
                    for (int j = 0; j < col; j++) {
                        if (matrix[k][j] == 1) {
                            // Builds the block's mask at offset 0 with the same k*8+j indexing as
                            // the board, so a single shift moves the whole shape.
                            blockByte = BitOperationHelper.setBitOne(blockByte, k * 8 + j);
                        }
                    }
                }
                // Tries offsets from the bottom-right back to the top-left; with LINE_COUNT 8 and
                // a 2x3 block, m runs from 6 down to 0 and n from 5 down to 0.
                for (int m = Global.LINE_COUNT - row; m >= 0; m--) {
                    for (int n = Global.LINE_COUNT - col; n >= 0; n--) {
                        long adjustBlockByte = blockByte >>> (m * 8 + n); // 移位后的方块byte
                        if (BitOperationHelper.canPut(boardByte, adjustBlockByte)) {
                            long placedByte = BitOperationHelper.putBlock(boardByte, adjustBlockByte);
                            int clearLine = BitOperationHelper.canClearBlock(placedByte); // 计算放置后能消除的行数
                            int newMax = lines;
                            if (clearLine > 0) { // 如果可以消除行，则加上之前累计的行数，并清除已满的行
                                newMax += clearLine;
                                // Clearing before recursing lets later blocks use the freed cells.
                                placedByte = BitOperationHelper.clearBlock(placedByte);
                            }
                            // Records this choice in the slot for this depth before descending, so
                            // the base case sees the full chain for the current branch.
                            maxArray[caseNumber * 3] = blockId;
                            maxArray[caseNumber * 3 + 1] = m;
                            maxArray[caseNumber * 3 + 2] = n;
                            findBestWayByte(blocksId, placedByte, newMax, caseNumber + 1);
                        }
                    }
                }
                blocksId.add(i, blockId);
            }
        } else {
            if (lines >= maxLine) { // 消除行数不能小于当前能消除的行数
                int edgeCount = BitOperationHelper.checkEdgeNum(boardByte);
                // A finish wins only with more lines, or with equal lines and fewer edges. A best
                // of 2 lines with 10 edges is replaced by 2 lines with 8 edges, but not by 2 lines
                // with 10 edges, so ties keep the first finish found.
                if (lines > maxLine || lines == maxLine && edgeCount < minEdge) {
                    maxLine = lines;
                    minEdge = edgeCount;
                    path_id.clear();
                    path_y.clear();
                    path_x.clear();
                    // Pushes slots 2, 1, 0 in that order so slot 0, the first block placed, ends
                    // on top of each stack; exactly three slots are read.
                    path_id.add(maxArray[3 * 2]);
                    path_x.add(maxArray[3 * 2 + 1]);
                    path_y.add(maxArray[3 * 2 + 2]);
                    path_id.add(maxArray[3 * 1]);
                    path_x.add(maxArray[3 * 1 + 1]);
                    path_y.add(maxArray[3 * 1 + 2]);
                    path_id.add(maxArray[3 * 0]);
                    path_x.add(maxArray[3 * 0 + 1]);
                    path_y.add(maxArray[3 * 0 + 2]);
                    // Prints the 64 bits of the resulting board to standard output as 0 and 1
                    // characters, row by row with no separators.
                    for (int a = 0; a < 8; a++) {
                        for (int b = 0; b < 8; b++) {
                            if (BitOperationHelper.getBitOne(boardByte, a * 8 + b)) {
                                System.out.print(1);
                            } else {
                                System.out.print(0);
                            }
                        }
                    }
                }
            }
        }
    }

}
