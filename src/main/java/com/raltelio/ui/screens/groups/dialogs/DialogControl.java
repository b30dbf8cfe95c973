/*
 * Static holder that lazily creates one instance per dialog type and owns a single full-screen
 * mask image. The instances are NewPauseDialog, NewExitDialog, NewRateDialog and
 * GameOverDialogFlat. Creating a dialog does not place it on a stage; putDialogToStage does that.
 * placeMaskToStage must run before any mask show or hide method, because each of them dereferences
 * maskImage.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Assets;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.ui.screens.groups.dialogs_sons.GameOverDialogFlat;
import com.raltelio.utils.Logger;

public class DialogControl {
    public static PauseDialog pauseDialog;

    public static BGImage maskImage;

    public static GameOverDialog gameOverDialog;

    public static ExitDialog exitDialog;

    public static RateDialog rateDialog;

    public static PauseDialog getPauseDialog() {
        if (pauseDialog == null) {
            pauseDialog = new NewPauseDialog();
        }
        return pauseDialog;
    }

    public static void hideMaskImage() {
        maskImage.setVisible(false);
    }

    /**
     * The mask is sized to the adjusted screen and shifted by the negative offsets, so it also
     * covers the margins. Adding it again moves it to the top of that stage, and it starts hidden.
     */
    public static void placeMaskToStage(Stage stage) {
        if (maskImage == null) {
            maskImage = new BGImage(Assets.maskImage);
            maskImage.setSize(ScreenAdjust.adjustScreenWidth, ScreenAdjust.adjustScreenHeight);
            maskImage.setPosition(-ScreenAdjust.adjustOffSetX, -ScreenAdjust.adjustOffSetY);
        }
        stage.addActor(maskImage);
        hideMaskImage();
    }

    public static ExitDialog produceExitDialog() {
        if (exitDialog == null) {
            exitDialog = new NewExitDialog();
        }
        return exitDialog;
    }

    public static GameOverDialog produceGameOverDialog() {
        if (gameOverDialog == null) {
            gameOverDialog = new GameOverDialogFlat();
        }
        return gameOverDialog;
    }

    public static RateDialog produceRateDialog() {
        if (rateDialog == null) {
            rateDialog = new NewRateDialog();
        }
        return rateDialog;
    }

    /**
     * A null dialog is logged and skipped rather than added.
     */
    public static void putDialogToStage(BaseGroup dialog, Stage stage) {
        if (dialog == null) {
            Logger.log("group == null");
            return;
        }
        stage.addActor(dialog);
    }

    /**
     * 显示mask
     */
    public static void showMaskImage() {
        maskImage.setVisible(true);
    }

    /**
     * The mask is made visible first so the fade-out can be seen, then hidden when the fade ends.
     * Clearing actions cancels a running fade-in. Alpha stays 0 afterwards until
     * showMaskImage(duration) resets it.
     */
    public static void hideMaskImage(float duration) {
        maskImage.setVisible(true);

        Runnable runnable = () -> maskImage.setVisible(false);
        maskImage.clearActions();
        maskImage.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.run(runnable)));
    }

    public static void showMaskImage(float duration) {
        maskImage.clearActions();
        // alpha(0) makes the fade start from transparent even if the mask is mid-fade. With
        // duration 0.3, alpha goes from 0 to 1 over 0.3s.
        maskImage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(duration)));
        maskImage.setVisible(true);
    }
}
