/*
 * Counts each offer by kind in Global counters, reports death rates per kind every 55 offers, and
 * saves player data after every offer.
 */
package com.raltelio.core.builder;

import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.core.logic.DataControl;

public class BlockBuilderStatistics {

    public static int dramaType = -1;//0: random, 1: easy, 2: hard

    /**
     * easy wins if both flags are set. Rates are whole percents from integer division: 3 deaths
     * over 20 offers give 15. A kind with no offers reports -1.
     */
    public static void logPlayerOfferBlock(boolean hard, boolean easy) {
        if (easy) {
            dramaType = 1;
            ++Global.easyNum;
        } else if (hard) {
            dramaType = 2;
            ++Global.hardNum;
        } else {
            dramaType = 0;
            ++Global.randomNum;
        }

        ++Global.totalNum;
        // logBout fires only when the total is exactly 55.
        if (Global.totalNum == 55) {
            RalteLioGame.analytics.logBout(Global.totalDeadNum);
        }
        if (Global.totalNum % 55 == 0) {
            if (Global.randomNum != 0) {
                RalteLioGame.analytics.logDeadRate(0, Global.randomDeadNum * 100 / Global.randomNum);
            } else {
                RalteLioGame.analytics.logDeadRate(0, -1);
            }
            if (Global.easyNum != 0) {
                RalteLioGame.analytics.logDeadRate(1, Global.easyDeadNum * 100 / Global.easyNum);
            } else {
                RalteLioGame.analytics.logDeadRate(1, -1);
            }
            if (Global.hardNum != 0) {
                RalteLioGame.analytics.logDeadRate(2, Global.hardDeadNum * 100 / Global.hardNum);
            } else {
                RalteLioGame.analytics.logDeadRate(2, -1);
            }

        }
        DataControl.writePlayerCondition();
    }

}
