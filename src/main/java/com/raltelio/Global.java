/*
 * Holds the game's shared state as public static fields, plus the routines that fill and persist
 * them. init, initLabel, initGameConstants and checkLittlePhone set up the game, fonts, layout
 * values and screen size at startup. updateCurrentTime and setThisDayRated keep the per-day
 * retention and rating flags. updateGameCounters records each finished round. Changes are saved
 * through DataControl write calls made right after them, and analytics go through
 * RalteLioGame.analytics. checkLittlePhone needs RalteLioGame.adsHelper to be set first.
 */
package com.raltelio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.raltelio.analytics.Statistics;
import com.raltelio.core.builder.BlockBuilderStatistics;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.BaseScreen;
import com.raltelio.ui.screens.groups.dialogs.RateDialog;
import com.raltelio.utils.CsvReader;
import com.raltelio.utils.Logger;

public class Global {

    public static RalteLioGame game;
    public static BaseScreen currentScreen;
    public static boolean isOnGame = false;
    public static boolean isFirstTimeInGame = true;
    public static boolean isIsFirstTimeInGameForAnalytics = false;
    public static boolean isFirstAdShown = false;

    public static boolean isGameOver = false;
    public static boolean isLastGameOver = true;

    public static final int TEST_A = 2;
    public static final int TEST_B = 10;
    public static final int TEST_C = 11;
    public static boolean isClearBlock;

    /**
     * One flag per day index 0 to 6 counted from the first login; flag i is set once retention(i)
     * has been reported, so each day's event is sent at most once while the flags are persisted
     * through DataControl.
     */
    public static boolean[] thisDayAnalyticsCount = new boolean[]{false, false, false, false, false, false, false};

    public static int randomNum;
    public static int randomDeadNum;
    public static int easyNum;
    public static int easyDeadNum;
    public static int hardNum;
    public static int hardDeadNum;
    public static int totalNum = 0;
    public static int totalDeadNum = 0;

    /**
     * Per-tier death counters: updateGameCounters increments them and zeroes all three when there
     * is no starting top score or the top score lands in a different easy bucket of configCBeans
     * than the previous top score.
     */
    public static int curScoreEasyDeadNum = 0;
    public static int curScoreHardDeadNum = 0;
    public static int curScoreBreakDeadNum = 0;

    public static int gameCount;
    public static long gameTime;

    public static boolean debug = false;
    public static boolean isAdProtected = false;
    public static boolean isAdReadyAfterRestart = false;

    public static boolean isLoadingBug;
    public static boolean isHighEndDevice;
    public static boolean isLowEndDevice;
    public static boolean isSmallScreen;
    public static boolean thisDayRate = false;

    public static float adReadyTotalTime;

    public static long loginTime;

    public static long lastLoginTime;
    public static long firstLoginTime;
    public static int typeCount = 31;
    public static float TotalGameTime;
    public static int TotalGameCount;
    public static int BreakCount;
    public static int totalReset = 0;

    public static int ABTest;


    static public float BLOCK_WIDTH = Constants.BLOCK_WIDTH_8;
    static public int LINE_COUNT = Constants.LINE_COUNT_8;
    static public float MOVING_SCALE = 0.9f;
    static public float PUT_SINGLE_SCALE = 0.98f;
    static public float MOVING_SINGLE_SCALE = 1.0f;

    /**
     * These defaults are overwritten with the real dimensions by init and by checkLittlePhone.
     */
    public static int userScreenHeight = 800;
    public static int userScreenWidth = 480;

    public static float soundVolume = 1;

    public static int offerBlockType = 0;
    public static float totalTime = 0;
    public static int tipShownTimes = 0;

    /**
     * Number of BlockColor constants minus one: with the nine constants below this is 8, the count
     * of colors other than empty.
     */
    static public int Total_Block_Colors = BlockColor.values().length - 1;

    public static Label.LabelStyle labelStyle;
    public static Label.LabelStyle defaultLabelStyle;

