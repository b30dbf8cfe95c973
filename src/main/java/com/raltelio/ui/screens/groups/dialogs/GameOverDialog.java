/*
 * Plays the end-of-round panel. The score counts up from zero one frame at a time, the best score
 * starts following it once the old best is passed, and a restart button pops in when counting
 * stops. The constructor reads ScoreControl once, through initNewScore, to fix the best score
 * shown before counting begins, and it may save a promoted top score. show fades the group in and
 * arms the restart button, and act then drives updateLabelsAnimation on every frame until
 * scoreIncreasing turns false. hide fades the panel out and ends with it cleared and removed. It
 * also decides whether to open the rate dialog or to let the mask fade.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.ImageNumberLabel;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.effect.Particle;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.Logger;

public class GameOverDialog extends BaseDialog {
    public static GameOverDialog instance;
    /**
     * Holds the latest new-record particle; each call to playNewScoreParticle builds a new one and
     * replaces this reference.
     */
    public static Particle newRecordParticle;
    public BaseGroup great_group;
    public BaseGroup mainGroup;
    public BGImage restartButton;
    public ImageNumberLabel scoreLabel;
    public BGImage score_word_image;
    public BGImage titleImage;
    public ImageNumberLabel topScoreLabel;
    public BGImage topWordImage;
    private final float adDelay = 2.0f;
    /**
     * Number drawn by scoreLabel while counting; it is set to exactly ScoreControl.currentScore
     * when counting ends.
     */
    public int currentShownScore = 0;
    /**
     * Best score drawn on screen. It starts at shownLastScore and follows currentShownScore once
     * the old best is passed.
     */
    public int currentShownTopScore = 0;
    /**
     * Counting progress. It rises by a fixed 0.020 per frame rather than by delta, so counting
     * lasts a number of frames, not seconds.
     */
    public float increasingScoreTime = 0;
    public boolean isHide = true;
    /**
     * True from the moment the counting sound starts until it is stopped, so start and stop each
     * happen once, and hide can stop the sound if counting is cut short.
     */
    boolean playNumberSound = false;
    boolean restartButtonShown = false;
    /**
     * Starts true, so counting begins on the first act; once it is false, updateLabelsAnimation
     * only repositions the labels.
     */
    public boolean scoreIncreasing = true;
    protected Vector2 scoreLabelPosition = new Vector2(0, 83);
    private final boolean showLostAD = false;
    /**
     * Best score before this round, shown before counting starts. It stays 0 when this round beat
     * the stored best, so the best label climbs with the score right from the start.
     */
    public int shownLastScore = 0;
    float showtime = 0;
    protected Vector2 topScoreLabelPos = new Vector2(0, -51);
    /**
     * Set once, on the frame the count first passes shownLastScore; it limits the new-record
     * animation to a single run.
     */
    public boolean top_scoreIncreasing = false;

    /**
     * The order matters: init builds the actors, initNewScore sets shownLastScore, and only after
     * that is the shown best copied from it.
     */
    public GameOverDialog() {
        init();
        initNewScore();
        initButtons();
        this.setVisible(false);
        this.setTouchable(Touchable.disabled);
        this.currentShownTopScore = this.shownLastScore;
    }

    private void initButtons() {
        Logger.log("InitButtons");
        restartButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                GameOverDialog.this.restart();
                super.clicked(event, x, y);
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameOverDialog.this.restartButton.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameOverDialog.this.restartButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    private void init() {
        instance = this;
        addActor(this.mainGroup = new BaseGroup());
        // The group is centred on the adjusted screen, so child offsets such as the restart
        // button's (0, -220) are measured from screen centre.
        this.mainGroup.setPosition(ScreenAdjust.adjustScreenWidth / 2.0f, ScreenAdjust.adjustScreenHeight / 2.0f, Align.center);

        this.great_group = new BaseGroup();
        this.mainGroup.addActor(this.great_group);
        this.restartButton = new BGImage(Assets.over_play);
        this.restartButton.setPositionByCenter(0, -220);
        // The restart button starts invisible, at scale 0 and untouchable; showRestartButton later
        // grows it from scale 0, and show turns touch back on.
        this.restartButton.setVisible(false);
        this.restartButton.setImageScale(0);
        this.restartButton.setTouchable(Touchable.disabled);
        this.mainGroup.addActor(this.restartButton);
        initDialog();
        this.mainGroup.toFront();
    }

    private void restart() {
        Logger.log("restart");
        GameStartEffect.mainAniLock = true;
        GameStage.instance.resetGame();
        // hide clears and removes the dialog once its fade ends; clear() nulls instance and
        // DialogControl.gameOverDialog, so later code must not reach this dialog through them.
        hide(0.30f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Counting is tied to act, so it only moves forward while the dialog is on a stage that is
        // being acted.
        updateLabelsAnimation();
    }


    @Override
    public void clear() {
        Logger.log("over_clear");
        super.clear();
        instance = null;

        // Also clears DialogControl's reference, so DialogControl no longer hands out this cleared
        // dialog.
        if (DialogControl.gameOverDialog != null)
            DialogControl.gameOverDialog = null;
    }

    public void clearNewScore() {
        if (Global.isSmallScreen) {
        }
    }

    @Override
    public void hide(float hideInSeconds) {
        Logger.log("over_hide");
        hideBackgroundEffect();
        if (!Global.isSmallScreen) AllEffects.instance.hideGameOverAnimation_Empty();

        // The dialog is kept visible so the fade-out can be seen before the run step clears it and
        // removes it.
        setVisible(true);

        // Removal waits for the fade to finish; the run step then calls clear, which also nulls
        // instance, and detaches the dialog from its parent.
        mainGroup.addAction(Actions.sequence(Actions.fadeOut(hideInSeconds, Interpolation.linear), Actions.run(() -> {
            clear();
            remove();
        })));

        // Touch is turned off at once, so no button can be pressed during the fade.
        setTouchable(Touchable.disabled);


        Global.checkTimeFor10min();
        System.out.print(RalteLioGame.adsHelper.isItTimeToShowRate());
        // Either the rate dialog takes over and the mask is shown again for it, or the mask fades
        // out along with this panel.
        if (RalteLioGame.adsHelper.isItTimeToShowRate()) {

            DialogControl.showMaskImage(0.3f);
            DialogControl.produceRateDialog().show(0.3f);
            RateDialog.setRateFlag(false);
            Global.setThisDayRated();
        } else {
            DialogControl.hideMaskImage(0.30f);
        }
        isHide = true;
        // If the panel is hidden in the middle of a count, the sound is stopped here, because
        // updateLabelsAnimation stops it only when counting finishes and act no longer runs once
        // the dialog is removed.
        if (playNumberSound) {
            playNumberSound = false;
            AudioController.getInstance().stopNumberAudio();
        }

        clearNewScore();


    }

    protected void initNewScore() {
        // Taken only when this round did not beat the best stored at round start. Example: with
        // lastTopScore 300 and currentScore 150, shownLastScore becomes 300 and counting never
        // passes it; with currentScore 450 this branch is skipped, shownLastScore stays 0, and the
        // best label climbs with the score.
        if (ScoreControl.currentScore <= ScoreControl.lastTopScore) {
            shownLastScore = ScoreControl.lastTopScore;
            // shownLastScore is read before this promotion, so the panel still shows the old best
            // while lastTopScore is raised to topScore and written to storage.
            if (ScoreControl.new_record_after_spine_flag) {

                ScoreControl.lastTopScore = ScoreControl.topScore;
                ScoreControl.new_record_after_spine_flag = false;
                DataControl.writeLastTopScores();
            }
        }

        topScoreLabel.toFront();

    }

    public void playNewRecordAnim() {


        AudioController.getInstance().playArrowAudio();

        // The particle starts 0.5 s after the arrow sound; the delay runs as an action on
        // mainGroup.
        mainGroup.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            public void run() {
                GameOverDialog.this.playNewScoreParticle();
            }
        })));
    }

    protected void playNewScoreParticle() {
        if (!Global.isSmallScreen) {
            // Each call builds a new particle and adds it to mainGroup at (0, -50), below the
            // score label's centre, and brings it to the front of the group.
            newRecordParticle = new Particle(Particle.dotsFilePath, Particle.dotsPngDir);
            newRecordParticle.particleEffect.setPosition(0, -50);
            mainGroup.addActor(newRecordParticle);
            newRecordParticle.setVisible(true);
            newRecordParticle.reset();
            newRecordParticle.particleEffect.start();
            newRecordParticle.isCycle = false;
            newRecordParticle.toFront();
        }
    }

    public void initDialog() {

    }

    public void playParticle_deprecated() {
        if (Global.isSmallScreen) {
        }
    }

    @Override
    public void show(float showInSeconds) {
        Logger.log("over_show");


        setTouchable(Touchable.enabled);


        AlphaAction fadeOutAction = Actions.fadeOut(0);
        AlphaAction fadeInAction = Actions.fadeIn(showInSeconds, Interpolation.linear);

        // Compares against the best stored at round start, using the same test as initNewScore.
        boolean isNewRecord = ScoreControl.currentScore > ScoreControl.lastTopScore;
        updateComponents(isNewRecord);

        Runnable showAnimaLabel = new Runnable() {
            public void run() {
                GameOverDialog.this.showAnimaLabel_Empty();
            }
        };
        // Touch is blocked now and re-enabled 0.30 s later by enableRestartButton, whatever showInSeconds is.
        this.restartButton.setTouchable(Touchable.disabled);
        Runnable enableRestartButton = new Runnable() {
            public void run() {
                GameOverDialog.this.restartButton.setTouchable(Touchable.enabled);
            }
        };
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                GameOverDialog.instance.setVisible(true);
                GameOverDialog.this.mainGroup.setVisible(true);
            }
        };

        // Three branches run at the same time. One drops alpha to 0 at once and then fades in over
        // showInSeconds. One makes the panel visible halfway, for example at 0.25 s of a 0.5 s
        // show. One enables restart touch at 0.30 s.
        ParallelAction pa = Actions.parallel(Actions.sequence(fadeOutAction, fadeInAction), Actions.sequence(Actions.delay(showInSeconds / 2), Actions.run(showRunnable)), Actions.sequence(Actions.delay(0.30f), Actions.run(enableRestartButton)));

        this.mainGroup.addAction(pa);

        // Visibility is also set right away, so the halfway step only confirms it; showRunnable
        // goes through the static instance, which must still refer to this dialog at that time.
        setVisible(true);
        playParticle_deprecated();


        isHide = false;
        showtime = 0;
    }

    public void showAnimaLabel_Empty() {
    }

    /**
     * Hook for subclasses; it receives whether this round beat the stored best.
     */
    protected void updateComponents(boolean isNewRecord) {
    }

    public void showRestartButton() {
        if (!restartButtonShown) {
            restartButtonShown = true;
        }
        restartButton.setVisible(true);
        // Grows the button past full size to 1.3 over 0.30 s, settles it at 1 over 0.05 s, and
        // only then enables touch. It is reached once, because scoreIncreasing turns false on the
        // same frame.
        restartButton.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.30f, Interpolation.pow2), Actions.scaleTo(1f, 1f, 0.05f, Interpolation.pow2), Actions.run(new Runnable() {
            public void run() {
                GameOverDialog.this.restartButton.setTouchable(Touchable.enabled);
            }
        })));
    }

    public void updateLabelPos() {

        this.scoreLabel.setPosition(this.scoreLabelPosition.x, this.scoreLabelPosition.y, ImageNumberLabel.Align.center);

        // Moves the best label's y down by half of the height its scale adds: scaleY 1.2 with
        // height 40 moves it down 4 units, and at scale 1 there is no shift.
        this.topScoreLabel.setPosition(this.topScoreLabelPos.x, this.topScoreLabelPos.y - ((this.topScoreLabel.getScaleY() - 1) * this.topScoreLabel.getHeight()) / 2, ImageNumberLabel.Align.center);
    }

    public void updateLabelsAnimation() {
        float scale_maxTime;
        if (this.scoreIncreasing) {
            if (!this.playNumberSound) {
                this.playNumberSound = true;
                AudioController.getInstance().playNumberAudio();
            }

            // Counting length is the score divided by 250, clamped to [1, 2]. A score of 375 gives
            // 1.5, or 75 frames at 0.020 per frame; any score up to 250 takes 50 frames, and any
            // score from 500 up takes 100.
            scale_maxTime = ScoreControl.currentScore / 250.0f;

            if (scale_maxTime > 2) {
                scale_maxTime = 2;
            }
            if (scale_maxTime < 1) {
                scale_maxTime = 1;
            }


            if (this.increasingScoreTime < scale_maxTime) {
                this.increasingScoreTime += 0.020f;
                // The shown score is the matching share of the final score, truncated: with score
                // 375 and progress 0.6 of 1.5, it shows 150.
                this.currentShownScore = (int) (this.increasingScoreTime * ScoreControl.currentScore / scale_maxTime + 0.0f);

                // True on the first frame the count passes the old best; the best label is brought
                // to the front at that moment.
                if (this.currentShownScore > this.shownLastScore && !this.top_scoreIncreasing) {
                    this.top_scoreIncreasing = true;
                    if (!Global.isSmallScreen) {
                        playNewRecordAnim();
                    }
                    this.topScoreLabel.toFront();


                }
            } else {
                // Counting is done: the restart button pops in, the sound stops, and the exact
                // score replaces the truncated one before scoreIncreasing ends the loop.
                showRestartButton();
                if (this.playNumberSound) {
                    this.playNumberSound = false;
                    AudioController.getInstance().stopNumberAudio();
                }
                this.currentShownScore = ScoreControl.currentScore;
                this.scoreIncreasing = false;
            }
            // From the record frame onward the best label mirrors the count, so it finishes on the
            // new best.
            if (this.top_scoreIncreasing) {
                this.currentShownTopScore = this.currentShownScore;

            }
            this.scoreLabel.setNormalNum(this.currentShownScore);
            this.topScoreLabel.setNormalNum(this.currentShownTopScore);

        }
        // Label positions are refreshed on every frame, even after counting has ended.
        updateLabelPos();
    }

    public void playBackgroundAnimation() {
    }

    /**
     * Called first by hide; it does nothing here.
     */
    public void hideBackgroundEffect() {
    }
}
