/*
 * Chooses the three block ids offered to the player each turn. offerNewBlockDrama starts from
 * three random ids and, depending on the score against the top score and on
 * CheckOfferLogic.emptyNum, may replace them with a search result. offerNewBlockEvolution places
 * id combinations on the bit board and keeps the one whose best reachable board has the fewest
 * exposed edges, or in the competitive case the most. checkAlive and findDieWay test whether three
 * ids fit in some order. All state is static: searches pass results through shared fields, and
 * updateEntropyControl keeps a run counter across turns that switches intervention off and on.
 */
package com.raltelio.core.builder;

import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.Playground;
import com.raltelio.core.logic.CheckOfferLogic;
import com.raltelio.core.logic.ScoreControl;

import java.util.Collections;
import java.util.List;

public class BlockBuilderA {
    private final static int BLOCK_TOTAL = 31;
    private static final int BLOCK_OFFER_NUM = 3;

    /**
     * targetEdge is the count kept across combinations; minEdge is the lowest count within the
     * combination being searched.
     */
    private static int targetEdge = 0;
    private static int minEdge = 0;
    public static int blockType = 0;

    /**
     * minEdgeId and resStateLong belong to the current combination's lowest count; targetEdgeId
     * and targetStateLong to the combination kept so far.
     */
    private static int[] minEdgeId = new int[BLOCK_OFFER_NUM];
    private static int[] targetEdgeId = new int[BLOCK_OFFER_NUM];
    private static long resStateLong = 0;
    private static long tempStateLong = 0;
    private static long targetStateLong = 0;

    /**
     * lastEntropy is the last offer type, entropyNum how many offers in a row had it, and
     * intervene whether a search may replace the random ids.
     */
    private static int lastEntropy = 0;
    private static int entropyNum = 0;
    private static boolean intervene = true;

    /**
     * Set by the recursive checkAlive once all three ids are placed; the public checkAlive resets
     * it first.
     */
    private static boolean Alive = false;

    public static int[] offerNewBlockDrama() {

        boolean isBestWay = false;
        boolean isCompetitive = false;

        int[] offerBlockIds = new int[]{0, 0, 0};
        final int topScore = ScoreControl.topScore;

        if (topScore > 0) {
            int tempScore = ScoreControl.currentScore;
            // With topScore 1200: best way up to 300 or from 400 to 1000, competitive from 300 to
            // 400 or from 1400 up (the 5/6 test is implied by 7/6). Scores 300 and 400 pass both,
            // and the best-way branch wins.
            if (tempScore <= topScore / 4 && topScore >= 0
                || tempScore <= topScore * 5 / 6 && tempScore >= topScore / 3) {
                isBestWay = true;
            }
            if ((tempScore <= topScore / 3 && tempScore >= topScore / 4)
                || (tempScore >= topScore * 5 / 6 && tempScore >= topScore * 7 / 6)) {
                isCompetitive = true;
            }
        } else {
            int tempScore = ScoreControl.currentScore;
            // Best way at or under 500 or from 600 to 1200, competitive from 500 to 600; 500 and
            // 600 go to best way.
            if (tempScore <= 500 || (tempScore <= 1200 && tempScore >= 600)) {
                isBestWay = true;
            }
            if (tempScore <= 600 && tempScore >= 500) {
                isCompetitive = true;
            }
        }
        BlockBuilderStatistics.logPlayerOfferBlock(isCompetitive, isBestWay);

        blockType = 0;
        for (int i = 0; i < BLOCK_OFFER_NUM; i++) {
            offerBlockIds[i] = BlockBuilderHelper.offerNewBlockIdRandom();
        }

        // blockType 0 means random, 1 best way, 2 competitive. Best way needs emptyNum at most 40;
        // competitive needs at least 40 and random ids that can all be placed.
        if (isBestWay) {
            if (CheckOfferLogic.emptyNum <= 40 && intervene) {
                offerBlockIds = offerNewBlockEvolution(Playground.instance.currentState, true);
                blockType = 1;
            }
        } else if (isCompetitive && checkAlive(offerBlockIds, BitOperationHelper
                .stateToLong(Playground.instance.currentState))
                && CheckOfferLogic.emptyNum >= 40 && intervene) {
            offerBlockIds = offerNewBlockEvolution(Playground.instance.currentState, false);
            blockType = 2;
        }

        updateEntropyControl(blockType);

        return offerBlockIds;
    }

