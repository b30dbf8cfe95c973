/*
 * Loads and saves game data between static fields and one libGDX Preferences store named
 * "gameData", with a read and a write method for each group of values. init must run first to set
 * preCommon; the constructor does this. Each read copies a stored value into a field of Global,
 * ScoreControl, GameStage, Playground or TutorialGuide, using a default when the key is missing.
 * Each write copies the fields back and calls flush so the change is saved. Some reads depend on
 * other reads or on board objects already existing.
 */
package com.raltelio.core.logic;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.raltelio.Global;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.builder.BlockBuilderStatistics;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.utils.Logger;

/**
 * 本地数据读写的控制类<br>
 * 包括：分数、新手引导步数、游戏是否真的结束了、游戏盘面等
 * 
 */
public class DataControl extends ApplicationAdapter {

    /**
     * Creating an instance only runs init; the class keeps no instance state.
     */
    public DataControl() {
        DataControl.init();
    }

    /**
     * Null until init runs. Until then, every method except writeTotalTime and writeTotalCount
     * throws NullPointerException.
     */
    public static Preferences preCommon = null;

    public static void init() {
        // Calling this again rebinds to the store of the same name.
        preCommon = Gdx.app.getPreferences("gameData");
    }

    /**
     * Each key defaults to 0 when missing, so a first launch starts with all scores at 0.
     */
    public static void readScores() {
        ScoreControl.currentScore = preCommon.getInteger("score", 0);
        ScoreControl.topScore = preCommon.getInteger("topScore_8", 0); // 历史最高分
        ScoreControl.totalScore = preCommon.getInteger("totalScore", 0);
        ScoreControl.beginTopScore = preCommon.getInteger("begin_topScore", 0);
    }

    /**
     * Uses the same keys as readScores, including the "_8" suffixed top score key.
     */
    public static void writeScores() {
        Logger.log("writeScores");
        preCommon.putInteger("score", ScoreControl.currentScore);
        preCommon.putInteger("topScore_8", ScoreControl.topScore);
        preCommon.putInteger("begin_topScore", ScoreControl.beginTopScore);

        preCommon.putInteger("totalScore", ScoreControl.totalScore);
        // flush saves all four puts together; until then they exist only in memory.
        preCommon.flush();
    }

    public static void readRecord() {
        // No default is passed, so a missing key reads as libGDX's false. The flush after a read
        // has no new values to write.
        ScoreControl.new_record = preCommon.getBoolean("new_record");
        Logger.log("read_ScoreControl.new_record: " + ScoreControl.new_record);
        preCommon.flush();
    }

    public static void writeRecord() {
        preCommon.putBoolean("new_record", ScoreControl.new_record);
        Logger.log("write_ScoreControl.new_record: " + ScoreControl.new_record);
        preCommon.flush();
    }

    public static void readLastTopScores() {
        // Defaults to ScoreControl.topScore, so readScores must run first; ScoreControl.readScore
        // calls them in that order.
        ScoreControl.lastTopScore = preCommon.getInteger("last_topScore_8", ScoreControl.topScore); // 历史最高分
    }

    public static void writeLastTopScores() {
        Logger.log("writeLastTopScores:" + ScoreControl.lastTopScore);
        preCommon.putInteger("last_topScore_8", ScoreControl.lastTopScore); // 历史最高分
        preCommon.flush();
    }

    public static void readTotalTime() {
        // A missing key gives 660.
        Global.TotalGameTime = preCommon.getFloat("TotalGameTime", 660);
    }

    public static void writeTotalTime() {
        // Does nothing when init has not run, unlike most writes here.
        if (preCommon != null) {
            preCommon.putFloat("TotalGameTime", Global.TotalGameTime);
            preCommon.flush();
        }
    }

    public static void readTotalCount() {
        Global.TotalGameCount = preCommon.getInteger("TotalGameCount", 0);
    }

    public static void writeTotalCount() {
        if (preCommon != null) {
            preCommon.putInteger("TotalGameCount", Global.TotalGameCount);
            preCommon.flush();
        }
    }

    public static void readBreakCount() {
        // Defaults to 1 rather than 0.
        Global.BreakCount = preCommon.getInteger("BreakCount", 1);
    }

    public static void writeBreakCount() {
        preCommon.putInteger("BreakCount", Global.BreakCount);
        preCommon.flush();
    }

