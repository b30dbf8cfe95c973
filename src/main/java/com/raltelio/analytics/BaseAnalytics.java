/*
 * Holds the event-name strings and the threshold tables that turn a running score or play time
 * into milestone reports. checkAndReportScore places a score in one of the scorePoint_8 bands and
 * then hands it to checkAndReportBeginScore. checkAndReportTime reports each timePoint mark it
 * passes once per instance, tracked in timeFlag_8.
 */
package com.raltelio.analytics;

import com.badlogic.gdx.Gdx;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.utils.Logger;

/**
 * Default hooks that only write to the local log or do nothing. The score and time checks call
 * back through RalteLioGame.analytics, so the subclass's overrides receive the reports.
 */
public class BaseAnalytics {
    public static String mode_button = "mode";
    public static String mode_yes_8 = "mode_yes_8";
    public static String mode_no_8 = "mode_no_8";
    public static String mode_yes_10 = "mode_yes_10";
    public static String mode_no_10 = "mode_no_10";
    public static String theme_button = "theme";
    public static String theme_wood = "theme_wood";
    public static String theme_flat = "theme_flat";
    public static String theme_jewel = "theme_jewel";
    public static String restart_button = "restart";
    public static String continue_button = "continue";
    public static String exit_button = "exit";
    public static String exit_yes = "exit_yes";
    public static String exit_no = "exit_no";
    public static String pause_button = "pause";
    public static String sound_wood_on = "sound_wood_on";
    public static String sound_flat_on = "sound_flat_on";
    public static String sound_jewel_on = "sound_jewel_on";
    public static String sound_wood_off = "sound_wood_off";
    public static String sound_flat_off = "sound_flat_off";
    public static String sound_jewel_off = "sound_jewel_off";
    public static String exit_off = "exit_off";
    public static String pause_off = "pause_off";
    /**
     * Ascending lower bounds of nine score bands; the last band, above 3000, has no upper end.
     */
    int[] scorePoint_8 = new int[]{0, 300, 500, 700, 1000, 1300, 1600, 2000, 3000};
    /**
     * One done-flag per timePoint entry, matched by index; 14 slots for 13 marks, of which only
     * the first 13 are read.
     */
    boolean[] timeFlag_8 = new boolean[]{false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    /**
     * Marks checked by checkAndReportTime, in ascending order.
     */
    int[] timePoint=new int[]{30,60,90,120,240,300,480,600,1200,1800,2400,3000,3600};
    public BaseAnalytics() {
    }

    public void retention(int day) {
        Gdx.app.log("retention: ", "" + day);
    }

    public void logUI(String UIname) {

    }

    public void logUIExit(String UIname) {

    }

    public void logGuide(int step, boolean finish) {
        Logger.log("logGuide", "" + step);
    }

    public void logAds() {
        Logger.log("logAds");
    }

    public void logAdsAsk() {
        Logger.log("logAdsAsk");
    }

    public void logAdsSuccess() {
        Logger.log("logAdsSuccess");
    }

    public void logAdsRestartDelay() {
        Logger.log("logAdsRestartDelay");
    }

    public void logAdsRestartDelaySuccess() {
        Logger.log("logAdsRestartDelaySuccess");
    }

    public void logBreakRound(int currentScore, int topScore) {
        Logger.log("logBreakRound", "currentScore:" + currentScore + "  topScore:" + topScore);
    }

    public void logTopScore(int currentScore) {
        Logger.log("logTopScore", currentScore + "");
    }

    public void logTopRound(int roundCount) {
        Logger.log("logTopRound", roundCount + "");
    }

    public void checkAndReportBeginScore(float score) {
        // Reports only while Global.isAdProtected is set, using the same banding as
        // checkAndReportScore.
        if (Global.isAdProtected) {
            int[] points = scorePoint_8;
            int i;
            for (i = 0; i < 9; i++) {
                if (i < 8) {
                    if (score >= points[i] && score < points[i + 1]) {
                        RalteLioGame.analytics.logBeginScore(points[i]);
                    }
                } else if (i == 8 && score > points[i]) {
                    RalteLioGame.analytics.logBeginScore(points[i]);
                }
            }
        }
    }

    public void checkAndReportScore(float score) {
        int[] points = scorePoint_8;
        int i;
        // For i below 8 the band is [points[i], points[i+1]), so 850 falls in [700, 1000) and
        // reports 700. The bands do not overlap, so a call reports at most one value, and a
        // negative score reports none.
        for (i = 0; i < 9; i++) {
            if (i < 8) {
                if (score >= points[i] && score < points[i + 1]) {
                    RalteLioGame.analytics.logScore(points[i]);
                }
            } else if (i == 8 && score > points[i]) {
                RalteLioGame.analytics.logScore(points[i]);
            }
        }
        // The same score is then passed to the begin-score check, which adds its own report only
        // under ad protection.
        checkAndReportBeginScore(score);
    }

    public void checkAndReportTime(float totalTime) {
        // A flag is set after a mark's first report, so each mark is sent once per instance. All
        // marks passed since the last call go out together: a first call with 95 reports 30, 60
        // and 90. The test is strict, so exactly 30 does not yet report 30.
        for(int i = 0; i < 13; i ++){
            if(timeFlag_8[i])continue;
            if(totalTime > timePoint[i]){
                RalteLioGame.analytics.logTime(timePoint[i]);
                timeFlag_8[i] = true;
            }

        }
    }

    /**
     * Empty here. checkAndReportScore and checkAndReportTime reach these hooks through
     * RalteLioGame.analytics, so reports go out only if that field holds a subclass that overrides
     * them.
     */
    public void logScore(int score) {
    }
    public void logTime(int time) {
    }


    public void logDeadRate(int mode, int rate) {
    }

    public void logNewbie() {
    }

    public void logNewbieSucceed() {
    }

    public void logFirstScore(int score) {
    }

    public void logFirstRound(int round) {
    }

    public void logFirstEndLoading(){
    }

    public void logFirstOpenGame(){
    }

    public void logGameTime(long oldGameTime, long newGameTime){}

    public void logOverX(int level){}

    public void logBout(int bout){}

    public void logBeginScore(int score){}

}
