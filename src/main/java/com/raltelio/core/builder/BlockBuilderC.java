/*
 * Picks the three block ids offered to the player on a board held as a 64-bit mask, either at
 * random or steered by the score. offerNewBlockDrama places the current score in a band derived
 * from the top score and a difficulty config, and may swap the random offer for one built by
 * offerNewBlockEvolution. That method runs findBestWayByte, a brute-force placement search, to
 * rank block pairs and then a third block by the edge count BitOperationHelper reports. checkAlive
 * tests whether the random offer can be fully placed in some order. All state is static and shared
 * between calls: the search writes its best result to minEdge, minEdgeId and resStateLong, the
 * picker writes to targetEdgeId and targetState, and updateEntropyControlB keeps a streak that
 * switches intervene, which init resets.
 */
package com.raltelio.core.builder;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.Playground;
import com.raltelio.core.loader.ConfigBean;
import com.raltelio.core.logic.CheckOfferLogic;
import com.raltelio.core.logic.ScoreControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BlockBuilderC {
    /**
     * Kind of the last offer: 0 random, 1 evolution with isSmall true, 2 evolution with isSmall
     * false, 3 growing band chosen but the random offer has no placing order, so it is kept.
     */
    public static int blockType = 0;
    /**
     * Length of the current run of equal offer kinds; lastEntropy holds that kind, and -1 means no
     * run has started.
     */
    public static int entropyNum = 0;
    /**
     * Smallest edge count the current findBestWayByte search has reached; it is set to
     * Integer.MAX_VALUE before each search so that any completed placement beats it.
     */
    private static int minEdge;
    public static int[] entropyArray;
    private static ConfigBean configBean;
    private static int lastEntropy = -1;
    /**
     * Id triple and resulting board of the placement that last lowered minEdge; addToMap copies
     * them into its maps.
     */
    private static int[] minEdgeId = new int[3];
    private static long resStateLong;
    /**
     * Result flag written by the recursive checkAlive; the array overload clears it before each
     * test.
     */
    private static boolean Alive;
    /**
     * Ids and board chosen by updateTargetItem; offerNewBlockEvolution seeds them with fallbacks
     * before each phase.
     */
    private static int[] targetEdgeId = new int[3];
    private static long targetState;
    /**
     * Whether an offer kind 1 or 2 may be built; updateEntropyControlB turns it off and on again.
     */
    private static boolean intervene = true;

    /**
     * Resets only the streak state; blockType and the search fields are overwritten on the next
     * offer.
     */
    public static void init() {
        lastEntropy = -1;
        entropyNum = 0;
        intervene = true;
    }


    public static int[] offerNewBlockDrama() {
        int optimumScore = ScoreControl.beginTopScore;
        int currentScore = ScoreControl.currentScore;

        blockType = 0;
        // Must be set before offerNewBlockEvolution and updateTargetItem, which read configBean.
        configBean = Assets.configBeans.get(101);

        int[] offerBlockIds;
        boolean shouldEntropySub;
        boolean shouldEntropyAdd;
        // 0-这个分数取决于 0~最大得分，根据不同的游戏模式区间会有变化
        int entropySubLimit = optimumScore / 3 - Assets.hardScoreBeans.getHardScoreConfigBean(optimumScore).getLow() / 2;
        int entropyAddLimit1 = optimumScore / 3 - Assets.hardScoreBeans.getHardScoreConfigBean(optimumScore).getLow() / 2;
        int entropyAddLimit2 = optimumScore / 3 + Assets.hardScoreBeans.getHardScoreConfigBean(optimumScore).getLow() / 2;
        int entropyAddLimit3 = optimumScore / 3 + Assets.hardScoreBeans.getHardScoreConfigBean(optimumScore).getLow() / 2;
        int entropyAddLimit4 = optimumScore * 5 / 6;
        // The four limits reduce to two cut points around a third of the top score. Example: top
        // 3000 with low 600 gives 700, 1300 and 2500, so a score of 500 or 2000 picks the
        // shrinking path, 1000 picks the growing path, and 2800 or a negative score picks neither.
        if (currentScore >= 0 && currentScore <= entropySubLimit) {
            shouldEntropySub = true;
            shouldEntropyAdd = false;
        } else if (currentScore > entropyAddLimit1 && currentScore <= entropyAddLimit2) {
            shouldEntropySub = false;
            shouldEntropyAdd = true;
        } else if (currentScore > entropyAddLimit3 && currentScore <= entropyAddLimit4) {
            shouldEntropySub = true;
            shouldEntropyAdd = false;
        } else {
            shouldEntropySub = false;
            shouldEntropyAdd = false;
        }

        // 强制指定出块类型
        if (Global.offerBlockType == 1) {
            // offerBlockType 1 forces the shrinking path and 2 forces the growing path, whatever
            // the score; any other value keeps the band result.
            shouldEntropySub = true;
            shouldEntropyAdd = false;
        } else if (Global.offerBlockType == 2) {
            shouldEntropySub = false;
            shouldEntropyAdd = true;
        }

        boolean isOfferEntropySubBlock;
        boolean isOfferEntropyAddBlock;

        // Logged before the board checks below, so a logged flag can be true even when the offer
        // stays random.
        BlockBuilderStatistics.logPlayerOfferBlock(shouldEntropyAdd, shouldEntropySub);

        // Example: with getEntropySubBlockNum 20, the shrinking offer needs emptyNum at most 44;
        // the growing offer needs emptyNum at least 64 minus its own count.
        isOfferEntropySubBlock = shouldEntropySub && CheckOfferLogic.emptyNum <= 64 - configBean.getEntropySubBlockNum();
        isOfferEntropyAddBlock = shouldEntropyAdd && CheckOfferLogic.emptyNum >= 64 - configBean.getEntropyAddBlockNum();

        // The random offer is always built: it is the fallback whenever no evolution runs, and it
        // is what checkAlive tests.
        offerBlockIds = BlockBuilderHelper.generateRandomNewBlockArray();

        if (isOfferEntropySubBlock) {
            if (intervene) {
                // findBlockArrayByScore supplies the id pool, which needs at least three ids, or
                // offerNewBlockEvolution fails on get.
                offerBlockIds = offerNewBlockEvolution(Playground.instance.currentState, true, configBean.findBlockArrayByScore(currentScore));
                blockType = 1;
            }
        } else if (isOfferEntropyAddBlock) {
            // 选择一个概率,找出最差的一种搭配
            long state = BitOperationHelper.stateToLong(Playground.instance.currentState);
            // 判断是否有一种搭配会死
            if (!checkAlive(offerBlockIds, state)) {
                // Keeps the random offer and records kind 3, which updateEntropyControlB counts as
                // 0.
                blockType = 3;
            } else {
                if (intervene) {
                    offerBlockIds = offerNewBlockEvolution(Playground.instance.currentState, false, configBean.findBlockArrayByScore(currentScore));
                    blockType = 2;
                }
            }
        }
        // With intervene false, blockType stays 0 here, so runs of non-intervened offers also
        // build the streak that turns intervene back on.
        updateEntropyControlB(blockType);
        return offerBlockIds;
    }

    /**
     * Two phases on static state: choose an ordered pair of ids and the board after placing both,
     * then a third id placed on that board. Each phase collects results keyed by minimum edge
     * count and picks a rank by a random rate.
     */
    private static int[] offerNewBlockEvolution(int[][] playgroundArray, boolean isSmall, int[] todayBlockArray) {
        int[] proAddEdgeId = new int[3];
        // 计算开始时间
        long startTime = System.currentTimeMillis();
        initValue(isSmall);
        long playgroundBit = BitOperationHelper.stateToLong(playgroundArray);
        // 0-优先选择分数最小的那个 第二优先 随机。
        List<Integer> todayBlockIds = new ArrayList<>();
        for (int item : todayBlockArray) {
            todayBlockIds.add(item);
        }
        // Shuffling changes which pair is found first, and findBestWayByte and addToMap both keep
        // the first result among equal counts.
        Collections.shuffle(todayBlockIds);
        // Kept when no pair fits at all: two of today's ids on today's board.
        targetEdgeId = new int[]{todayBlockIds.get(0), todayBlockIds.get(1), 0};
        targetState = playgroundBit;

        // 5-这三位数字是出块方块组合
        // 边界点
        TreeMap<Integer, Vector3> map = new TreeMap<>();
        // 边界点图像
        HashMap<Integer, Long> edgeStateMap = new HashMap<>();
        // Every ordered pair of distinct positions is tried, so 4 ids give 12 searches; equal ids
        // at two positions are still tried as a pair.
        for (int x = 0; x < todayBlockIds.size(); x++) {
            proAddEdgeId[0] = todayBlockIds.get(x);

            for (int y = 0; y < todayBlockIds.size(); y++) {
                if (x != y) {
                    proAddEdgeId[1] = todayBlockIds.get(y);
                    proAddEdgeId[2] = 0;
                    minEdge = Integer.MAX_VALUE;
                    findBestWayByte(proAddEdgeId, playgroundBit, 0, 2, 0);
                    // A value still at Integer.MAX_VALUE means no placement of both blocks fitted;
                    // the 144 bound also drops any larger count.
                    if (minEdge <= 144) {
                        addToMap(map, edgeStateMap, isSmall);
                    }
                }
            }
            // Checked only after a whole inner loop, so the phase can run past 100 ms, and pairs
            // led by later ids are skipped.
            if (System.currentTimeMillis() - startTime > 100L) break;
        }
        updateTargetItem(isSmall, map, edgeStateMap);

        //==================================== 分隔符 ==============================================
        //=============================== 为获得的第一个数组寻找搭配 =================================

        map.clear();
        edgeStateMap.clear();

        initValue(isSmall);
        // Cloned so that writing proAddEdgeId[2] in the loop below does not change targetEdgeId.
        proAddEdgeId = targetEdgeId.clone();
        playgroundBit = targetState;
        // The Integer cast removes by value rather than by index, and only the first match of each
        // id.
        todayBlockIds.remove((Integer) proAddEdgeId[0]);
        todayBlockIds.remove((Integer) proAddEdgeId[1]);
        // Kept when no third block fits.
        targetEdgeId[2] = todayBlockIds.get(0);

        for (int item : todayBlockIds) {
            proAddEdgeId[2] = item;
            minEdge = Integer.MAX_VALUE;
            // Depth 2 to 3 places only the third id, on the board already holding the chosen pair.
            findBestWayByte(proAddEdgeId, playgroundBit, 2, 3, 0);
            if (minEdge <= 144) {
                addToMap(map, edgeStateMap, isSmall);
            }
        }
        updateTargetItem(isSmall, map, edgeStateMap);
        // A copy is returned so the caller does not hold the static array.
        return targetEdgeId.clone();
    }

    /**
     * Example from a fresh start: kind 1, then kind 1 makes entropyNum 2 and turns intervene off;
     * the next two offers come out 0, and the second of them turns it back on. Mixing 1 and 2
     * restarts the count.
     */
    private static void updateEntropyControlB(int blockEntropyType) {
        if (blockEntropyType == 3) blockEntropyType = 0;
        if (blockEntropyType == lastEntropy) {
            entropyNum++;
        } else {
            lastEntropy = blockEntropyType;
            entropyNum = 0;
            entropyNum++;
        }
        if ((blockEntropyType != 0) && entropyNum >= 2) {
            intervene = false;
        }
        if (blockEntropyType == 0 && entropyNum >= 2) {
            intervene = true;
        }
    }

    private static void updateEntropyControlC(int blockEntropyType, int[] mode) {
        entropyArray = mode;
        if (blockEntropyType == lastEntropy) {
            entropyNum++;
            if (blockEntropyType == 1 || blockEntropyType == 2) {
                entropyNum = entropyNum % mode.length;
            }
        } else {
            lastEntropy = blockEntropyType;
            entropyNum = 0;
        }
        if (((blockEntropyType == 1) && mode[entropyNum] == 1) || ((blockEntropyType == 2) && mode[entropyNum] == 1)) {
            intervene = true;
        } else {
            intervene = false;
        }
    }

    /**
     * Keeps one triple per edge count: a new count is always stored, and an existing one is
     * replaced only by a triple with fewer repeated ids.
     */
    private static void addToMap(TreeMap<Integer, Vector3> map, HashMap<Integer, Long> edgeStateMap, boolean isSmall) {
        boolean updateMap = false;
        if (map.size() == 0) {
            updateMap = true;
        } else if (!map.containsKey(minEdge)) {
            updateMap = true;
        } else if (checkSameInt(minEdgeId) < checkSameInt(new int[]{(int) map.get(minEdge).x, (int) map.get(minEdge).y, (int) map.get(minEdge).z})) {
            updateMap = true;
        }

        if (updateMap) {
            map.put(minEdge, new Vector3(minEdgeId[0], minEdgeId[1], minEdgeId[2]));
            edgeStateMap.put(minEdge, BlockBuilderC.resStateLong);
        }
    }

    /**
     * 更新 targetItem
     */
    private static void updateTargetItem(boolean isSmall, TreeMap<Integer, Vector3> map, HashMap<Integer, Long> edgeStateMap) {
        // The shrinking path draws a rate in [0, getEntropySubLimits), favouring the low edge
        // counts at the front of the TreeMap.
        if (isSmall) {
            updateTargetItem(map, edgeStateMap, isSmall, MathUtils.random() * configBean.getEntropySubLimits());
        } else {
            // The growing path draws a rate in (getEntropyAddLimits, 1], favouring high counts;
            // with 0.8 and a random 0.5 the rate is 0.9, so 11 entries give rank 9.
            updateTargetItem(map, edgeStateMap, isSmall, 1.0f - (1.0f - configBean.getEntropyAddLimits()) * MathUtils.random());
        }
    }


    private static void updateTargetItem(TreeMap<Integer, Vector3> map, HashMap<Integer, Long> edgeStateMap, boolean isSmall, float rate) {
        // Picks the entry at rank n in ascending edge-count order. For example, with 5 entries and
        // rate 0.6, n = (int) 2.4 = 2, the third smallest. If the map is empty, n is 0 and the
        // loop never runs, so targetEdgeId and targetState keep what offerNewBlockEvolution set.
        int n = (int) (rate * (map.size() - 1));
        int i = 0;

        for (Map.Entry<Integer, Vector3> entry : map.entrySet()) {
            Integer key = entry.getKey();
            if (i == n) {
                targetEdgeId = new int[]{(int) entry.getValue().x, (int) entry.getValue().y, (int) entry.getValue().z};
                targetState = edgeStateMap.get(key);
            }
            i++;
        }
    }


    /**
     * Depth-first search over every position of idArray[searchDepth] up to maxDepth - 1, each
     * placed in turn; at the leaf it keeps the board with the fewest edges, taking the first one
     * found when counts are equal.
     */
    private static void findBestWayByte(int[] idArray, long playgroundBit, int searchDepth, int maxDepth, int roundCount) {
        if (searchDepth >= maxDepth) {
            int edgeNum = BitOperationHelper.checkEdgeNum(playgroundBit);

            if (edgeNum < minEdge) {
                minEdge = edgeNum;
                minEdgeId = idArray.clone();
                BlockBuilderC.resStateLong = playgroundBit;
            }
            return;
        }

        int baseResId = idArray[searchDepth];

        // Also assigns BaseBlock.total_info as a side effect, so other readers of that field see
        // the 8-wide table afterwards.
        int[][][] info = BaseBlock.total_info = BaseBlock.total_info_8;
        int aimYCount = info[baseResId].length;
        int aimXCount = info[baseResId][0].length;

        long blockBit = 0;
        for (int j = 0; j < aimYCount; j++) {
            for (int i = 0; i < aimXCount; i++) {
                if (info[baseResId][j][i] == 1) {
                    // Bit j * 8 + i holds shape cell (row j, column i), the row-major layout of an
                    // 8-wide board.
                    blockBit = BitOperationHelper.setBitOne(blockBit, j * 8 + i);
                }
            }
        }

        // Positions are scanned from the bottom-right offset toward the top-left, so that order
        // decides ties.
        for (int startY = Global.LINE_COUNT - aimYCount; startY >= 0; startY--) { // 下
            for (int startX = Global.LINE_COUNT - aimXCount; startX >= 0; startX--) {// 右
                // 需要首先判断是否可以放下
                long shifted = blockBit >>> startY * 8 + startX;
                if (BitOperationHelper.canPut(playgroundBit, shifted)) {
                    long offerBlockBit = BitOperationHelper.putBlock(playgroundBit, shifted);
                    // Full lines are cleared before the next block is placed, so later blocks see
                    // the cleared board.
                    int clearRound = BitOperationHelper.canClearBlock(offerBlockBit);
                    if (clearRound > 0) {
                        offerBlockBit = BitOperationHelper.clearBlock(offerBlockBit);
                    }
                    findBestWayByte(idArray, offerBlockBit, searchDepth + 1, maxDepth, roundCount);
                }
            }
        }
    }


    /**
     * Returns 2 when all three ids match, 1 when exactly one pair does, else 0; e.g. {3,3,0} gives
     * 1.
     */
    private static int checkSameInt(int[] blockIds) {
        if (blockIds[0] == blockIds[1] && blockIds[0] == blockIds[2]) {
            return 2;
        }
        if (blockIds[0] == blockIds[1] || blockIds[0] == blockIds[2] || blockIds[1] == blockIds[2]) {
            return 1;
        }
        return 0;
    }


    private static void initValue(boolean isSmall) {
    }

    /**
     * Tries the six orders of the three ids and returns true at the first order in which all three
     * can be placed one after another.
     */
    private static boolean checkAlive(int[] blockIds, long state) {
        Alive = false;

        for (int index0 = 0; index0 < 3; index0++) {
            for (int index1 = 0; index1 < 3; index1++) {
                if (index1 != index0) {
                    for (int index2 = 0; index2 < 3; index2++) {
                        if (index2 != index0 && index2 != index1) {
                            // 递归检查每种放置顺序
                            checkAlive(blockIds[index0], blockIds[index1], blockIds[index2], state, 0);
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

    /**
     * Recurses over every position of the block at this depth; reaching depth 3 means all three
     * were placed and sets Alive.
     */
    private static void checkAlive(int blockId1, int blockId2, int blockId3, long playgroundBit, int depth) {
        if (depth >= 3) {
            Alive = true;
            return;
        }
        int[] blockIds = new int[]{blockId1, blockId2, blockId3};
        int[][][] info = BaseBlock.total_info_8;
        // 当只剩下两个的时候，就不考虑三个的情况了
        if (blockIds[depth] == -1) return;
        int aimYCount = info[blockIds[depth]].length;
        int aimXCount = info[blockIds[depth]][0].length;
        long blockBit = 0;
        for (int j = 0; j < aimYCount; j++) {
            for (int i = 0; i < aimXCount; i++) {
                if (info[blockIds[depth]][j][i] == 1) {
                    blockBit = BitOperationHelper.setBitOne(blockBit, j * 8 + i);
                }
            }
        }
        for (int startY = Global.LINE_COUNT - aimYCount; startY >= 0; startY--) { // 下
            for (int startX = Global.LINE_COUNT - aimXCount; startX >= 0; startX--) {// 右
                long shifted = blockBit >>> startY * 8 + startX;
                if (BitOperationHelper.canPut(playgroundBit, shifted)) {
                    long offerBlockBit = BitOperationHelper.putBlock(playgroundBit, shifted);
                    int clearRound = BitOperationHelper.canClearBlock(offerBlockBit);
                    if (clearRound > 0) {
                        offerBlockBit = BitOperationHelper.clearBlock(offerBlockBit);
                    }
                    // Passes the board with full lines already cleared, as in findBestWayByte, so
                    // the next block sees the cleared board.
                    checkAlive(blockId1, blockId2, blockId3, offerBlockBit, depth + 1);
                }
            }

        }
    }


}