    /**
     * Reads the real screen size and swaps it into landscape order, so height is always the
     * shorter side. For example, a portrait 480x800 report becomes width 800 and height 480. The
     * flags here are only ever set to true, never cleared. It relies on RalteLioGame.adsHelper
     * already being set.
     */
    public static void checkLittlePhone() {

        userScreenWidth = Gdx.graphics.getWidth();
        userScreenHeight = Gdx.graphics.getHeight();

        // Keep the dimensions in landscape order
        if (userScreenHeight > userScreenWidth) {
            int tempHeight = userScreenHeight;
            userScreenHeight = userScreenWidth;
            userScreenWidth = tempHeight;
        }

        // Both sides must be below 480 and 800 in landscape order; e.g. a 320x480 screen becomes
        // 480 wide by 320 high and is marked low-end (and small by the check below), while 480x800
        // is not.
        if (userScreenHeight < 480 && userScreenWidth < 800) {
            isLowEndDevice = true;
        }

        if (userScreenHeight == 240 && userScreenWidth == 320) {
            isSmallScreen = true;
        }

        if (userScreenHeight == 320 && userScreenWidth == 480) {
            isSmallScreen = true;
        }

        // These checks compare exact model strings from the ads helper; the base AdsHelper always
        // returns "desktop" from checkPhone, so none of them match there.
        if (RalteLioGame.adsHelper.checkPhone().equals("DROID X2")) {
            isSmallScreen = true;
        }

        if (RalteLioGame.adsHelper.checkPhone().equals("GT-I9100")) {
            isHighEndDevice = true;
        }

        if (RalteLioGame.adsHelper.checkPhone().equals("SM-T210") || RalteLioGame.adsHelper.checkPhone().equals("DROIDX") || RalteLioGame.adsHelper.checkPhone().equals("HTC One X")) {
            isLoadingBug = true;
        }

        isLoadingBug = true;

        Logger.log("Global.isLittlePhone: " + isLowEndDevice);

    }

    /**
     * Sets the rate flag once totalTime reaches 600; nothing here clears it, and
     * AdsHelper.isItTimeToShowRate reads this flag together with thisDayRate.
     */
    public static void checkTimeFor10min() {
        if (totalTime >= 600) {
            RateDialog.setRateFlag(true);
        }
    }

    /**
     * Stores the game reference, loads the ratio table and saved scores, then records the raw
     * screen size; unlike checkLittlePhone it does not swap the sides, so a portrait device keeps
     * the larger value as height until checkLittlePhone runs.
     */
    public static void init(RalteLioGame game) {

        Global.game = game;

        Logger.log("Global.init()");

        CsvReader.readRatioData("ratio", 528, 4);

        ScoreControl.readScore();

        userScreenWidth = Gdx.graphics.getWidth();
        userScreenHeight = Gdx.graphics.getHeight();

        Logger.log("userScreenWidth: " + userScreenWidth);
        Logger.log("userScreenHeight: " + userScreenHeight);
    }

    /**
     * Resets LINE_COUNT, BLOCK_WIDTH, MOVING_SCALE and PUT_SINGLE_SCALE to the 8-line constants;
     * MOVING_SINGLE_SCALE keeps its current value.
     */
    public static void initGameConstants() {
        LINE_COUNT = Constants.LINE_COUNT_8;
        BLOCK_WIDTH = Constants.BLOCK_WIDTH_8;
        MOVING_SCALE = Constants.MOVING_SCALE_8;
        PUT_SINGLE_SCALE = Constants.PUT_SINGLE_SCALE_8;
    }

    /**
     * Both styles use opaque white and capture the font fields as they are at call time, so this
     * must run after Assets.newFont and Assets.defaultFont are set.
     */
    public static void initLabel() {
        labelStyle = new Label.LabelStyle(Assets.newFont, new Color(1.0f,
                1.0f, 1.0f, 1.0f));

        defaultLabelStyle = new Label.LabelStyle(Assets.defaultFont, new Color(1.0f,
                1.0f, 1.0f, 1.0f));

    }

    /**
     * Marks rating as done for today and saves it; AdsHelper.isItTimeToShowRate then returns false
     * until updateCurrentTime clears thisDayRate after more than a day between logins.
     */
    public static void setThisDayRated() {
        Global.thisDayRate = true;
        DataControl.writeThisDayRate();
    }

