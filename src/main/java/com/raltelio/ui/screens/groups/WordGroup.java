/*
 * Shows praise words for combo counts and a new-high-score banner. On large screens a Spine
 * skeleton plays a named animation and two ribbon particle emitters fire. On small screens, five
 * static word images and a banner image are scaled and faded with scene2d actions instead.
 * showNewRecord raises the static ScoreControl.play_new_record_anim flag, and showWord does
 * nothing while it is set, until a timed action clears it. showWord clamps counts above 6 and
 * subtracts 2, so one index serves both the image array and the animation names.
 */
package com.raltelio.ui.screens.groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.Global;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.effect.Particle;
import com.raltelio.ui.screens.effect.SpineEffect;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class WordGroup extends BaseGroup {
    /**
     * Indexes 0 to 4 stand for counts 2 to 6 in showWord. They follow the same order as the first
     * five animation names in playWordsAnim.
     */
    BGImage[] words = new BGImage[5];
    BGImage newHighScore;
    Particle[] ribbons;
    SpineEffect wordAnimation;

    public WordGroup() {
        this.setTouchable(Touchable.disabled);
        words[0] = new BGImage(Assets.word_good);
        words[1] = new BGImage(Assets.word_nice);
        words[2] = new BGImage(Assets.word_great);
        words[3] = new BGImage(Assets.word_wonderful);
        words[4] = new BGImage(Assets.word_amazing);

        for (int i = 0; i < 5; i++) {
            addActor(words[i]);
            // Each word starts at scale 0 and alpha 0, so it stays invisible until the
            // small-screen branch of showWord fades and scales it in.
            words[i].setImageScale(0f);
            words[i].addAction(Actions.fadeOut(0f));
        }

        newHighScore = new BGImage(Assets.word_newHighScore);
        // Starts at scale 0. Only the small-screen branch of showNewRecord scales it up, and its
        // visibility is set from play_new_record_first_flag.
        newHighScore.setImageScale(0f);
        addActor(newHighScore);

        // ribbons and wordAnimation exist only when the screen is not small, and stay null
        // otherwise. Every use must sit behind the same isSmallScreen check.
        if (!Global.isSmallScreen) {
            ribbons = new Particle[2];
            for (int i = 0; i < 2; i++) {
                ribbons[i] = new Particle(Particle.ribbonsFilePath, Particle.ribbonsPngDir);
                addActor(ribbons[i]);
            }

            ribbons[0].particleEffect.setPosition(0, 200);
            ribbons[1].particleEffect.setPosition(480, 200);
        }

        if (!Global.isSmallScreen) {
            addActor(wordAnimation = new SpineEffect(Assets.word_spine));
            wordAnimation.setVisible(false);
        }
    }

    /**
     * Each emitter is made visible and reset before start, so a new call restarts the effect from
     * its beginning. Does nothing on small screens, where ribbons is null.
     */
    public void playParticle() {
        if (!Global.isSmallScreen) {
            ribbons[0].setVisible(true);
            ribbons[1].setVisible(true);
            ribbons[0].reset();
            ribbons[1].reset();
            ribbons[0].particleEffect.start();
            ribbons[1].particleEffect.start();
        }
    }

    /**
     * index 0 to 4 picks a combo word and 5 picks the new-high-score animation; any other value
     * throws ArrayIndexOutOfBoundsException at strings[index]. Combo words are drawn 118 units
     * below the group origin and the banner at the origin.
     */
    public void playWordsAnim(int index) {
        if (!Global.isSmallScreen) {
            String[] strings = {"good", "nice", "great", "wonderful", "amazing", "new high score"};

            wordAnimation.reset();
            wordAnimation.setBlend(false);

            wordAnimation.setVisible(true);
            // A time scale of 0.8 plays slower than authored, so a 1 second clip lasts 1.25
            // seconds.
            wordAnimation.animationState.setTimeScale(0.8F);
            if(index != 5){
                wordAnimation.skeleton.setPosition(0, -118);
            }else{
                wordAnimation.skeleton.setPosition(0, 0);
            }
            // Queued on track 0 without looping. When that track ends, the listener below hides
            // the skeleton again.
            wordAnimation.animationState.addAnimation(0, strings[index], false, 0);
            wordAnimation.animationState.addListener(new AnimationState.AnimationStateListener() {
                @Override
                public void start(int trackIndex) {

                }

                @Override
                public void end(int trackIndex) {
                    wordAnimation.setVisible(false);
                }

                @Override
                public void complete(int trackIndex, int loopCount) {

                }

                @Override
                public void event(int trackIndex, Event event) {

                }
            });
        }
    }

    /**
     * Sets play_new_record_anim so showWord skips combo words while the record plays. On large
     * screens playScoreNewRecord runs at 0.35s and the first branch ends at 1.35s. The second branch
     * clears the flag at 1.0s, so the earliest clear wins.
     */
    public void showNewRecord() {
        Runnable playScoreNewRecord = () -> {
            // play_new_record_first_flag gates both the score-group animation and the audio. When
            // it is false the actions still run but play nothing.
            if (ScoreControl.play_new_record_first_flag) {
                GameStage.instance.scoreGroup.playNewRecord();
            }
        };
        newHighScore.setPositionByCenter(240, 600);

        ScoreControl.play_new_record_anim = true;

        Runnable endNewRecordAnim = () -> {
            ScoreControl.play_new_record_anim = false;
        };
        Runnable playNewRecordAudio = () -> {
            if (ScoreControl.play_new_record_first_flag) {
                AudioController.getInstance().playNewRecordAudio();
            }
        };

        if (!Global.isSmallScreen) {
            playWordsAnim(5);
            addAction(Actions.parallel(
                    Actions.sequence(
                            Actions.delay(0),
                            Actions.run(playNewRecordAudio),
                            Actions.delay(0.35f),
                            Actions.parallel(
                                    Actions.delay(1),
                                    Actions.run(playScoreNewRecord),
                                    Actions.sequence(Actions.delay(0))
                            ),
                            Actions.run(endNewRecordAnim)
                    ),
                    Actions.sequence(
                            Actions.delay(1, Actions.run(endNewRecordAnim))
                    )
            ));
        } else {
            // Small-screen timeline: audio plays at 0s and the banner appears at scale 0.5. It
            // grows to 5 by 0.3s and snaps to 1 by 0.35s, when the score animation is triggered.
            // It holds until 1.35s, waits until 2.15s and fades out by 2.45s.
            newHighScore.addAction(Actions.parallel(
                    Actions.sequence(
                            Actions.delay(0),
                            Actions.run(playNewRecordAudio),

                            Actions.parallel(
                                    Actions.fadeIn(0f),
                                    Actions.scaleTo(0.5f, 0.5f, 0f)
                            ),
                            Actions.scaleTo(5f, 5f, 0.3f, Interpolation.pow3Out),
                            Actions.scaleTo(1f, 1f, 0.05f),

                            Actions.parallel(
                                    Actions.delay(1),
                                    Actions.run(playScoreNewRecord),
                                    Actions.sequence(Actions.delay(0))
                            ),

                            Actions.delay(0.8f),
                            Actions.fadeOut(0.3f),
                            Actions.run(endNewRecordAnim)
                    ),
                    Actions.sequence(
                            Actions.delay(1, Actions.run(endNewRecordAnim))
                    )
            ));
        }

        // The flag and visibility are settled last, from play_new_record_first_flag. When that
        // flag is false, the anim flag drops straight back to false so combo words are not held
        // back. The banner and skeleton are hidden, but the scheduled actions still run.
        if (ScoreControl.play_new_record_first_flag) {
            newHighScore.setVisible(true);
            if (!Global.isSmallScreen && wordAnimation != null) wordAnimation.setVisible(true);

            ScoreControl.play_new_record_anim = true;

        } else {
            newHighScore.setVisible(false);
            if (!Global.isSmallScreen && wordAnimation != null) wordAnimation.setVisible(false);
            ScoreControl.play_new_record_anim = false;

        }
    }

    /**
     * A count below 2 shows nothing. Counts of 6 or more also fire the ribbons and are clamped to
     * 6. So count 3 gives index 1 (nice) and count 9 gives index 4 (amazing).
     */
    public void showWord(int count, Vector2 square) {
        if (ScoreControl.play_new_record_anim || count < 2) {
            return;
        }

        if (count >= 6) {
            playParticle();
            count = 6;
        }

        Runnable playComboAudio = () -> {
            AudioController.getInstance().playSingleComboAudio();
        };

        int index = count - 2;
        if (!Global.isSmallScreen) {
            playWordsAnim(index);
            // The combo sound is delayed 0.3s so it lands with the word animation.
            addAction(Actions.sequence(Actions.delay(0.3F), Actions.run(playComboAudio)));
        } else {
            // square gives the word's centre. Timeline: hidden for 0.3s, then it appears at scale
            // 0.5 with the sound and grows to 1.2 by 0.6s. It settles to 1 by 0.63s, holds until
            // 1.13s and fades out by 1.43s, leaving alpha 0 for the next call.
            words[index].setPositionByCenter(square.x, square.y);
            words[index].addAction(
                    Actions.sequence(
                            Actions.delay(0.3f),
                            Actions.parallel(
                                    Actions.fadeIn(0f),
                                    Actions.scaleTo(0.5f, 0.5f, 0f)
                            ),
                            Actions.run(playComboAudio),
                            Actions.scaleTo(1.2f, 1.2f, 0.3f, Interpolation.pow3Out),
                            Actions.scaleTo(1f, 1f, 0.03f),

                            Actions.delay(0.5f),
                            Actions.fadeOut(0.3f)
                    )
            );

        }
    }

    /**
     * addActor moves each word to the end of this group's children, so the words draw above actors
     * added after construction. newHighScore and the ribbons are not raised.
     */
    public void wordToFront() {
        for (int i = 0; i < 5; i++) {
            this.addActor(words[i]);
            words[i].toFront();
        }

        if (!Global.isSmallScreen && wordAnimation != null) this.wordAnimation.toFront();
    }

}
