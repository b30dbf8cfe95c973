package com.raltelio.ui.screens;

import android.content.SharedPreferences;

/** A game left unfinished, saved under DataControl's keys for the app to restore when it starts. */
public class SavedGame {

    /** rows: '#' a filled cell, '.' an empty one; tray: the three piece ids in the slots. */
    public static void save(int score, int best, int[] tray, String... rows) {
        SharedPreferences.Editor saved = Player.saved().edit()
                .putBoolean("isLost", false)
                .putInt("score", score)
                .putInt("topScore_8", best)
                .putInt("last_topScore_8", best)
                .putInt("currentBlockNum", 3);
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                boolean filled = rows[i].charAt(j) == '#';
                saved.putInt("singleBlockState_" + i + "_" + j, filled ? 1 : 0);
                saved.putInt("singleBlockColor_" + i + "_" + j, filled ? 1 + (i + j) % 7 : 0);
            }
        }
        for (int i = 0; i < 3; i++) {
            saved.putInt("savedOfferType_" + i, tray[i]).putBoolean("offerBlocksHasPut_" + i, false);
        }
        saved.commit();
    }
}