    public static void updateCurrentTime() {
        // loginTime is whole seconds since the epoch, the unit used in every difference below.
        loginTime = System.currentTimeMillis() / 1000;
        DataControl.readLastLogInTime();
        DataControl.writeLogInTime();
        DataControl.readThisDayRate();
        DataControl.readThisDayAnalyticsCount();
        Logger.log("loginTime: " + loginTime);
        Logger.log("lastLoginTime: " + lastLoginTime);
        Logger.log("loginTime -lastLoginTime: " + (loginTime - lastLoginTime));
        // A stored last login of -1 is treated as a first launch: day-0 retention is reported
        // once, and the analytics flags, the first-login time and a cleared rate flag are saved.
        if (lastLoginTime == -1) {
            isFirstTimeInGame = true;
            thisDayRate = false;
            if (!thisDayAnalyticsCount[0]) {
                thisDayAnalyticsCount[0] = true;
                RalteLioGame.analytics.retention(0);
            }
            DataControl.writeThisDayAnalyticsCount();
            DataControl.writeFirstLogInTime();
            DataControl.writeThisDayRate();
        } else {
            DataControl.readFirstLogInTime();
            Logger.log("firstLoginTime: " + firstLoginTime);
            Logger.log("loginTime - firstLoginTime: " + (loginTime - firstLoginTime));
            // Day i (1 to 6) is reported when the time since first login is above i days and at
            // most i+1 days; e.g. 1.5 days matches only i = 1, while exactly one day or anything
            // over seven days matches none.
            for (int i = 1; i < 7; i++) {
                if (((float) (loginTime - firstLoginTime) > (float) i * Statistics.TotalSecondsInDay
                        && (float) (loginTime - firstLoginTime) <= (float) (i + 1) * Statistics.TotalSecondsInDay)) {
                    if (!thisDayAnalyticsCount[i]) {
                        Logger.log("i: " + i);
                        Logger.log("firstLoginTime: " + firstLoginTime);
                        thisDayAnalyticsCount[i] = true;
                        RalteLioGame.analytics.retention(i);
                    }
                }
            }
            DataControl.writeThisDayAnalyticsCount();
            // More than a day since the previous login clears the rate flag, so the rate prompt
            // can be offered again.
            if (loginTime - lastLoginTime > Statistics.TotalSecondsInDay) {
                thisDayRate = false;
                DataControl.writeThisDayRate();
            }
        }

    }

    /**
     * Records one finished round: bumps the round counters, logs analytics, counts the death under
     * the block-builder mode that was active, then saves the counters.
     */
    public static void updateGameCounters() {
        Global.gameCount++;

        Global.TotalGameCount++;

        Global.BreakCount++;

        // The counters are incremented before this check, so the first call logs round 1; rounds 1
        // to 9 are all logged, then only 10, 20 and so on up to 100, e.g. 35 is skipped, 40 is
        // logged and 110 is not.
        if (Global.TotalGameCount < 10) {
            RalteLioGame.analytics.logTopRound(Global.TotalGameCount);
        } else if (Global.TotalGameCount <= 100 && Global.TotalGameCount % 10 == 0) {
            RalteLioGame.analytics.logTopRound(Global.TotalGameCount);
        }

        RalteLioGame.analytics.logBreakRound(ScoreControl.currentScore, ScoreControl.lastTopScore);

        if (ScoreControl.currentScore > ScoreControl.lastTopScore) {
            curScoreBreakDeadNum++;
        }

        // dramaType picks which death counter grows: 0 random, 1 easy, 2 hard, -1 none; any other
        // value matches no case, so only totalDeadNum below counts it.
        switch (BlockBuilderStatistics.dramaType) {
            case -1:
                break;
            case 0:
                Global.randomDeadNum++;
                break;
            case 1:
                Global.easyDeadNum++;
                curScoreEasyDeadNum++;
                break;
            case 2:
                Global.hardDeadNum++;
                curScoreHardDeadNum++;
                break;
        }

        Global.totalDeadNum++;

        // This reset runs after the increments above, so in a round that moves into a new tier
        // that round's own counts are discarded as well.
        if (ScoreControl.beginTopScore <= 0
                || Assets.configCBeans.getEasyByScore(ScoreControl.topScore)
                != Assets.configCBeans.getEasyByScore(ScoreControl.lastTopScore)) {
            curScoreBreakDeadNum = 0;
            curScoreEasyDeadNum = 0;
            curScoreHardDeadNum = 0;
        }

        if (ScoreControl.beginTopScore <= 0) {
            RalteLioGame.analytics.logFirstScore(ScoreControl.currentScore);
        }

        // Resetting to -1 stops the same mode from being counted again in a later round unless the
        // builder sets it anew.
        BlockBuilderStatistics.dramaType = -1;

        DataControl.writePlayerCondition();
        DataControl.writeTotalCount();
        DataControl.writeBreakCount();
    }

    /**
     * empty is the first constant (ordinal 0); the eight after it are the colors that
     * Total_Block_Colors counts.
     */
    public static enum BlockColor {
        empty, darkBlue, yellow, purple, orange, red, green, lightBlue, grey;

    }

}
