package com.raltelio.ui.screens.groups.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raltelio.Global;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.Player;
import com.raltelio.ui.screens.groups.ScoreGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PauseDialogTest {
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains(message));
    }

    /** Past the tutorial: pause opens on its button, fades out on resume and opens again; sound off is saved and sounds then play silent; X, resume, restart, exit. */
    @Test
    public void pauseDialog() {
        Player player = Player.start(3);

        player.tap(ScoreGroup.instance.pauseButton);
        NewPauseDialog pause = (NewPauseDialog) DialogControl.pauseDialog;
        assertFalse(pause.isHide);
        assertTrue(DialogControl.maskImage.isVisible());
        assertSame(GameScreen.instance.multiplexerWithoutControl, Gdx.input.getInputProcessor());
        assertEquals("version:1.0", pause.versionLabel.getText().toString());

        // Resume fades the dialog out over its 0.3 s, then hides it; reopened, every row is back.
        player.touch(pause.resumeButton);
        // Stage time the fade takes after the frame that handled the tap (the stage caps a frame at 1/30 s).
        float elapsed = 0;
        for (int i = 0; i < 120 && !pause.isHide; i++) {
            player.device.frames(1);
            elapsed += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        }
        assertTrue(pause.isHide);
        assertTrue("fade took " + elapsed + " s", elapsed > 0.25f);
        assertFalse(pause.mainGroup.isVisible());
        player.tap(ScoreGroup.instance.pauseButton);
        assertTrue(pause.mainGroup.isVisible());
        assertEquals(1f, pause.mainGroup.getColor().a, 0);
        for (Group row : pause.childGroups) {
            assertTrue(row.isVisible());
            assertEquals(1f, row.getColor().a, 0);
        }

        player.tap(pause.soundButton);
        assertEquals(0f, Global.soundVolume, 0);
        assertEquals(0f, Player.saved().getFloat("sound", 1), 0);
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool"));
        sounds.clearPlayed();
        player.tap(pause.resumeButton);
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(sounds, "playedSounds");
        assertFalse(played.isEmpty());
        assertTrue(played.stream().allMatch(p -> p.leftVolume == 0 && p.rightVolume == 0));
        assertTrue(pause.isHide);
        assertSame(GameScreen.instance.multiplexer, Gdx.input.getInputProcessor());

        player.tap(ScoreGroup.instance.pauseButton);
        player.tap(pause.soundButton);
        assertEquals(1f, Player.saved().getFloat("sound", 0), 0);
        player.tap(pause.closeButton);
        assertTrue(pause.isHide);
        assertFalse(DialogControl.maskImage.isVisible());
        assertTrue(logged("UI=pause_off"));

        // a piece placed (any fits on the empty board from row 3, column 3), then restart from the pause dialog gives a fresh game
        player.drop(0, 3, 3);
        assertTrue(ScoreControl.currentScore > 0);
        player.tap(ScoreGroup.instance.pauseButton);
        player.tap(pause.restartButton);
        assertTrue(pause.isHide);
        assertEquals(0, ScoreControl.currentScore);
        assertTrue(logged("logEvent restart {count=1}"));

        player.tap(ScoreGroup.instance.pauseButton);
        player.tap(pause.exitGameButton);
        assertTrue(pause.isHide);
        assertFalse(DialogControl.exitDialog.isHide);
    }
}
