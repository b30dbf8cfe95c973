package com.raltelio.core.builder;

import static org.junit.Assert.assertEquals;

import com.raltelio.core.logic.ScoreControl;
import com.raltelio.utils.CsvReader;
import com.raltelio.utils.Logger;

import org.junit.Test;

/** The tray's weighted draw reads the ratio tier of the current score. */
public class BlockBuilderHelperTest {

    @Test
    public void tierFollowsTheScore() {
        Logger.enabled = false;
        // Tier t weighs only piece t, so the piece drawn names the tier read.
        String[][] ratio = new String[1 + 17 * 31][];
        ratio[0] = new String[]{"score", "id", "weight", "name"};
        for (int t = 0; t < 17; t++)
            for (int id = 0; id < 31; id++)
                ratio[1 + t * 31 + id] = new String[]{"", "" + (id + 1), id == t ? "5" : "0", ""};
        CsvReader.ratioString = ratio;
        int[][] scoreTier = {{0, 0}, {300, 0}, {301, 1}, {500, 1}, {501, 2}, {1001, 4}, {3000, 8}, {3001, 9}, {8400, 15}, {8401, 16}, {99999, 16}};
        for (int[] st : scoreTier) {
            ScoreControl.currentScore = st[0];
            assertEquals("score " + st[0], st[1], BlockBuilderHelper.offerNewBlockIdRandom());
        }
    }
}
