/*
 * Lays out the pause dialog as one row of four buttons at y 55 and x -166, -55, 55 and 166, with a
 * word image under each at y -4 on the same x, and the close control at (200,146).
 */
package com.raltelio.ui.screens.groups.dialogs_sons;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raltelio.Assets;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.groups.dialogs.PauseDialog;

public class PauseDialogFlat extends PauseDialog {
    /**
     * Left empty, so this layout does nothing at the skin step.
     */
    @Override
    public void initSkin() {}
    @Override
    public void initWords() {
        soundButton.setPositionByCenter(-166,55);
        restartButton.setPositionByCenter(-55,55);
        resumeButton.setPositionByCenter(55,55);
        exitGameButton.setPositionByCenter(166,55);
        exit.setPositionByCenter(200,146);

        optionLabelImage = new BGImage(Assets.pause_sound_word);
        resumeLabelImage = new BGImage(Assets.pause_continue_word);
        restartLabelImage = new BGImage(Assets.pause_restart_word);
        exitLabelImage = new BGImage(Assets.pause_exit_word);

        mainGroup.addActor(optionLabelImage);
        mainGroup.addActor(resumeLabelImage);
        mainGroup.addActor(restartLabelImage);
        mainGroup.addActor(exitLabelImage);

        this.optionLabelImage.setPositionByCenter(-166,-4);
        this.restartLabelImage.setPositionByCenter(-55,-4);
        this.resumeLabelImage.setPositionByCenter(55,-4);
        this.exitLabelImage.setPositionByCenter(166,-4);

        // The word images are made untouchable so scene2d hit tests skip them and touches go to
        // whatever lies beneath.
        this.optionLabelImage.setTouchable(Touchable.disabled);
        this.restartLabelImage.setTouchable(Touchable.disabled);
        this.resumeLabelImage.setTouchable(Touchable.disabled);
        this.exitLabelImage.setTouchable(Touchable.disabled);
    }
}
