/*
 * Sends each analytics hook to Firebase as one event with a single key/value parameter. Every send
 * goes through log, which passes the pair to AnalyticsHelper.LogEvent and then writes it to the
 * local Logger. Most numbers are first turned into labels, such as "time8_90" or "14/20-15/20".
 * The constructor fills the timeLong/timeStr mark table, which logGameTime walks together with
 * eventChildTime and eventChild.
 */
package com.raltelio.analytics;

import com.badlogic.gdx.Gdx;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class NewAnalytics extends BaseAnalytics {

    /**
     * Firebase event name shared by the four ad hooks. logAds is not overridden, so it only writes
     * the base class's local log.
     */
    String ads = "ads";

    public static String ads_ask = "ads_ask";
    public static String ads_success = "ads_success";
    public static String ads_restart_delay = "ads_restart_delay";
    public static String ads_restart_delay_success = "ads_restart_delay_success";
    public static String ads_conversion = "ads_conversion";
    public static String beginScore ="begin_score";
    public static String score = "score";
    public static String score8 = "new_score8";
    public static String time = "time";
    public static String time8 = "time8";
    public static String over_total= "over_total";
    public static String overX = "overX";
    public static String round = "round";
    public static String new_device = "new_device";
    public static String guide = "guide";
    public static String guide_loading= "guide_loading";
    public static String guide_step = "guide_step";
    public static String newBest = "newBest";
    /**
     * Paired by index with the ascending eventChildTime bounds in milliseconds. The last bound,
     * 720000000, equals the largest timeLong mark.
     */
    String[] eventChild = new String[]{"time_early", "time_medium", "time_later_1", "time_later_2", "time_later_3", "time_later_4", "time_later_5"};
    public static String deadRate = "deadRate";
    public static String newbie = "new_bie";
    public static String UI_string = "UI";
    public static String EXIT_string = "EXIT";
    public static String other = "other";
    long[] eventChildTime = new long[]
            {
                    1800000,//30min
                    10800000,
                    144000000,
                    288000000,
                    432000000,
                    576000000,
                    720000000
            };
    /**
     * Paired by index: timeStr[i] is the label sent for timeLong[i]. logGameTime stops at the
     * first value above newGameTime, so timeLong must be ascending.
     */
    long[] timeLong = new long[267];
    String[] timeStr = new String[267];
    public NewAnalytics() {
        // Marks from about 10 s up to the last bound, 720000000 ms, closer together early on;
        // each label is the mark in whole seconds.
        for (int i = 0; i < timeLong.length; i++) {
            // Computed in long, because 720000000 × 267² is about 5.1e13, beyond int. For i = 0
            // this gives 720000000 / 71289 = 10099 ms, labelled "10s". For i = 1 it gives 40398
            // ms, "40s", and for i = 266 exactly 720000000.
            timeLong[i] = 720000000L * (i + 1) * (i + 1) / ((long) timeLong.length * timeLong.length);
            timeStr[i] = timeLong[i] / 1000 + "s";
        }
    }

    public void log(String event, String key, String value) {

        Map<String, String> param = new HashMap<String, String>();
        param.put(key, value);
        // Any exception from the send is printed and swallowed, including the
        // IllegalStateException thrown before init. The caller never sees it, and the local log
        // line below is still written.
        try {
            AnalyticsHelper.LogEvent(event, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log(key, value);
    }

    /*******************************ads event***************************************/

    @Override
    public void logAdsAsk() {
        // Ask and success share the ads_conversion key and differ only in the value.
        log(ads, ads_conversion, ads_ask);
    }

    @Override
    public void logAdsSuccess() {
        log(ads, ads_conversion, ads_success);
    }

    @Override
    public void logAdsRestartDelay() {
        // Key and value are both "ads_restart_delay". The success hook below keeps the key and
        // changes the value.
        log(ads, ads_restart_delay, ads_restart_delay);
    }

    @Override
    public void logAdsRestartDelaySuccess() {
        log(ads, ads_restart_delay, ads_restart_delay_success);
    }

    /***************score event***************/
    @Override
    public void logBeginScore(int score) {
        log(new_device, beginScore,score + "");
    }

    @Override
    public void logScore(int score) {
        Gdx.app.log("logScore: ", score + "");
        log(NewAnalytics.score, score8,score + "");
    }


    /*****************time*******************/
    @Override
    public void logTime(int time) {
        Logger.log("logTime: ", time + "");
        log(NewAnalytics.time, time8, "time8_" + time);
    }


    /*********************overX**************************/

    @Override
    public void logOverX(int level) {
        log(over_total, overX, overX + "_" + level);
    }


    /*************logTopScore**************/
    @Override
    public void logTopScore(int currentScore) {
        Logger.log("logTopScore", currentScore + "");
        log(guide, "score", "score_" + currentScore);
    }
    /*************logTopRound**************/
    @Override
    public void logTopRound(int roundCount) {
        Logger.log("logTopScore", roundCount + "");
        log(guide, "round", "round_" + roundCount);
    }
    /*************logGuide**************/

    @Override
    public void logGuide(int step, boolean finish) {
        String suffix = "";
        // An unfinished step gets a trailing underscore, so step 3 sends "guide_3_" and, once
        // finished, "guide_3".
        if(!finish){
            suffix = "_";
        }
        Logger.log("logGuide", step + suffix);
        log(guide, guide_step, "guide_" + step + suffix);
    }

    @Override
    public void logBout(int bout) {
        log(guide, "bout", "bout_" + bout);
    }

    @Override
    public void logFirstOpenGame() {
        log(guide, guide_loading, "first_start_loading");
    }

    @Override
    public void logFirstEndLoading() {
        log(guide, guide_loading, "first_end_loading");
    }

    /**
     * Logs every mark in [oldGameTime, newGameTime); one equal to newGameTime is skipped. Each is
     * filed under the first eventChild whose bound it does not exceed. Marks above 720000000 are
     * not logged.
     */
    @Override
    public void logGameTime(long oldGameTime, long newGameTime) {
        // With oldGameTime 0 and newGameTime 50000, marks 10099 and 40398 are logged as "10s" and
        // "40s" under time_early; the next mark, 90897, ends the loop. The lower end is inclusive
        // and the upper exclusive, so passing each newGameTime as the next oldGameTime reports
        // every mark once.
        for(int i = 0; i < timeLong.length; i ++){
            if(timeLong[i] > newGameTime){
                break;
            }
            if(timeLong[i] < newGameTime){
                if(timeLong[i] >= oldGameTime){
                    for(int j = 0; j < eventChildTime.length; j ++){
                        if(timeLong[i] <= eventChildTime[j]){
                                log(guide, eventChild[j], timeStr[i]);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void logFirstScore(int score) {
        // Buckets by hundreds below 2000. For 250 the loop stops at i = 3, since 250 < 300, and
        // sends "200". Any score below 100, negatives included, sends "0".
        for(int i = 1; i <= 20; i ++){
            if(score < 100 * i){
                log(guide, "score_first", "" + (i - 1) * 100);
                return;
            }
        }
        log(guide, "score_first", "2000+");
    }

    @Override
    public void logFirstRound(int round) {

        // Rounds below 5 keep their number, zero and negatives included; 5 and above share
        // "round_5+".
        if(round < 5){
            log(new_device, NewAnalytics.round, NewAnalytics.round+"_" + round);
        }else{
            log(new_device, NewAnalytics.round, NewAnalytics.round+"_5+");
        }
    }
    @Override
    public void logDeadRate(int mode, int rate) {
        // mode indexes this array, so it must be 0, 1 or 2 or the lookup throws. For example, mode
        // 1 with rate 50 falls in the second band and sends key "deadRate_easy_2", value "50".
        String[] str = {"deadRate_random", "deadRate_easy", "deadRate_hard",};
        if(rate <= 33){
            log(deadRate, str[mode] +"_1", "" + rate);
        }else if(rate <= 66){
            log(deadRate, str[mode] +"_2", "" + rate);
        }else{
            log(deadRate, str[mode] +"_3", "" + rate);
        }
    }


    @Override
    public void logBreakRound(int currentScore, int topScore) {
        // The base log line is written before the early returns, so it appears for every input.
        super.logBreakRound(currentScore, topScore);
        // A zero top score would make the ratio below divide by zero.
        if(topScore == 0) return;
        if(topScore >= 3000) return;
        // Rounds the top score down to its hundred, so 1234 becomes 1200 and the key is
        // "round_1200".
        int center = topScore - topScore % 100;
        float ratio = (float)currentScore / (float)topScore;
        int i = 1;
        // find the first twentieth step that is not below the ratio
        while(i <= 25){
            if(ratio > (float)i / 20){
                i++;
            }else{
                break;
            }
        }

        // With 900 against 1234 the ratio is about 0.729, and the loop stops at i = 15 (0.75),
        // giving "14/20-15/20". A ratio above 25/20 drives i to 26 and produces "25/20-NaN".
        if(i <= 25) {
            log(newBest, "round" + "_" + center, i - 1 + "/20" + "-" + i + "/20");
        }else{
            log(newBest, "round" + "_" + center, i - 1 + "/20" + "-NaN" );
        }
    }

    @Override
    public void logNewbie() {
        // Reads the shared ScoreControl.currentScore at call time, and scores above 500 send
        // nothing. A score of 250 sends key "300", value "300_guide".
        int score = ScoreControl.currentScore;
        if (score <= 100) {
            log(newbie, "100", "100_guide");
        } else if (score <= 200) {
            log(newbie, "200", "200_guide");
        } else if (score <= 300) {
            log(newbie, "300", "300_guide");
        } else if (score <= 400) {
            log(newbie, "400", "400_guide");
        } else if (score <= 500) {
            log(newbie, "500", "500_guide");
        }
    }

    @Override
    public void logNewbieSucceed() {
        int score = ScoreControl.currentScore;
        if (score <= 100) {
            log(newbie, "100", "100_guideSucceed");
        } else if (score <= 200) {
            log(newbie, "200", "200_guideSucceed");
        } else if (score <= 300) {
            log(newbie, "300", "300_guideSucceed");
        } else if (score <= 400) {
            log(newbie, "400", "400_guideSucceed");
        } else if (score <= 500) {
            log(newbie, "500", "500_guideSucceed");
        }
    }

    /***************logUI***********************
     *对所有UI部分的检测*/


    @Override
    public void logUIExit(String UIname) {
        Logger.log("logUIExit: ", UIname);
        // Both UI hooks use the "UI" event. The key ("EXIT" here, "UI" in logUI) tells them apart,
        // and the value is the UI name.
        log(NewAnalytics.UI_string, NewAnalytics.EXIT_string, UIname);
    }

    @Override
    public void logUI(String UIname) {
        log(NewAnalytics.UI_string, NewAnalytics.UI_string, UIname);
    }

}
