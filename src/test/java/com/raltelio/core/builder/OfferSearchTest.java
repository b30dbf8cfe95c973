package com.raltelio.core.builder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.Global;
import com.raltelio.core.loader.ConfigBean;
import com.raltelio.core.logic.CheckOfferLogic;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.utils.CsvReader;
import com.raltelio.utils.Logger;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Stack;

/** The steered tray builders offer three of the ids the table lists for today's score. */
public class OfferSearchTest {

    private static int[][] board(String... rows) {
        int[][] state = new int[8][8];
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 8; j++) state[i][j] = rows[i].charAt(j) == '#' ? 1 : 0;
        return state;
    }

    private static boolean listed(int id, int[] today) {
        for (int t : today) if (t == id) return true;
        return false;
    }

    @Test
    public void builderCOffersTodaysIdsWhenTheBoardTakesTooFew() {
        Logger.enabled = false;
        ConfigBean config = new ConfigBean();
        config.setEntropySubLimits(0.3f);
        ReflectionHelpers.setStaticField(BlockBuilderC.class, "configBean", config);
        // Only a strip two cells wide is free: the dominoes fit, no pair with the 3x3 does.
        int[][] strip = board("##..####", "##..####", "##..####", "##..####",
                "##..####", "##..####", "##..####", "##..####");
        for (int[] today : new int[][]{{1, 2, 12}, {12, 12, 12}}) {
            int[] offered = ReflectionHelpers.callStaticMethod(BlockBuilderC.class, "offerNewBlockEvolution",
                    ClassParameter.from(int[][].class, strip), ClassParameter.from(boolean.class, true),
                    ClassParameter.from(int[].class, today));
            for (int id : offered) assertTrue(Arrays.toString(offered), listed(id, today));
        }
    }

    @Test
    public void builderAChoosesTheThirdOnTheChosenPairsBoard() {
        Logger.enabled = false;
        // Today's list: the big L, the 3x3 square and the big L turned 270.
        String[][] ratio = new String[1 + Global.typeCount][];
        ratio[0] = new String[]{"score", "id", "weight", "name"};
        for (int id = 0; id < Global.typeCount; id++)
            ratio[1 + id] = new String[]{"", "" + id, id == 11 || id == 12 || id == 23 ? "5" : "0", ""};
        CsvReader.ratioString = ratio;
        ScoreControl.currentScore = 0;
        int[][] state = board("...####.", "#.....#.", "#..#..#.", "#.#.....",
                "##.....#", "..#..#..", ".####...", ".###..#.");
        // In every order the shuffle can give, the pair searched last is not the one chosen, and
        // a third that suits its board does not suit the chosen pair's; each offer must still fit.
        for (int n = 0; n < 12; n++) {
            int[] offered = BlockBuilderA.offerNewBlockEvolution(state, true);
            Stack<Integer> ids = new Stack<>();
            for (int id : offered) ids.push(id);
            assertFalse(Arrays.toString(offered), CheckOfferLogic.findBestWay(ids, state));
        }
    }
}