    private static void updateEntropyControl(int blockType) {
        // entropyNum is the run length of equal types, restarting at 1 on a change. Trace: types
        // 1,1 turn intervention off, offers then stay random, and 0,0 turn it back on; alternating
        // 1 and 2 never trips it.
        if (blockType == lastEntropy) {
            entropyNum++;
        } else {
            lastEntropy = blockType;
            entropyNum = 0;
            entropyNum++;
        }
        if (blockType != 0 && entropyNum >= 2) {
            intervene = false;
        }
        if (blockType == 0 && entropyNum >= 2) {
            intervene = true;
        }
    }

    public static boolean checkAlive(int[] blocksID, long currentState) {
        Alive = false;
        // Tries all six orders; the helper only sets Alive, so the flag is read after each order
        // and the first success returns.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (j != i) {
                    for (int k = 0; k < 3; k++) {
                        if (k != i && k != j) {
                            checkAlive(blocksID[i], blocksID[j], blocksID[k], currentState, 0);
                            if (Alive) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public static int[] findDieWay(long state) {
        int[] blocks = new int[3];
        // Starting each id at the previous one lists every multiset of three once (5456 for 31
        // ids); order is irrelevant since checkAlive tries all orders. Returns the first triple
        // that cannot all be placed.
        for (int b1 = 0; b1 < BLOCK_TOTAL; b1++) {
            blocks[0] = b1;
            for (int b2 = b1; b2 < BLOCK_TOTAL; b2++) {
                blocks[1] = b2;
                for (int b3 = b2; b3 < BLOCK_TOTAL; b3++) {
                    blocks[2] = b3;
                    if (!checkAlive(blocks, state)) {
                        return blocks;
                    }
                }
            }
        }
        return new int[]{-1, -1, -1};
    }

    private static void checkAlive(int b1, int b2, int b3, long currentState, int level) {
        if (level >= 3) {
            Alive = true;
            return;
        }
        int[] bId = new int[]{b1, b2, b3};
        // An id of -1 ends this branch without setting Alive.
        if (bId[level] == -1) {
            return;
        }
        int[][] block = BaseBlock.total_info_8[bId[level]];
        int rows = block.length;
        int cols = block[0].length;
        long blockBits = 0;
        // The shape is built at the top-left; shifting right by i*8+j moves it down i rows and
        // right j columns, and the loop bounds keep its far edge within LINE_COUNT.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (block[i][j] == 1) {
                    blockBits = BitOperationHelper.setBitOne(blockBits, (i * 8 + j));
                }
            }
        }
        for (int i = Global.LINE_COUNT - rows; i >= 0; i--) {
            for (int j = Global.LINE_COUNT - cols; j >= 0; j--) {
                long shifted = blockBits >>> (i * 8 + j);
                if (BitOperationHelper.canPut(currentState, shifted)) {
                    long nextState = BitOperationHelper.putBlock(currentState, shifted);
                    // Full lines are cleared after each placement, so later ids meet the board the
                    // player would see.
                    if (BitOperationHelper.canClearBlock(nextState) > 0) {
                        nextState = BitOperationHelper.clearBlock(nextState);
                    }
                    checkAlive(b1, b2, b3, nextState, level + 1);
                }
            }
        }
    }

    /**
     * Restores the entropy control to its start, with intervention allowed.
     */
    public static void init() {
        lastEntropy = 0;
        entropyNum = 0;
        intervene = true;
    }

    private static void initValue(boolean isBestWay) {
        if (isBestWay) {
            // Sentinels: for best way any combination with a placement replaces it; competitive
            // keeps higher counts, so the first placeable combination wins.
            targetEdge = Integer.MAX_VALUE;
        } else {
            targetEdge = Integer.MIN_VALUE;
        }
    }

