package com.raltelio.ui.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BackKeyTest {
    private Device device;

    @Before
    public void startPastTutorial() {
        RuntimeEnvironment.getApplication().getSharedPreferences("gameData", Context.MODE_PRIVATE)
                .edit().putInt("currentGuideStep", 3).commit();
        device = new Device(MainActivity.class);
        for (int i = 0; i < 400 && !(GameStage.instance != null && GameStartEffect.playAnimaEnd); i++) device.frames(6);
    }

    private void press(int key) {
        device.key(key);
        device.waitSeconds(1);
    }

    /** J12: back does nothing until key 243 turns key handling on; then it opens pause, pause gives way to exit, exit closes; it closes the rate dialog. */
    @Test
    public void backKey() {
        press(4);
        assertTrue(DialogControl.pauseDialog.isHide);
        assertFalse(device.activity().isFinishing());

        press(243);
        press(4);
        assertFalse(DialogControl.pauseDialog.isHide);
        assertSame(GameScreen.instance.multiplexerWithoutControl, Gdx.input.getInputProcessor());
        press(4);
        assertTrue(DialogControl.pauseDialog.isHide);
        assertFalse(DialogControl.exitDialog.isHide);
        press(4);
        assertTrue(DialogControl.exitDialog.isHide);
        assertSame(GameScreen.instance.multiplexer, Gdx.input.getInputProcessor());

        press(61);
        assertFalse(DialogControl.rateDialog.isHide);
        press(4);
        assertTrue(DialogControl.rateDialog.isHide);
        assertTrue(DialogControl.pauseDialog.isHide);
        assertFalse(device.activity().isFinishing());
    }
}
