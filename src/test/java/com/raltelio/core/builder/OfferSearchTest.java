package com.raltelio.core.builder;

import static org.junit.Assert.assertTrue;

import com.raltelio.core.loader.ConfigBean;
import com.raltelio.utils.Logger;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

/** J3: the steered tray builders offer three of the ids the table lists for today's score. */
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
}
