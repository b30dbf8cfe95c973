/*
 * Shows the current score, the top score and a pause button, and animates score changes.
 * setScoreDataByBlockNum, setScoreData or setTargetScore store the shown values as base and the
 * new values as target in static fields. act then calls updateLabels every frame, which counts the
 * shown numbers from base to target over at most 0.4 s. The constructor sets the static instance,
 * and the pause button's click handler uses it. playNewRecord pops both numbers and fades out a
 * ghost copy of the top score.
 */
package com.raltelio.ui.screens.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.BaseAnalytics;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.UIHelper;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.EffectImageNumberLabel;
import com.raltelio.ui.ext.ImageNumberLabel;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;
import com.raltelio.ui.screens.groups.dialogs.PauseDialog;
import com.raltelio.utils.ActorUtil;
import com.raltelio.utils.Logger;

public class ScoreGroup extends BaseGroup {
    public ImageNumberLabel scoreEffectLabel,topScoreEffectLabel;// 分数
    public BGImage scoreBoard, topScoreBoard, topScoreWord, scoreWord;
    public Group scoreGroup, topScoreGroup, topScoreNumGroup, scoreNumGroup,pauseButtonGroup;
    public BGImage pauseButton;// 菜单按钮

    Stage localStage;
    /**
     * The count state is static, so all instances share it and it outlives a group; the
     * constructor resets only showScore and showTopScore.
     */
    public static int targetScore, baseScore, showScore;
    public static int targetTopScore, baseTopScore, showTopScore;
    public static boolean increasingScoreMethod = false;
    public static float increasingScoreTime = 0;
    public static float SCORE_CHANGE_TIME = 0.4f;
    public static ScoreGroup instance;
    public static boolean startIncreasing = false;
    Vector2 scoreGroupPos;
    private final static String TAG = "ScoreGroup";
    private static final String EVENT_PARAM_VALUE_NO = "0";

    public ScoreGroup(Stage stage) {
        super();
        this.instance = this;
        this.localStage = stage;

        // 分数
        ScoreControl.readScore();
        showScore = ScoreControl.currentScore;
        showTopScore = ScoreControl.topScore;
        scoreBoard = new BGImage(Assets.score_board);
        topScoreBoard = new BGImage(Assets.score_highest_board);
        topScoreWord = new BGImage(Assets.score_highest);
        scoreWord = new BGImage(Assets.score_score);
        pauseButton = new BGImage(Assets.menuButton);

        scoreGroup = new Group();
        topScoreGroup = new Group();

        scoreGroup.addActor(scoreBoard);
        scoreGroup.addActor(scoreWord);

        topScoreGroup.addActor(topScoreBoard);
        topScoreGroup.addActor(topScoreWord);

        this.addActor(topScoreGroup);
        this.addActor(scoreGroup);

        pauseButtonGroup = new Group();
        pauseButtonGroup.addActor(pauseButton);
        pauseButton.setPositionByCenter(0,0);
        this.addActor(pauseButtonGroup);

        scoreEffectLabel = new EffectImageNumberLabel(0, 1);
        scoreEffectLabel.setScale(0.6f);
        topScoreEffectLabel = new EffectImageNumberLabel(0, 2);
        topScoreEffectLabel.setScale(0.35f);

        scoreNumGroup = new Group();
        topScoreNumGroup = new Group();
        scoreNumGroup.addActor(scoreEffectLabel);
        topScoreNumGroup.addActor(topScoreEffectLabel);
        scoreGroup.addActor(scoreNumGroup);
        topScoreGroup.addActor(topScoreNumGroup);
        stage.addActor(this);

        setPosition();
        // initButtons depends on pauseButtonGroup already being a child of this group, because it
        // inserts the larger hit actor through getParent().
        initButtons();
    }

    public void act(float delta) {
        updateLabels();
        super.act(delta);
    }

