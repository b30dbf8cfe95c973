/*
 * Swaps DataControl.preCommon for a proxy backed by a HashMap, so every value ScoreControl saves
 * can be read back in the test. One test checks the line score formula, and the other checks that
 * placed cells, lines and a bonus add up in currentScore and in storage.
 */
package com.raltelio.core.logic;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Preferences;
import com.raltelio.utils.Logger;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Line scores and adding the board-clear bonus, saved after each gain.
 */
public class ScoreControlTest {
    private final Map<Object, Object> saved = new HashMap<Object, Object>();

    @Before
    public void setUp() {
        Logger.enabled = false;
        // In-memory preferences in place of the device's store.
        DataControl.preCommon = (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(),
                new Class<?>[]{Preferences.class}, (proxy, m, args) -> {
                    // put methods return the proxy, so chained puts keep working.
                    if (m.getName().startsWith("put")) {
                        saved.put(args[0], args[1]);
                        return proxy;
                    }
                    if (m.getName().startsWith("get")) {
                        // Missing keys give the caller's default, or null for a getter with only a
                        // key.
                        return saved.getOrDefault(args[0], args.length > 1 ? args[1] : null);
                    }
                    // A null return is only valid for methods that return an object or void; a
                    // method with a primitive return type would make the proxy throw a
                    // NullPointerException.
                    return null;
                });
        // Below the best, so no new-record word is due.
        ScoreControl.topScore = 100000;
        ScoreControl.currentScore = 0;
    }

    @Test
    public void linesScoreFiveTimesLTimesLPlusOne() {
        // Each entry is 5 × l × (l + 1), so 3 lines give 5 × 3 × 4 = 60, and the second argument
        // makes no difference here.
        int[] expected = {0, 10, 30, 60, 100, 150, 210};
        for (int l = 1; l <= 6; l++) {
            assertEquals(expected[l], ScoreControl.getScoreByLines(l, 3));
            assertEquals(5 * l * (l + 1), ScoreControl.getScoreByLines(l, 0));
        }
    }

    @Test
    public void placedCellsLinesAndClearBonusAddUpAndAreSaved() {
        // 4 placed cells plus 30 for two lines plus a bonus of 300 makes 334.
        ScoreControl.addScore(4);
        ScoreControl.addScoreByLines(2, 1);
        ScoreControl.addScore(300);
        assertEquals(334, ScoreControl.currentScore);
        assertEquals(334, saved.get("score"));
        // The best is stored unchanged because 334 stays below 100000.
        assertEquals(100000, saved.get("topScore_8"));
    }
}