    public static void readOfferBlocks() {
        Logger.log("readOfferBlocks");
        // Restores three offer slots. A missing type key defaults to the slot index, giving types
        // 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            GameStage.instance.offerCanBeUsed[i] = preCommon.getBoolean("offerCanBeUsed_" + i, true);
            GameStage.instance.offerBlocksHasPut[i] = preCommon.getBoolean("offerBlocksHasPut_" + i, false);
            // Types go into offerBlocksType rather than GameStage, left for other code to turn
            // into offered blocks.
            offerBlocksType[i] = preCommon.getInteger("savedOfferType_" + i, i);
        }
        GameStage.instance.currentBlockNum = preCommon.getInteger("currentBlockNum", 3); //保存时currentBlockNum的个数
    }

    public static void writeOfferBlocks() {
        Logger.log("writeOfferBlocks");
        for (int i = 0; i < 3; i++) {
            preCommon.putBoolean("offerCanBeUsed_" + i, GameStage.instance.offerCanBeUsed[i]);
            preCommon.putBoolean("offerBlocksHasPut_" + i, GameStage.instance.offerBlocksHasPut[i]);
            // An empty slot writes no type, so its key keeps whatever type was saved before.
            if (GameStage.instance.offerBlocks[i] != null) {
                preCommon.putInteger("savedOfferType_" + i, GameStage.instance.offerBlocks[i].id);
            }
        }
        preCommon.putInteger("currentBlockNum", GameStage.instance.currentBlockNum);
        preCommon.flush();
    }

    /**
     * Filled only by readOfferBlocks with the ids that writeOfferBlocks stored from
     * offerBlocks[i].id.
     */
    public static int[] offerBlocksType = { 0, 0, 0 }; // 取出来的提供块的类型

    /**
     * Requires Playground.instance and all of its tiles to exist.
     */
    public static void readGameState() {
        Logger.log("readGameState");
        for (int i = 0; i < Global.LINE_COUNT; i++) {
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                // Cells are stored as enum ordinals under one key per cell, such as
                // singleBlockState_2_5, and a missing key gives ordinal 0. Reordering
                // SingleBaseBlock.State or Global.BlockColor changes what saved boards load as,
                // and an ordinal past the enum's size throws ArrayIndexOutOfBoundsException.
                Playground.instance.tiles[i][j].setState(SingleBaseBlock.State.values()[preCommon.getInteger("singleBlockState_" + i + "_" + j, 0)]);
                Playground.instance.tiles[i][j].setColor(Global.BlockColor.values()[preCommon.getInteger("singleBlockColor_" + i + "_" + j, 0)]);
                Playground.instance.tiles[i][j].image.addScaleAction(Global.PUT_SINGLE_SCALE, 0);
                Playground.instance.tiles[i][j].greyImage.addScaleAction(Global.PUT_SINGLE_SCALE, 0);
            }
        }

        /**
         * 加载完游戏的状态之后，初始化currentState这个表。表明哪些方块是可以填入的
         */
        Playground.instance.updateCurrentState();
    }

    public static void writeGameState() {
        Logger.log("writeGameState");
        for (int i = 0; i < Global.LINE_COUNT; i++) {
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                // Stores the ordinals that readGameState reads back under the same keys.
                preCommon.putInteger("singleBlockState_" + i + "_" + j, Playground.instance.tiles[i][j].state.ordinal());
                preCommon.putInteger("singleBlockColor_" + i + "_" + j, Playground.instance.tiles[i][j].color.ordinal());
            }
        }
        preCommon.flush();
    }

    /**
     * 读取上一局游戏是否真的结束了
     */
    public static void readGameLost() {
        Logger.log("readGameLost");
        // Defaults to true, so with no save the last game counts as over.
        Global.isLastGameOver = preCommon.getBoolean("isLost", true);
        Logger.log("isLastGameOver: " + Global.isLastGameOver);
        preCommon.flush();
    }

    /**
     * 读取新手说明引导做到哪一步了
     */
    public static void readNewPlayerGuide() {
        Logger.log("readNewPlayerGuide");
        // Defaults to step 0 when no step was saved.
        TutorialGuide.currentStep = preCommon.getInteger("currentGuideStep", 0);
        Logger.log("NewPlayerGuide.currentStep: " + TutorialGuide.currentStep);
    }

    /**
     * 将新手引导读写步骤写入到文件中
     */
    public static void writeNewPlayerGuide() {
        Logger.log("writeNewPlayerGuide");
        Logger.log("NewPlayerGuide.currentStep: " + TutorialGuide.currentStep);
        preCommon.putInteger("currentGuideStep", TutorialGuide.currentStep);
        preCommon.flush();
    }

    /**
     * read the thisDayRate flag
     */
    public static void readThisDayRate() {
        Global.thisDayRate = preCommon.getBoolean("thisDayRate", false);
    }

    /**
     * write the thisDayRate flag
     */
    public static void writeThisDayRate() {
        preCommon.putBoolean("thisDayRate", Global.thisDayRate);
        preCommon.flush();
    }

    /**
     * read the analytics flags of the 7 days
     */
    public static void readThisDayAnalyticsCount() {
        for (int i = 0; i < 7; i++) {
            // Keys are numbered 1 to 7, while the array is indexed 0 to 6.
            Global.thisDayAnalyticsCount[i] = preCommon.getBoolean("AnalyticsCount_" + (i + 1), false);
        }
    }

    /**
     * write the analytics flags of the 7 days
     */
    public static void writeThisDayAnalyticsCount() {
        for (int i = 0; i < 7; i++) {
            preCommon.putBoolean("AnalyticsCount_" + (i + 1), Global.thisDayAnalyticsCount[i]);
            Logger.log("AnalyticsCount_ " + (i + 1) + ":" + Global.thisDayAnalyticsCount[i]);
        }
        preCommon.flush();
    }

    /**
     * save ABTest result
     */
    public static void writeABTest() {
        preCommon.putInteger("ABTest", Global.ABTest);
        preCommon.flush();

    }

    /**
     * read drama counts and dead counts of the player
     */
    public static void readPlayerCondition() {
        Global.easyNum = preCommon.getInteger("easyNum", 0);
        Global.easyDeadNum = preCommon.getInteger("easyDeadNum", 0);
        Global.randomNum = preCommon.getInteger("randomNum", 0);
        Global.randomDeadNum = preCommon.getInteger("randomDeadNum", 0);
        Global.hardNum = preCommon.getInteger("hardNum", 0);
        Global.hardDeadNum = preCommon.getInteger("hardDeadNum", 0);
        Global.totalNum = preCommon.getInteger("totalNum", 0);
        Global.totalReset = preCommon.getInteger("totalReset", 0);
        Global.totalDeadNum = preCommon.getInteger("totalDeadNum", 0);
        // dramaType defaults to -1, unlike the counters, which default to 0.
        BlockBuilderStatistics.dramaType = preCommon.getInteger("dramaType", -1);
        Global.gameTime = preCommon.getLong("gameTime", 0);
        Global.curScoreBreakDeadNum = preCommon.getInteger("curScoreBreakDeadNum", 0);
        Global.curScoreEasyDeadNum = preCommon.getInteger("curScoreEasyDeadNum", 0);
        Global.curScoreHardDeadNum = preCommon.getInteger("curScoreHardDeadNum", 0);

    }

    /**
     * save drama counts and dead counts of the player
     */
    public static void writePlayerCondition() {
        preCommon.putInteger("easyNum", Global.easyNum);
        preCommon.putInteger("easyDeadNum", Global.easyDeadNum);
        preCommon.putInteger("randomNum", Global.randomNum);
        preCommon.putInteger("randomDeadNum", Global.randomDeadNum);
        preCommon.putInteger("hardNum", Global.hardNum);
        preCommon.putInteger("hardDeadNum", Global.hardDeadNum);
        preCommon.putInteger("totalNum", Global.totalNum);
        preCommon.putInteger("totalDeadNum", Global.totalDeadNum);
        preCommon.putInteger("totalReset", Global.totalReset);
        preCommon.putInteger("dramaType", BlockBuilderStatistics.dramaType);

        // Written with putLong to match the getLong in readPlayerCondition.
        preCommon.putLong("gameTime", Global.gameTime);

        preCommon.putInteger("curScoreBreakDeadNum", Global.curScoreBreakDeadNum);
        preCommon.putInteger("curScoreEasyDeadNum", Global.curScoreEasyDeadNum);
        preCommon.putInteger("curScoreHardDeadNum", Global.curScoreHardDeadNum);

        preCommon.flush();

    }

    /**
     * save login time of player
     */
    public static void writeLogInTime() {
        preCommon.putLong("logInTime", Global.loginTime);
        preCommon.flush();
    }

    /**
     * read login time of player
     */
    public static void readLastLogInTime() {
        // A missing key gives -1, marking that no login time was ever saved.
        Global.lastLoginTime = preCommon.getLong("logInTime", -1);
    }

    /**
     * read first login time of this player
     */
    public static void readFirstLogInTime() {
        Global.firstLoginTime = preCommon.getLong("firstLogInTime", 0);
    }

    /**
     * save first login time of this player
     */
    public static void writeFirstLogInTime() {
        // Sets the in-memory first login time as well as the stored one, so it does not have to be
        // read back.
        Global.firstLoginTime = Global.loginTime;
        preCommon.putLong("firstLogInTime", Global.loginTime);
        preCommon.flush();
    }

    /**
     * save game lost/win condition
     */
    public static void writeGameLost() {
        Logger.log("writeGameLost");
        // Saves Global.isGameOver under "isLost", which readGameLost loads into
        // Global.isLastGameOver on the next run.
        preCommon.putBoolean("isLost", Global.isGameOver);
        preCommon.flush();
    }

    /**
     * read tipNum of player
     */
    public static void readTipNUM() {
        Global.tipShownTimes = preCommon.getInteger("tipShowNum", 0);
    }

    /**
     * write tipNum of player
     */
    public static void writeTipNUM() {
        preCommon.putInteger("tipShowNum", Global.tipShownTimes);
        preCommon.flush();
    }

    public static void readSound() {
        // Defaults to full volume, 1.
        Global.soundVolume = preCommon.getFloat("sound", 1f);
        Logger.log("readSound_Global.soundVolume: " + Global.soundVolume);
    }

    public static void writeSound() {
        preCommon.putFloat("sound", Global.soundVolume);
        Logger.log("writeSound_Global.soundVolume: " + Global.soundVolume);
        preCommon.flush();
    }
}