    public void initButtons() {
        Logger.log(TAG, "initButtons");
        // The click listener goes on a larger actor built around pauseButtonGroup and added right
        // after it in the parent. scene2d hit-tests later children first, so touches on and near
        // the button reach this actor.
        final Actor actor = ActorUtil.createBiggerActor(pauseButtonGroup,
                50);//后面是扩大区域范围
        pauseButtonGroup.getParent().addActorAfter(pauseButtonGroup, actor);
        actor.addListener(new ClickListener() {
            // Adds the dialog to the stage, shows it and the mask over 0.3 s, and switches input
            // to GameScreen's multiplexerWithoutControl.
            private void showPauseDialog() {
                PauseDialog pauseDialog = DialogControl.getPauseDialog();
                localStage.addActor(pauseDialog);
                pauseDialog.show(0.3f);
                DialogControl.showMaskImage(0.3f);
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexerWithoutControl);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Logger.log(TAG, "pause button clicked");
                RalteLioGame.analytics.logUI(BaseAnalytics.pause_button);
                // Pausing only works during play and outside tutorial steps 0 and 1. Pending
                // actions on the group are cleared before the 0.1 s delayed show is queued, so
                // several clicks inside that delay still leave only one dialog.
                if (Global.isOnGame) {
                    int step = TutorialGuide.currentStep;
                    if (step != 0 && step != 1) {
                        DelayAction action = Actions.delay(0.1f, Actions.run(() -> {
                            showPauseDialog();
                        }));
                        instance.clearActions();
                        instance.addAction(action);
                        super.clicked(event, x, y);
                    }
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press feedback depends on the A/B variant: TEST_B uses buttonDown, TEST_C
                // uses buttonDownBig, and any other value leaves the button unscaled. The click
                // sound plays in every case.
                switch (Global.ABTest) {
                    case Global.TEST_B:
                        pauseButton.buttonDown();
                        break;
                    case Global.TEST_C:
                        pauseButton.buttonDownBig();
                        break;
                }
                AudioController.getInstance().playButtonAudio();
                // The result from super tells scene2d whether this listener tracks the press, and
                // so whether it later gets touchUp and clicked.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // buttonUp runs for every variant, including those that never scaled the button on
                // touchDown.
                pauseButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void playNewRecord() {
        // The score number pops from 0.7 to 1.2 to 1 over 0.1 + 0.133 + 0.067 = 0.3 s. The origin
        // (-10, 0) matches the x the score label is centred on in updateLabels.
        scoreNumGroup.setOrigin(-10, 0);
        scoreNumGroup.addAction(Actions.sequence(
                Actions.scaleTo(0.7f, 0.7f, 0.1f, Interpolation.linear),
                Actions.scaleTo(1.2f, 1.2f, 0.13333334f, Interpolation.linear),
                Actions.scaleTo(1, 1, 0.06666667f, Interpolation.linear))
        );
        // A copy of the top score at 30% alpha sits behind the score number. It jumps to 1.66
        // scale in about 0.033 s and shrinks back over 0.4 s while fading out over 0.5 s, then its
        // label is removed.
        Group ghostGroup = new Group();
        EffectImageNumberLabel ghostLabel = new EffectImageNumberLabel(showTopScore, 1);
        ghostGroup.addActor(ghostLabel);
        this.scoreGroup.addActor(ghostGroup);
        ghostGroup.toBack();
        ghostLabel.setAlpha(0.3f);
        Runnable clearGhost = () -> {
            ghostGroup.clear();
        };
        ghostLabel.setPosition(-10, -30, ImageNumberLabel.Align.center);
        ghostGroup.setOrigin(-10,0);
        ghostGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.fadeOut(0.5f),
                        Actions.sequence(
                                Actions.scaleTo(1.66f, 1.66f, 0.033333335f),
                                Actions.scaleTo(1f, 1f, 0.4f)
                        )
                ),
                Actions.run(clearGhost))
        );
        // This origin is taken from the label's width at this moment, so it follows how many
        // digits are showing.
        topScoreNumGroup.setOrigin(topScoreEffectLabel.getWidth() / 4 - 10, 10);
        topScoreNumGroup.addAction(Actions.sequence(
                Actions.scaleTo(0.7f, 0.7f, 0.1f, Interpolation.linear),
                Actions.scaleTo(1.2f, 1.2f, 0.13333334f, Interpolation.linear),
                Actions.scaleTo(1, 1, 0.06666667f, Interpolation.linear)
        ));
        Runnable run = () -> {
            AllEffects.instance.playNewRecord();
        };
        // The record effect from AllEffects starts about 0.033 s after the pops begin.
        this.addAction(Actions.delay(0.033333335f, Actions.run(run)));
    }

    public void setAdjust() {
        // Only adjust type 1 moves the group: the part of y above topScoreBoard's width is scaled
        // by 0.6 / currentRatio. With y 725, width 100 and ratio 1.5, y becomes (725 - 100) * 0.6
        // / 1.5 + 100 = 350, and ScoreGroupOffset becomes 350 - 725 = -375. setPosition applies
        // that offset at half to the pause button and the top-score parts.
        if (ScreenAdjust.adjustType == 1) {
            float newScoreGroupPosY = (scoreGroupPos.y - topScoreBoard.getWidth()) * 0.6f / ScreenAdjust.currentRatio + topScoreBoard.getWidth();
            ScreenAdjust.ScoreGroupOffset = newScoreGroupPosY - scoreGroupPos.y;
            // This is the same expression as newScoreGroupPosY, so y ends up at that value.
            this.scoreGroupPos.y = (scoreGroupPos.y - topScoreBoard.getWidth()) * 0.6f / ScreenAdjust.currentRatio + topScoreBoard.getWidth();
        }
    }

    public void setPosition() {
        Logger.log(TAG, "setPosition");
        // setAdjust must run after scoreGroupPos is set and before the group is centred, because
        // it rewrites scoreGroupPos.y and ScoreGroupOffset.
        scoreGroupPos = new Vector2(250, 725);
        this.setAdjust();
        UIHelper.setPositionByCenter(this, scoreGroupPos.x, scoreGroupPos.y);
        scoreGroupPos = new Vector2(240, 725);
        Vector2 topScoreBoardPos = new Vector2(-122, 20);
        Vector2 scoreBoardPos = new Vector2(-10, 20);

        topScoreBoard.setPositionByCenter(0, 0);
        scoreBoard.setPositionByCenter(scoreBoardPos.x,scoreBoardPos.y);
        scoreNumGroup.setPosition(0,20);
        topScoreBoard.setVisible(false);
        scoreBoard.setVisible(false);

        // These three move by half of ScoreGroupOffset on top of the group's own move; the score
        // word and the score number do not.
        pauseButtonGroup.setPosition(195,45+ScreenAdjust.ScoreGroupOffset/2);
        topScoreWord.setPositionByCenter(topScoreBoardPos.x - 93, 27 + 20 + ScreenAdjust.ScoreGroupOffset/2);
        scoreWord.setPositionByCenter(scoreBoardPos.x, 40 + 20);
        topScoreNumGroup.setPosition(-195, 15 + 15+ ScreenAdjust.ScoreGroupOffset/2);
    }

    public void setScoreData() {
        // Starts a count from the shown values to ScoreControl's current totals. startIncreasing
        // is left as it is, and updateLabels only counts while it is true.
        ScoreGroup.baseScore = ScoreGroup.showScore;
        ScoreGroup.baseTopScore = ScoreGroup.showTopScore;
        ScoreGroup.targetScore = ScoreControl.currentScore;
        ScoreGroup.targetTopScore = ScoreControl.topScore;
        ScoreGroup.increasingScoreMethod = true;
        ScoreGroup.increasingScoreTime = 0;
    }

    public void setScoreDataByBlockNum(int putBlockNum) {
        ScoreGroup.baseScore = ScoreGroup.showScore;
        ScoreGroup.baseTopScore = ScoreGroup.showTopScore;
        // addScore runs after the base is taken and before the target is read, so the animation
        // covers exactly the points added for putBlockNum.
        ScoreControl.addScore(putBlockNum);
        ScoreGroup.targetScore = ScoreControl.currentScore;
        ScoreGroup.targetTopScore = ScoreControl.topScore;
        ScoreGroup.increasingScoreMethod = true;
        ScoreGroup.increasingScoreTime = 0;
        startIncreasing = true;
    }

    public void setTargetScore(int score, int topScore) {
        ScoreGroup.baseScore = ScoreGroup.showScore;
        ScoreGroup.baseTopScore = ScoreGroup.showTopScore;
        // Uses explicit targets instead of ScoreControl's values; startIncreasing is left as it
        // is, as in setScoreData.
        targetScore = score;
        targetTopScore = topScore;
        ScoreGroup.increasingScoreMethod = true;
        ScoreGroup.increasingScoreTime = 0;
    }

    public void updateLabels() {
        // With no count running, the labels show the current values; the top label is left alone
        // while ScoreControl.play_new_record_anim is set.
        if (!increasingScoreMethod) {
            scoreEffectLabel.setNormalNum(showScore);
            if (!ScoreControl.play_new_record_anim) topScoreEffectLabel.setNormalNum(showTopScore);
        } else {
            if (startIncreasing) {
                // The duration grows at 0.04 s per point gained and is capped at 0.4 s. A gain of
                // 5 takes 0.2 s, while a gain of 25 would take 1.0 s and is cut to 0.4 s. A drop
                // gives a negative time, so the else branch jumps straight to the target.
                SCORE_CHANGE_TIME = (float) (ScoreGroup.targetScore - ScoreGroup.baseScore) / 10 * 0.4f;
                SCORE_CHANGE_TIME = Math.min(SCORE_CHANGE_TIME, 0.4f);
                if (increasingScoreTime <= SCORE_CHANGE_TIME) {
                    // Linear interpolation truncated to int. With base 100, target 105, a 0.2 s
                    // duration and 0.1 s elapsed, the result is 100 + 5 * 0.1 / 0.2 = 102.5, shown
                    // as 102.
                    showScore = (int) (ScoreGroup.baseScore + (ScoreGroup.targetScore - ScoreGroup.baseScore) * increasingScoreTime / SCORE_CHANGE_TIME);
                    showTopScore = (int) (ScoreGroup.baseTopScore + (ScoreGroup.targetTopScore - ScoreGroup.baseTopScore) * increasingScoreTime / SCORE_CHANGE_TIME);
                    scoreEffectLabel.setNormalNum(showScore);
                    if (!ScoreControl.play_new_record_anim)
                        topScoreEffectLabel.setNormalNum(showTopScore);
                    // Time advances by Gdx.graphics' frame delta, not by the act delta, and only
                    // after the labels are set, so the first frame shows the base values.
                    increasingScoreTime += Gdx.graphics.getDeltaTime();
                } else {
                    showScore = ScoreGroup.targetScore;
                    showTopScore = ScoreGroup.targetTopScore;
                    startIncreasing = false;
                    increasingScoreMethod = false;
                    ScoreGroup.increasingScoreTime = SCORE_CHANGE_TIME + 1;
                }
            }
        }
        // Positions are reapplied every frame because the labels' width changes with the digit
        // count. The score is centred on x -10 and the top score is left-aligned at the origin.
        scoreEffectLabel.setPosition(-10, -12, ImageNumberLabel.Align.center);
        topScoreEffectLabel.setPosition(0, 0, ImageNumberLabel.Align.left);
    }
}