    public static int[] offerNewBlockEvolution(int[][] dataState, boolean isBestWay) {
        int[] resBlocks = new int[3];
        long startTime = System.currentTimeMillis();
        initValue(isBestWay);
        final long tempLong = BitOperationHelper.stateToLong(dataState);
        List<Integer> listId = BlockBuilderHelper.getBlockIdList();
        Collections.shuffle(listId);
        // Kept when no pair fits at all: an id of the list on today's board.
        targetEdgeId = new int[]{listId.get(0), listId.get(0), 0};
        targetStateLong = tempLong;
        // Phase one judges ordered pairs by levels 0 and 1 only; index 2 is a placeholder 0 that
        // maxNum 2 never reaches. minEdge resets per pair, and ties keep the earlier pair in
        // shuffled order.
        for (Integer v1 : listId) {
            resBlocks[0] = v1;
            for (Integer v2 : listId) {
                resBlocks[1] = v2;
                resBlocks[2] = 0;
                minEdge = Integer.MAX_VALUE;
                findBestWayByte(resBlocks, tempLong, 0, 2, 0);
                updateTargetItem(isBestWay);
            }
            // After 100 ms the remaining first ids are skipped, so only a random prefix of the
            // shuffled list may be tried.
            if ((System.currentTimeMillis() - startTime) > 100) {
                break;
            }
        }

        // Phase two keeps the chosen pair and tries each third id alone on the board that pair
        // reached.
        tempStateLong = targetStateLong;
        // third block
        initValue(isBestWay);
        int[] tempBlockId = targetEdgeId.clone();
        // Kept when no third block fits.
        targetEdgeId[2] = listId.get(0);
        for (Integer v1 : listId) {
            tempBlockId[2] = v1;
            minEdge = Integer.MAX_VALUE;
            findBestWayByte(tempBlockId, tempStateLong, 2, 3, 0);
            updateTargetItem(isBestWay);
        }
        return targetEdgeId.clone();
    }

    /**
     * Best-way keeps the lowest edge count. Otherwise the highest of each combination's best
     * placement is kept; a combination with no placement at all has none and is skipped. The
     * kept combination's board goes to targetStateLong.
     */
    private static void updateTargetItem(boolean isBestWay) {
        if (isBestWay) {
            if (targetEdge > minEdge) {
                targetEdge = minEdge;
                targetEdgeId = minEdgeId;
                targetStateLong = resStateLong;
            }
        } else {
            if (targetEdge < minEdge && minEdge != Integer.MAX_VALUE) {
                targetEdge = minEdge;
                targetEdgeId = minEdgeId;
                targetStateLong = resStateLong;
            }
        }
    }

    private static void findBestWayByte(int[] resBlocks, long dataState, int currentLevel, int
            maxNum, int eNum) {
        // All ids up to maxNum are placed: keep the lowest count with a copy of the ids, since
        // callers keep rewriting resBlocks, plus the board it came from.
        if (currentLevel >= maxNum) {
            int tempNum = BitOperationHelper.checkEdgeNum(dataState);
            if (tempNum < minEdge) {
                minEdge = tempNum;
                minEdgeId = resBlocks.clone();
                resStateLong = dataState;
            }
            return;
        }
        // Points the shared BaseBlock.total_info at total_info_8 on every call.
        BaseBlock.total_info = BaseBlock.total_info_8;
        int[][] block = BaseBlock.total_info[resBlocks[currentLevel]];
        int rows = block.length;
        int cols = block[0].length;
        long blockBits = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (block[i][j] == 1) {
                    blockBits = BitOperationHelper.setBitOne(blockBits, (i * 8 + j));
                }
            }
        }
        for (int i = Global.LINE_COUNT - rows; i >= 0; i--) {
            for (int j = Global.LINE_COUNT - cols; j >= 0; j--) {
                long shifted = blockBits >>> (i * 8 + j);
                if (BitOperationHelper.canPut(dataState, shifted)) {
                    long nextState = BitOperationHelper.putBlock(dataState, shifted);
                    if (BitOperationHelper.canClearBlock(nextState) > 0) {
                        nextState = BitOperationHelper.clearBlock(nextState);
                    }
                    // Every fitting position recurses, so the leaf sees every reachable board.
                    findBestWayByte(resBlocks, nextState, currentLevel + 1, maxNum, eNum);
                }
            }
        }
    }


}
