/*
 * Starts past the tutorial and sends the back key, code 4, through the dialogs it opens and
 * closes, checking each dialog's isHide flag, the screen's input processor, and that the activity
 * is not finishing. Key 243 must be pressed before back has any effect.
 */
package com.raltelio.ui.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BackKeyTest {
    private Player player;

    @Before
    public void startPastTutorial() {
        player = Player.start(3);
    }

    /** Back does nothing until key 243 turns key handling on; then it opens pause, pause gives way to exit, exit closes; it closes the rate dialog. */
    @Test
    public void backKey() {
        // Before key 243 the back press is ignored: pause stays hidden and the activity keeps
        // running.
        player.press(4);
        assertTrue(DialogControl.pauseDialog.isHide);
        assertFalse(player.device.activity().isFinishing());

        player.press(243);
        player.press(4);
        assertFalse(DialogControl.pauseDialog.isHide);
        // With pause open, input goes to multiplexerWithoutControl; once exit is closed the full
        // multiplexer is back.
        assertSame(GameScreen.instance.multiplexerWithoutControl, Gdx.input.getInputProcessor());
        player.press(4);
        assertTrue(DialogControl.pauseDialog.isHide);
        assertFalse(DialogControl.exitDialog.isHide);
        player.press(4);
        assertTrue(DialogControl.exitDialog.isHide);
        assertSame(GameScreen.instance.multiplexer, Gdx.input.getInputProcessor());

        // Key 61 opens the rate dialog; back then closes it without opening pause.
        player.press(61);
        assertFalse(DialogControl.rateDialog.isHide);
        player.press(4);
        assertTrue(DialogControl.rateDialog.isHide);
        assertTrue(DialogControl.pauseDialog.isHide);
        assertFalse(player.device.activity().isFinishing());
    }
}
