/*
 * Builds a pause panel of four stacked rows (sound switch, restart, resume, exit), each an icon
 * beside a button, plus a version label. The constructor publishes the dialog as
 * PauseDialog.instance and clear() drops it. init lays the panel out, and initButtons attaches the
 * click behaviour to the buttons that init created, so it must run after init. Every listener
 * shows the pressed look and plays the button sound on touch down, restores the look on touch up,
 * and does its action on click.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.BaseAnalytics;
import com.raltelio.analytics.Statistics;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.platform.Platform;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.button.BGButton;
import com.raltelio.ui.screens.button.BGToggleButton;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.Logger;

public class NewPauseDialog extends PauseDialog {

    public BGButton soundButton;
    public BGButton restartButton;
    public BGButton resumeButton;
    public BGButton exitGameButton;
    public Label versionLabel;

    /**
     * Other code reaches the open pause dialog through this static reference until clear() sets it
     * back to null.
     */
    public NewPauseDialog() {
        PauseDialog.instance = this;
    }

    @Override
    public void initWords() {
    }


    @Override
    public void hide(float duration) {
        defaultHideImpl(duration);
    }

    public void show(float duration) {
        defaultShowImpl(duration);
    }

    public void init() {
        initBackground();

        // The switch starts on only when soundVolume is exactly 1f; any other value, such as 0.5f,
        // starts it off.
        Row sound = createRow(Assets.audioIcon, Assets.switchOn, Assets.switchOff, Global.soundVolume == 1f);
        soundButton = sound.button;
        addRow(sound, 0);

        Row restart = createRow(Assets.restartIcon, Assets.restartButton);
        restartButton = restart.button;
        addRow(restart, 1);

        Row resume = createRow(Assets.continueIcon, Assets.continueButton);
        resumeButton = resume.button;
        addRow(resume, 2);

        Row exit = createRow(Assets.exitIcon, Assets.exitButton);
        exitGameButton = exit.button;
        addRow(exit, 3);

        // The close button, labels and mainGroup.toFront() come after the rows, so mainGroup is
        // raised above siblings added earlier, such as the background.
        initCloseButton();
        initWords();
        initLabels();
        mainGroup.toFront();
    }

    private void addRow(Row row, int rowIndex) {
        final BaseGroup rowGroup = new BaseGroup();
        // Rows sit 65 units apart from y = 100: index 0 is at 100, 1 at 35, 2 at -30 and 3 at -95.
        rowGroup.setPosition(0, 100 - rowIndex * 65);
        childGroups.add(rowGroup);
        mainGroup.addActor(rowGroup);

        // Within a row the icon is centred at x = -80 and the button at x = 40, on the row's
        // vertical centre.
        row.image.setPositionByCenter(-80, 0);
        rowGroup.addActor(row.image);

        row.button.setPositionByCenter(40, 0);
        rowGroup.addActor(row.button);
    }

    /**
     * Pairs one row's icon and button so that a createRow overload can return both.
     */
    class Row {
        Row(BGImage image, BGButton button) {
            this.image = image;
            this.button = button;
        }

        BGImage image;
        BGButton button;
    }

    /**
     * Plain rows leave the icon touchable; only the switch row disables touches on its icon.
     */
    private Row createRow(Drawable icon, Drawable bg) {
        final BGImage image = new BGImage(icon);
        final BGButton button = new BGButton(bg);

        return new Row(image, button);
    }

    private Row createRow(Drawable icon, Drawable on, Drawable off, boolean isOn) {
        final BGImage image = new BGImage(icon);
        image.setTouchable(Touchable.disabled);

        // The toggle gets both drawables and starts checked or unchecked from isOn.
        final BGToggleButton button = new BGToggleButton(on, off);
        button.setChecked(isOn);

        return new Row(image, button);
    }

    @Override
    public void clear() {
        Logger.log("pause_clear");
        super.clear();
        // Nulling the static reference keeps other code from using a cleared dialog.
        PauseDialog.instance = null;
    }

    /**
     * Each listener calls super in every override, so ClickListener keeps tracking presses and
     * only reports clicked for a completed tap.
     */
    protected void initButtons() {
        Logger.log("InitButtons");
        exitGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Logger.log("exitGameButton");
                RalteLioGame.analytics.logUI(BaseAnalytics.exit_button);
                // The pause panel and the exit dialog both animate over 0.3 seconds, one hiding
                // while the other shows.
                hide(.3f);
                DialogControl.produceExitDialog().show(.3f);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitGameButton.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                exitGameButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Logger.log("restart");
                RalteLioGame.analytics.logUI(BaseAnalytics.restart_button);
                hide(.3f);

                // mainAniLock is true only when the flag was set by an earlier restart. Otherwise
                // the lock is false, and the flag is set now if an ad is ready, so the next
                // restart gets the lock.
                if (Global.isAdReadyAfterRestart) {
                    GameStartEffect.mainAniLock = true;
                } else {
                    if (RalteLioGame.adsHelper.isAdsReady()) {
                        Global.isAdReadyAfterRestart = true;
                    }
                    GameStartEffect.mainAniLock = false;
                }

                // Counters go up before reporting, so the restart event carries the new count:
                // totalReset 2 becomes 3 and "3" is logged.
                Global.updateGameCounters();
                Global.totalReset++;

                // Report new record before reset
                if (ScoreControl.new_record) {
                    Statistics.Instance.LogEvent("newRecord", "score", Integer.toString(ScoreControl.currentScore));
                    Statistics.Instance.PostScore(ScoreControl.currentScore, "", Global.totalNum);
                }
                // The level name is built from totalNum, so totalNum 7 gives "level_7".
                Statistics.Instance.LevelEnd("level_" + Global.totalNum, false, Global.totalNum);
                Statistics.Instance.LogEvent("restart", "count", Integer.toString(Global.totalReset));

                GameStage.instance.resetGame();
                DialogControl.hideMaskImage(.3f);
                // This runs after resetGame, so it reads ScoreControl.currentScore as it stands
                // after the reset.
                RalteLioGame.analytics.checkAndReportScore(ScoreControl.currentScore);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                restartButton.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                restartButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                RalteLioGame.analytics.logUI(BaseAnalytics.continue_button);
                hide(.3f);
                DialogControl.hideMaskImage(.3f);
                // Hands input back to the game screen's multiplexer as the panel and mask hide.
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                resumeButton.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                resumeButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Logger.log("soundButton");
                // A volume of exactly 0 switches sound on to 1; any other value, including a
                // fractional one, switches it off to 0. The drawable is updated and the setting
                // saved in both branches.
                if (Global.soundVolume == 0) { // "open now"
                    RalteLioGame.analytics.logUI(BaseAnalytics.sound_flat_on);
                    Logger.log("optionButton_open");
                    Global.soundVolume = 1;
                    DataControl.writeSound();
                    soundButton.setDrawable(Assets.switchOn);
                } else { // "close now"
                    RalteLioGame.analytics.logUI(BaseAnalytics.sound_flat_off);
                    Logger.log("optionButton_close");
                    Global.soundVolume = 0;
                    soundButton.setDrawable(Assets.switchOff);
                    DataControl.writeSound();
                }

                // changeState runs after the branch in both cases, so the toggle's state flips
                // along with the drawable.
                soundButton.changeState();
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                soundButton.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                soundButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    protected void initLabels() {
        this.versionLabel = new Label("version:" + Platform.getInstance().getVersionName(), Global.defaultLabelStyle);
        versionLabel.setFontScale(0.3f);
        mainGroup.addActor(versionLabel);
        // The label is packed after the font scale is set, so getPrefWidth reflects the 0.3 scale.
        // The x of minus half that width centres it on the panel's origin, and -185 puts it below
        // the lowest row.
        versionLabel.pack();
        versionLabel.setPosition(-versionLabel.getPrefWidth() / 2f, -185);
    }

}
