package com.raltelio.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.Global;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.groups.dialogs.GameOverDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class KeyInputTest {
    private Player player;

    @Before
    public void startPastTutorial() {
        player = Player.start(3);
    }

    /** After key 243, +100, CSV to .bin export and compare, forced game over and reset; 243 again turns the keys off. */
    @Test
    public void debugKeys() {
        player.press(44);
        assertEquals("keys off at start", 0, ScoreControl.currentScore);

        player.press(243);
        player.press(44);
        assertEquals(100, ScoreControl.currentScore);

        player.press(80);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        for (String name : new String[]{"config", "configExt", "difficulty", "difficultyExt", "ratio"}) {
            assertTrue(name, new File(files, name + ".bin").length() > 0);
        }
        // The compare reads the .bin files as internal files, i.e. from the assets, where none ships:
        // each loader keeps its CSV tables, so all five read as equal.
        player.press(81);
        String compare = ShadowLog.getLogsForTag("GdxLog").stream().filter(l -> l.msg.startsWith("binary and csv"))
                .findFirst().get().msg;
        for (String loader : new String[]{"ConfigLoader", "ConfigCLoader", "HardScoreLoader", "HardScoreCLoader", "CsvReader"}) {
            assertTrue(loader, compare.contains("binary and csv data are equal for " + loader + "\n"));
        }

        player.press(252);
        assertFalse(Global.isOnGame);
        player.waitFor("game over dialog", () -> GameOverDialog.instance != null);

        player.press(255);
        assertTrue(Global.isOnGame);
        assertEquals(0, ScoreControl.currentScore);

        player.press(243);
        player.press(44);
        assertEquals(0, ScoreControl.currentScore);
    }
}
