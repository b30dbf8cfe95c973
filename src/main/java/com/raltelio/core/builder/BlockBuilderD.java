/*
 * Chooses the next three block ids by steering between random, easier and harder offers, based on
 * where the current score sits against score bands built around the starting top score.
 * offerNewBlockDrama classifies the score, and inOfferBlock runs a four-step loop whose first two
 * steps may be influenced and whose last two are random. offerInfluenceBlock then picks an easy or
 * hard evolution. The evolution search places candidate blocks in every position on a bit-packed
 * copy of the board and ranks the combinations by BitOperationHelper.checkEdgeNum. All state is
 * static, so each call reads and writes the values the previous call left behind.
 */
package com.raltelio.core.builder;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.Playground;
import com.raltelio.core.loader.ConfigCBean;
import com.raltelio.core.loader.HardScoreCBean;
import com.raltelio.core.logic.CheckOfferLogic;
import com.raltelio.core.logic.ScoreControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BlockBuilderD {

    /**
     * Kind of the last offer: 0 is random, 1 is an easy evolution, 2 is a hard evolution, and 3 is
     * a hard-loop random triple that no order of placement can fit.
     */
    public static int blockType;
    /**
     * Set by the recursive checkAlive once all three blocks are placed; the array overload resets
     * it before each search.
     */
    private static boolean Alive = false;
    /**
     * Counts the loops started with a roll at step 0; reStart zeroes it.
     */
    public static int influenceNum = 0;
    /**
     * Counts every offer that passes through inOfferBlock; reStart zeroes it.
     */
    public static int offerNum = 0;
    /**
     * Text of the step-0 roll, its threshold and the loop it chose; interruptLoop clears it.
     */
    public static String randomStr = "";
    /**
     * Text "[lo,hi)" of the high band, rebuilt on each classification; mid and low below work the
     * same way.
     */
    public static String high;

    /**
     * resStateLong, minEdge and minEdgeId hold the best result of the current findBestWayByte
     * search: the board after placement, its lowest edge count and the ids that reached it.
     * addToMap reads all three.
     */
    private static long resStateLong = 0;
    private static int minEdge;
    private static int[] minEdgeId = new int[3];

    private static int inLoopStep;//循环的第几步骤
    private static final int LOOP_ROUND = 4;//循环的回合数
    private static final int DO_ROUND = 2;//循环中前几步施加影响，之后随机
    private static OfferType inLoopType = OfferType.none;//循环的类型

    public enum OfferType {
        add, sub, random, none
    }

    /**
     * Text of the rank rate and its limit from the last updateTargetItem; it is reset to empty on
     * each offer.
     */
    public static String degree = "";
    /**
     * Stays -1 until checkBlockNum fills it with the config's block threshold; blockNum below gets
     * the filled-cell count the same way.
     */
    public static int judgeNum = -1;
    public static int blockNum = -1;
    public static String mid;
    public static String low;
    /**
     * Band centre used by the last classification, or 499 when the starting top score was not
     * positive.
     */
    public static int topScore;
    /**
     * Ids and the resulting board picked by the last updateTargetItem, which
     * offerNewBlockEvolution seeds with fallback values.
     */
    private static int[] targetEdgeId = new int[3];
    private static long targetState = 0;
    private static int easySubNum = 2;//[2,1] easy强制次数，hard强制次数。
    private static int hardSubNum = 1;//[2,1]
    /**
     * Type of the previous offer; a different type on the next offer restarts the loop.
     */
    private static OfferType lastScoreType = OfferType.none;
    /**
     * Chosen at each influenced step, then read by checkBlockNum, offerInfluenceBlock and
     * updateTargetItem.
     */
    private static ConfigCBean configCBean;

    private static void initValue(boolean subLoop) {
    }

    /**
     * 入口
     */
    public static int[] offerNewBlockDrama() {
        int topScore = ScoreControl.beginTopScore;
        int curScore = ScoreControl.currentScore;
        OfferType offerType = checkTypeByScore(curScore, topScore);//根据分数获得掉落类型
        int[] res = inOfferBlock(offerType, curScore, topScore);
        // Stored after the offer so that the next inOfferBlock compares against this type;
        // interruptLoop clears it to none.
        lastScoreType = offerType;
        return res;
    }

    /**
     * Bands of width low, medium and high from HardScoreCBean are centred on one third, two thirds
     * and all of topScore. A score inside any band gets add; otherwise it gets sub below topScore
     * and random at or above it. Global.offerBlockType 1 or 2 forces sub or add. Example: topScore
     * 600 and low width 100 give [150,250), so a score of 200 yields add. Integer division drops
     * odd halves.
     */
    private static OfferType checkTypeByScore(int curScore, int topScore) {
        // A non-positive top score is replaced by 499, both for the bean lookup and for the bands.
        if (topScore <= 0) {
            topScore = 499;
        }
        HardScoreCBean hardScoreCBean = Assets.hardScoreCBeans.getHardScoreCBean(topScore);
        int lowTemp = hardScoreCBean.getLow();
        int midTemp = hardScoreCBean.getMedium();
        int highTemp = hardScoreCBean.getHigh();

        BlockBuilderD.topScore = topScore;
        int lowL = topScore / 3 - lowTemp / 2;
        int lowR = topScore / 3 + lowTemp / 2;
        low = "[" + lowL + "," + lowR + ")";
        int midL = topScore * 2 / 3 - midTemp / 2;
        int midR = topScore * 2 / 3 + midTemp / 2;
        mid = "[" + midL + "," + midR + ")";
        int highL = topScore - highTemp / 2;
        int highR = topScore + highTemp / 2;
        high = "[" + highL + "," + highR + ")";
        OfferType targetBlockType;
        // Only a default: the band checks below override it, so a score above topScore that falls
        // inside the high band still gets add.
        if (curScore >= topScore) {
            targetBlockType = OfferType.random;
        } else {
            targetBlockType = OfferType.sub;
        }
        if (curScore >= lowL && curScore < lowR) {
            targetBlockType = OfferType.add;
        }
        if (curScore >= midL && curScore < midR) {
            targetBlockType = OfferType.add;
        }
        if (curScore >= highL && curScore < highR) {
            targetBlockType = OfferType.add;
        }
        if (Global.offerBlockType == 1) {
            targetBlockType = OfferType.sub;
        } else if (Global.offerBlockType == 2) {
            targetBlockType = OfferType.add;
        }
        // Argument order is hard, then easy: add counts as hard, sub as easy, and random as
        // neither.
        BlockBuilderStatistics.logPlayerOfferBlock(targetBlockType == OfferType.add, targetBlockType == OfferType.sub);
        return targetBlockType;
    }

    private static int[] inOfferBlock(OfferType offerType, int curScore, int topScore) {
        // Reset on each offer so values from the previous offer do not carry over when this one
        // takes a path that never sets them.
        judgeNum = -1;
        blockNum = -1;
        degree = "";
        offerNum++;
        // A change of type restarts the loop; none means a loop was just reset, so it does not
        // count as a change.
        if (lastScoreType != offerType && lastScoreType != OfferType.none) {
            interruptLoop();
        }

        // Steps 0 and 1 are influenced and steps 2 and 3 are random; after step 3 the loop
        // restarts at 0.
        if (inLoopStep >= LOOP_ROUND) {
            interruptLoop();
        }

        if (offerType == OfferType.random) {//计算一波中断，单要出random了。
            interruptLoop();
            blockType = 0;
            return BlockBuilderHelper.generateRandomNewBlockArray();
        }

        // Steps 2 and 3 skip the config and return a random triple, still advancing the step.
        if (isInfluencedStep()) {//检测是否要开始随机
            configCBean = obtConfigCBean(offerType, topScore);
        } else {
            inLoopStep++;
            blockType = 0;
            return BlockBuilderHelper.generateRandomNewBlockArray();//完全随机
        }
        // A board too empty for the config's threshold falls back to random and resets the loop.
        offerType = checkBlockNum(offerType);//检查方块数量
        if (offerType != OfferType.random) {
            return offerInfluenceBlock(offerType, curScore, topScore);
        } else {
            interruptLoop();
            blockType = 0;
            return BlockBuilderHelper.generateRandomNewBlockArray();
        }
    }

    /**
     * Example: a threshold of 20 with 44 empty cells gives 20 filled, which is not below 20, so
     * the type stays; 45 empty cells give 19 and switch the type to random.
     */
    private static OfferType checkBlockNum(OfferType offerType) {
        int judgeNumT = judgeNum = configCBean.getBlockNum();
        int blockNumT = blockNum = 64 - CheckOfferLogic.emptyNum;
        if (offerType == OfferType.sub && blockNumT < judgeNumT) {
            offerType = OfferType.random;
        } else if (offerType == OfferType.add && blockNumT < judgeNumT) {
            offerType = OfferType.random;
        }
        return offerType;
    }

    /**
     * The easy config serves sub and the hard config serves add; any other type gets null.
     */
    private static ConfigCBean obtConfigCBean(OfferType offerType, int topScore) {
        if (offerType == OfferType.sub) {
            return Assets.configCBeans.getEasyByScore(topScore);
        } else
        if (offerType == OfferType.add) {
            return Assets.configCBeans.getHardByScore(topScore);
        }
        return null;
    }

    /**
     * 循环中第DO_ROUND到LOOP_ROUND之间的步骤，一定随机
     */
    private static boolean isInfluencedStep() {
        // Step 4 also returns true, but inOfferBlock resets the step to 0 before this point, so in
        // practice only steps 0 and 1 pass.
        return (inLoopStep < DO_ROUND || inLoopStep >= LOOP_ROUND);
    }

    private static int[] offerInfluenceBlock(OfferType offerType, int curScore, int topScore) {
        OfferType targetOfferType = offerType;
        float degreeF;
        // Only step 0 rolls. The roll decides sub or add for the whole loop whatever type was
        // requested; the requested type only picks the threshold formula.
        if (inLoopStep == 0) {
            influenceNum++;
            degreeF = MathUtils.random();//概率
            float degreeFR = 1f;
            if (offerType == OfferType.sub) {
                // The threshold rises with deaths of this type and falls twice as fast with break
                // deaths. For example, subPro 0.3, two easy deaths, no break deaths and inf 0.1
                // give 0.5. The add threshold also starts from getSubPro but is capped at 0.5
                // instead of 1.
                degreeFR = configCBean.getSubPro() + (Global.curScoreEasyDeadNum - Global.curScoreBreakDeadNum * 2) * configCBean.getInf();
                degreeFR = Math.min(degreeFR, 1f);
            } else if (offerType == OfferType.add) {
                degreeFR = configCBean.getSubPro() + (Global.curScoreHardDeadNum - Global.curScoreBreakDeadNum * 2) * configCBean.getInf();
                degreeFR = Math.min(degreeFR, 0.5f);
            }

            // With no top score, sub offers while easySubNum lasts, and add offers while
            // hardSubNum lasts and easySubNum is still at least 1, get a threshold of 1, so the
            // roll always picks the sub loop. Nothing in this class refills these counters.
            if (topScore <= 0) {
                //强制次数内不受概率影响，必定进入subLoop
                if (offerType == OfferType.sub && easySubNum > 0) {
                    easySubNum--;
                    degreeFR = 1f;
                } else if (offerType == OfferType.add && hardSubNum > 0 && easySubNum >= 1) {
                    hardSubNum--;
                    degreeFR = 1f;
                }
            }
            randomStr = String.format("%.2f", degreeF) + "/" + degreeFR + "----" + "->" + (degreeF <= degreeFR ? "subLoop" : "addLoop");
            if (degreeF <= degreeFR) {
                targetOfferType = OfferType.sub;
                inLoopType = targetOfferType;
            } else {
                targetOfferType = OfferType.add;
                inLoopType = targetOfferType;
            }
        } else {
            // Step 1 repeats the loop type chosen at step 0.
            if (inLoopStep < LOOP_ROUND) {
                targetOfferType = inLoopType;
            }
        }
        boolean subLoop = true;
        int[] result;
        if (targetOfferType == OfferType.sub) {//easy
            // Easy: runs the evolution search over the score's candidate ids with subLoop true,
            // which ranks toward the low-edge end.
            result = offerNewBlockEvolution(Playground.instance.currentState, subLoop, configCBean.findBlockArrayByScore(curScore));
            blockType = 1;
        } else if (targetOfferType == OfferType.add) {//hard
            // Hard: a random triple is kept when no order can fit all three on the board. Only
            // when it can be survived is it replaced by a search that ranks toward the high-edge
            // end.
            result = BlockBuilderHelper.generateRandomNewBlockArray();
            subLoop = false;
            if (!checkAlive(result, BitOperationHelper.stateToLong(Playground.instance.currentState))) {
                blockType = 3;
            } else {
                result = offerNewBlockEvolution(Playground.instance.currentState, subLoop, configCBean.findBlockArrayByScore(curScore));
                blockType = 2;
            }
        } else {
            throw new RuntimeException("offerType random in error place");
        }
        inLoopStep++;
        return result;
    }

    private static void interruptLoop() {
        // Clearing lastScoreType as well means the next offer does not count as a type change.
        inLoopStep = 0;
        inLoopType = OfferType.none;
        randomStr = "";
        lastScoreType = OfferType.none;
    }

    /**
     * Works in two greedy passes. The first tries every ordered pair of distinct list positions;
     * the second tries every remaining id as the third block on the board the chosen pair leaves.
     * Each pass keeps one combination per edge count and lets updateTargetItem choose by rank. ids
     * needs at least three entries, or the fallback get calls throw.
     */
    private static int[] offerNewBlockEvolution(int[][] currentState, boolean subLoop, int[] ids) {
        int[] offerIds = new int[3];
        TreeMap<Integer, Vector3> treeMap = new TreeMap<Integer, Vector3>();//按边数存方块组合
        HashMap<Integer, Long> hashMap = new HashMap<Integer, Long>();//存state
        initValue(subLoop);
        long startTime = System.currentTimeMillis();
        long state = BitOperationHelper.stateToLong(currentState);
        List<Integer> newOfferIds = new ArrayList<Integer>();
        for (int id : ids) {
            newOfferIds.add(id);
        }
        // The shuffle changes the order pairs are tried in. That order matters when the 100 ms
        // budget cuts the first pass short, and it decides which combination wins a tie in edge
        // count.
        Collections.shuffle(newOfferIds);
        // Kept when no pair fits at all: two of the candidate ids on today's board.
        targetEdgeId = new int[]{newOfferIds.get(0), newOfferIds.get(1), 0};
        targetState = state;

        //第一次
        for (int i = 0; i < newOfferIds.size(); ++i) {
            int a = newOfferIds.get(i);
            offerIds[0] = a;
            for (int j = 0; j < newOfferIds.size(); ++j) {
                int b = newOfferIds.get(j);
                if (i == j) {
                    continue;
                }
                offerIds[1] = b;
                // Slot 2 is ignored by the search, which stops at index 2, but it is stored with
                // the pair and counted by checkSameInt.
                offerIds[2] = 0;
                minEdge = Integer.MAX_VALUE;
                findBestWayByte(offerIds, state, 0, 2, 0);
                // Pairs whose best edge count is above 144 are not stored. This includes pairs
                // that fit nowhere, which leave minEdge at Integer.MAX_VALUE.
                if (minEdge <= 144) {
                    addToMap(treeMap, hashMap, subLoop);

                }
            }
            long nowTime = System.currentTimeMillis();
            // The time check runs only after a full inner loop, so the pass can overrun 100 ms by
            // one row of pairs.
            if (nowTime - startTime > 100) {
                break;
            }
        }
        updateTargetItem(subLoop, treeMap, hashMap);
        treeMap.clear();//清除数据
        hashMap.clear();
        initValue(subLoop);
        //第二次
        int[] curGenerateE = targetEdgeId.clone();
        long curInput = targetState;
        // The cast to Integer makes List.remove remove by value, first occurrence only, rather
        // than by index. Duplicates of the chosen ids can therefore remain as third candidates.
        newOfferIds.remove((Integer) (curGenerateE[0]));
        newOfferIds.remove((Integer) curGenerateE[1]);
        // Kept when no third block fits.
        targetEdgeId[2] = newOfferIds.get(0);
        for (int a : newOfferIds) {
            curGenerateE[2] = a;
            minEdge = Integer.MAX_VALUE;
            // Starting at index 2 on the board left by the pair means only the third block is
            // placed.
            findBestWayByte(curGenerateE, curInput, 2, 3, 0);
            if (minEdge <= 144) {
                addToMap(treeMap, hashMap, subLoop);
            }
        }
        updateTargetItem(subLoop, treeMap, hashMap);
        // Returned as a copy, so changes made by the caller do not reach targetEdgeId.
        return targetEdgeId.clone();
    }

    /**
     * Sub draws a rate in [0, subLimits), which pulls the rank toward the smallest edge counts.
     * Add draws a rate in (addLimits, 1], toward the largest; for example, addLimits 0.8 and a
     * draw of 0.5 give 0.9.
     */
    private static void updateTargetItem(boolean subLoop, TreeMap<Integer, Vector3> treeMap, HashMap<Integer, Long> hashMap) {
        if (subLoop) {
            float rate = MathUtils.random() * configCBean.getSubLimits();
            updateTargetItem(treeMap, hashMap, subLoop, rate);
            degree = String.format("%.2f", rate) + "/" + configCBean.getSubLimits();
        } else {
            float rate = (1 - ((1 - configCBean.getAddLimits()) * MathUtils.random()));
            updateTargetItem(treeMap, hashMap, subLoop, rate);
            degree = String.format("%.2f", rate) + "/" + configCBean.getAddLimits();
        }

    }

    private static void updateTargetItem(TreeMap<Integer, Vector3> treeMap, HashMap<Integer, Long> hashMap, boolean subLoop, float rate) {
        // TreeMap iterates in ascending edge count, so the rank indexes that order: 5 entries and
        // rate 0.5 give rank 2, the third smallest. With an empty map nothing iterates, so the
        // fallback targets stay.
        int rank = (int) ((treeMap.size() - 1) * rate);

        int curReach = 0;
        boolean isBreak = false;
        for (Map.Entry<Integer, Vector3> entry : treeMap.entrySet()) {
            int item = entry.getKey();
            if (isBreak) {
                break;
            }
            if (curReach == rank) {
                targetEdgeId = new int[]{(int) entry.getValue().x, (int) entry.getValue().y, (int) entry.getValue().z};
                targetState = hashMap.get(item);
                isBreak = true;
            }
            curReach++;
        }
    }

    /**
     * Keeps one entry per edge count. A later combination with the same count replaces it only if
     * it repeats fewer ids, so {3,5,0} replaces {3,3,0}. The board is stored in hashMap under the
     * same key, keeping the two maps in step.
     */
    private static void addToMap(TreeMap<Integer, Vector3> treeMap, HashMap<Integer, Long> hashMap, boolean subLoop) {
        boolean add = false;
        if (!treeMap.containsKey(minEdge)) {
            add = true;
        } else {
            int[] a = {(int) treeMap.get(minEdge).x, (int) treeMap.get(minEdge).y, (int) treeMap.get(minEdge).z};
            int curSame = checkSameInt(minEdgeId);
            int historySame = checkSameInt(a);
            if (curSame < historySame) {
                add = true;
            }
        }
        if (add) {
            treeMap.put(minEdge, new Vector3(minEdgeId[0], minEdgeId[1], minEdgeId[2]));
            hashMap.put(minEdge, resStateLong);
        }
    }

    /**
     * 区分情况：三个都一样返回2，有两个一样返回1，否则返回0
     */
    private static int checkSameInt(int[] blockIds) {
        int res = 0;
        if (blockIds[0] == blockIds[1] && blockIds[0] == blockIds[2]) {
            res = 2;
        } else if (blockIds[0] == blockIds[1] || blockIds[0] == blockIds[2] || blockIds[1] == blockIds[2]) {
            res = 1;
        }
        return res;
    }

    /**
     * Depth-first search over every placement of ids from idsIndex up to idsNum, in order. After
     * each placement, clearBlock runs when canClearBlock reports a positive count. At a leaf, the
     * lowest checkEdgeNum so far wins, and ties keep the earlier result. Callers set minEdge to
     * Integer.MAX_VALUE first. A block that fits nowhere ends its branch without reaching a leaf.
     */
    private static void findBestWayByte(int[] ids, long curInput, int idsIndex, int idsNum, int disUpdated) {
        if (idsIndex >= idsNum) {
            int edgeNum = BitOperationHelper.checkEdgeNum(curInput) ;

            if (edgeNum < minEdge) {
                minEdge = edgeNum;
                minEdgeId = ids.clone();
                //注意出场顺序
                resStateLong = curInput;
            }
        } else {
            int id = ids[idsIndex];
            // Leaves the shared BaseBlock.total_info pointing at the 8x8 table after this call.
            BaseBlock.total_info = BaseBlock.total_info_8;//8x8

            int[][] tempBlockInfo = BaseBlock.total_info[id];

            int rows = tempBlockInfo.length;
            int cols = tempBlockInfo[0].length;

            // Packs the shape into bits with a row stride of 8: index skips 8 - cols after each
            // row, so a 2x3 shape uses bits 0-2 and then 8-10.
            long blockBits = 0;
            int index = 0;
            for (int s = 0; s < rows; ++s) {
                for (int t = 0; t < cols; ++t) {
                    if (tempBlockInfo[s][t] == 1) {
                        blockBits = BitOperationHelper.setBitOne(blockBits, index);
                    }
                    ++index;
                }
                index += 8 - cols;
            }
            // Builds one mask per offset s*8+t, from the largest offset down; canPut decides
            // whether each shifted mask fits the board.
            for (int s = Global.LINE_COUNT - rows; s >= 0; --s) {

                for (int t = Global.LINE_COUNT - cols; t >= 0; --t) {
                    long shifted = blockBits >>> (s * 8 + t);
                    //放置
                    if (BitOperationHelper.canPut(curInput, shifted)) {
                        long nextInput = BitOperationHelper.putBlock(curInput, shifted);
                        long clearCount = BitOperationHelper.canClearBlock(nextInput);
                        if (clearCount > 0) {
                            nextInput = BitOperationHelper.clearBlock(nextInput);
                        }

                        findBestWayByte(ids, nextInput, idsIndex + 1, idsNum, disUpdated);
                    }
                }
            }
        }
    }

    /**
     * Runs the same placement search for the fixed order p1, p2, p3, but only sets Alive once the
     * third block is placed. An id of -1 ends its branch without setting Alive. The search goes on
     * even after Alive is set.
     */
    private static void checkAlive(int p1, int p2, int p3, long curInput, int indexId) {
        if (indexId >= 3) {
            Alive = true;
        } else {
            int ids[] = {p1, p2, p3};
            int id = ids[indexId];
            if (id != -1) {
                int[][] tempBlockInfo = BaseBlock.total_info_8[id];//8x8

                int rows = tempBlockInfo.length;
                int cols = tempBlockInfo[0].length;

                long blockBits = 0;
                int index = 0;
                for (int s = 0; s < rows; ++s) {
                    for (int t = 0; t < cols; ++t) {
                        if (tempBlockInfo[s][t] == 1) {
                            blockBits = BitOperationHelper.setBitOne(blockBits, index);
                        }
                        ++index;
                    }
                    index += 8 - cols;
                }
                for (int s = Global.LINE_COUNT - rows; s >= 0; --s) {

                    for (int t = Global.LINE_COUNT - cols; t >= 0; --t) {
                        long shifted = blockBits >>> (s * 8 + t);
                        //放置
                        if (BitOperationHelper.canPut(curInput, shifted)) {
                            long nextInput = BitOperationHelper.putBlock(curInput, shifted);
                            long clearCount = BitOperationHelper.canClearBlock(nextInput);
                            if (clearCount > 0) {
                                nextInput = BitOperationHelper.clearBlock(nextInput);
                            }

                            checkAlive(p1, p2, p3, nextInput, indexId + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries all six orders of the three ids and returns true at the first order that places all
     * three. Alive is reset first because the recursion only ever sets it.
     */
    private static boolean checkAlive(int[] ids, long curInput) {
        Alive = false;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (j == i) {
                    continue;
                }
                for (int k = 0; k < 3; k++) {
                    if (k == i || k == j) {
                        continue;
                    }
                    checkAlive(ids[i], ids[j], ids[k], curInput, 0);
                    if (Alive) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void reStart() {
        // Resets the loop and both counters; easySubNum and hardSubNum are left as they are.
        interruptLoop();
        offerNum = 0;
        influenceNum = 0;
    }

}
