/*
 * Keeps the current, best, total and pre-record best scores in static fields and updates them as
 * lines are cleared. addScoreByLines turns a clear into points and passes them to addScore. When
 * the current score passes topScore, newRecord logs each hundred crossed, raises topScore and
 * shows the record banner once. Each addScore then saves through DataControl, and readScore loads
 * the values back.
 */
package com.raltelio.core.logic;

import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.utils.Logger;

/**
 * 得分计算统一转换的地方
 * 
 */
public class ScoreControl {

    public static int currentScore;
    public static int topScore;
    public static int lastTopScore; // 破纪录前的历史最高分
    public static int beginTopScore;
    public static boolean new_record = false;
    public static boolean new_record_after_spine_flag = false;
    public static boolean play_new_record_first_flag = true;
    public static boolean play_new_record_anim = false;
    public static int totalScore;

    /**
     * 加分
     * 
     * @param score 增加的分数
     */
    public static void addScore(int score) {
        // Adds to both the running score and the lifetime total.
        currentScore += score;
        totalScore += score;
        Logger.log("addScore: " + score);
        Logger.log("currentScore: " + currentScore);
        Logger.log("topScore: " + topScore);
        Logger.log("new_record: " + new_record);

        if (currentScore > topScore) {
            newRecord();
        }
        Logger.log("topScore~: " + topScore);
        // Saves after every gain, so scores are stored during a game as well as at its end.
        writeScore();
    }

    public static void addScoreByLines(int lines, int combo) {
        addScore(getScoreByLines(lines, combo));
    }

    /**
     * 按消除的行数计算得分
     * 
     * @return 得分
     */
    public static int getScoreByLines(int lines, int combo) {
        // combo is ignored; 1 line scores 10, 2 score 30, 3 score 60 and 4 score 100.
        return lines * 5 * (lines + 1);
    }

    /**
     * 打破最高分时的处理
     */
    private static void newRecord() {
        //计算所有破分的次数
        if (currentScore / 100 - topScore / 100 >= 1) {
            // Logs each hundred crossed by this gain; going from topScore 180 to currentScore 430
            // logs 200, 300 and 400. Hundreds above 2000 are not logged.
            for (int n = topScore / 100 + 1; n <= currentScore / 100; n++) {
                //超过2000分后就不再统计
                if (n > 20) {
                    break;
                }
                RalteLioGame.analytics.logTopScore(n * 100);
                // BreakCount is reset here and saved once after the loop.
                Global.BreakCount = 0;
            }

            DataControl.writeBreakCount();
        }

        // The old best is kept for lastTopScore before topScore is overwritten.
        int tempScore = topScore;
        topScore = currentScore;

        //判断动画文本是否被播出过了，过了就不播了
        if (!new_record && TutorialGuide.currentStep >= 2) {
            Logger.log("showNewRecord: " + new_record);
            // Once set, new_record stops the banner from repeating; it is saved so this survives a
            // restart. The banner shows only from tutorial step 2 onward.
            new_record = true;
            new_record_after_spine_flag = true;
            lastTopScore = tempScore;
            GameStage.instance.wordGroup.showNewRecord();
            //保存破纪录历史最高分纪录
            DataControl.writeRecord();
            DataControl.writeLastTopScores();
        }
    }

    /**
     * Order matters, because readLastTopScores defaults to the topScore that readScores loads.
     */
    public static void readScore() {
        DataControl.readScores();
        DataControl.readRecord();
        DataControl.readLastTopScores();
    }

    public static void writeScore() {
        DataControl.writeScores();
    }

    public static void resetScore() {
        // totalScore is left unchanged.
        topScore = 0;
        currentScore = 0;
        DataControl.writeScores();
    }
}
