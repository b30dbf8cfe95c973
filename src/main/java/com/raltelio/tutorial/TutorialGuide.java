/*
 * Runs a three-step scripted tutorial on the game board. goStep drives each step: setStepUI builds
 * a dimming overlay with a highlight border for steps 0 and 1, and after a delay calls setHand;
 * setStepState copies a preset 8 by 8 layout onto Playground; setOfferState makes the middle offer
 * slot the only usable one and fills it with a fixed block. setHand creates the hand and click
 * images in a group, and resetHand loops a drag from the offer area to a target in step with a
 * blinking border. All shared state is static, so the class tracks at most one guide per step and
 * one hand group.
 */
package com.raltelio.tutorial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.BlockFactory;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.ui.screens.groups.ScoreGroup;
import com.raltelio.utils.Logger;
import com.raltelio.utils.RandomColor;

/**
 * Each instance is one step's overlay of mask images and a border, while the static members carry
 * the tutorial's shared state between steps.
 */
public class TutorialGuide extends BaseGroup {
    public static int currentStep = 0;
    public static TutorialGuide tutorialGuide0;
    public static TutorialGuide tutorialGuide1;
    public static BGImage click;
    /**
     * These point at one of the stepState/stepColor tables chosen by setStepState; they are the
     * same arrays, not copies, so writing through them changes the presets.
     */
    public static int[][] currentState;
    public static int[][] currentColor;
    /**
     * Seconds before step 0's mask and hand appear; both the constructor and setStepUI read it, so
     * changing it moves both together.
     */
    public static float step0Delay = 1.2f;
    public static float step1Delay = 0.7f;
    /**
     * Created by setHand; resetHand and hideUI use them, so setHand must have run before the hand
     * can animate.
     */
    public static BGImage hand;
    public static Group handGroup;

    static Vector2 endPos_1_10 = new Vector2(297.8f, 385f);
    /**
     * Target of the hand's drag in step 0, in coordinates that resetHand shifts up by the
     * playground group's Y.
     */
    static Vector2 endPos_1_8 = new Vector2(215f, 438f);

    static Vector2 endPos_2_10 = new Vector2(232.4f, 416.2f);
    /**
     * Target used by resetHand for step 1 and for any step other than 0.
     */
    static Vector2 endPos_2_8 = new Vector2(266f, 326f);

    /**
     * True from the construction of a step's overlay until its mask has finished its delayed
     * fade-in.
     */
    public static boolean isLockGuide = false;
    public static boolean isInGuide = false;
    /**
     * Start of the hand's drag; setHand and then resetHand overwrite it before it is used.
     */
    static Vector2 startPos = new Vector2(300, 90);
    BGImage black_fix_below;
    /**
     * Highlight frame around the target cells, hidden until resetHand starts its blink.
     */
    WhiteBorder border;
    Group blackGroup;
    BGImage black;
    BGImage blackBelow;
    BGImage blackFixGap;
    BGImage blackFixTop;
    BGImage blackFixBottom;
    /**
     * Cell states indexed [row][column], where 0 or 1 picks a SingleBaseBlock.State constant by
     * position. Step 0 fills row 3 except column 2, leaving one open cell.
     */
    public static int[][] stepState0 = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},

    };
    /**
     * Color codes for the filled cells of stepState0; setStepState reads code c as
     * RandomColor.finalColor[c - 1], so the 2s and 4s use entries 1 and 3, and zeros are never
     * read.
     */
    public static int[][] stepColor0 = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {2, 2, 0, 4, 4, 4, 4, 4},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},

    };
    /**
     * Step 1 fills rows 4 and 5, leaving column 2 of row 4 and columns 2 to 4 of row 5 open.
     */
    public static int[][] stepState1 = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 1, 1, 1, 1, 1},
            {1, 1, 0, 0, 0, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},

    };
    /**
     * Colors for stepState1, decoded the same way as stepColor0.
     */
    public static int[][] stepColor1 = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {2, 2, 0, 1, 1, 1, 1, 5},
            {2, 2, 0, 0, 0, 5, 5, 5},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},

    };
    /**
     * Step 2 fills vertical bars in columns 3 and 4 and horizontal bars in rows 3 and 4, leaving
     * the 2 by 2 centre at rows 3 to 4, columns 3 to 4 empty.
     */
    public static int[][] stepState2 = new int[][]{
            {0, 0, 0, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 0, 0, 0},
            {1, 1, 1, 0, 0, 1, 1, 1},
            {1, 1, 1, 0, 0, 1, 1, 1},
            {0, 0, 0, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 0, 0, 0},
    };
    /**
     * This table is also read as a direct Global.BlockColor index, because setStepState repaints
     * step 2's cells with BlockColor.values()[code] after the finalColor lookup.
     */
    public static int[][] stepColor2 = new int[][]{
            {0, 0, 0, 4, 4, 0, 0, 0},
            {0, 0, 0, 4, 4, 0, 0, 0},
            {0, 0, 0, 2, 2, 0, 0, 0},
            {4, 4, 2, 0, 0, 2, 4, 4},
            {4, 4, 2, 0, 0, 2, 4, 4},
            {0, 0, 0, 2, 2, 0, 0, 0},
            {0, 0, 0, 4, 4, 0, 0, 0},
            {0, 0, 0, 4, 4, 0, 0, 0},

    };

    /**
     * Builds the overlay for step 0 or 1: two mask images placed relative to a centred 800-high
     * design area, three black strips that cover the space they leave, and a hidden WhiteBorder
     * over the target.
     */
    public TutorialGuide(final int step) {
        Logger.log("NewPlayerGuide___" + step);

        //遮罩 + 框
        final Runnable whenDone = new Runnable() {
            @Override
            public void run() {
                isLockGuide = false;

            }
        };

        if (step == 0) {
            isLockGuide = true;
            border = new WhiteBorder(step);


            addActor(blackGroup = new Group());
            // The mask is hidden at once, shown after step0Delay, and only then is isLockGuide
            // released. setStepUI waits the same step0Delay before showing the hand, so the mask
            // and the hand appear together.
            blackGroup.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.delay(step0Delay), Actions.fadeIn(0), Actions.run(whenDone)));
            black = new BGImage(Assets.guide_black_1);
            blackBelow = new BGImage(Assets.guide_black_below);
            // Centres the 800-high layout in the real screen height: at 960 high the surplus is
            // 160, so the border sits at 80 + 471.5 = 551.5.
            border.setPosition(133.5f, (ScreenAdjust.adjustScreenHeight - 800) / 2 + 471.5f);
            black.setAlpha(0.5f);
            blackBelow.setAlpha(0.5f);
            blackGroup.addActor(black);
            blackGroup.addActor(blackBelow);

            black.setPosition(0, (ScreenAdjust.adjustScreenHeight - 800) / 2 + 256);
            // Dividing the surplus by 4 instead of 2 moves the lower mask less than the upper one.
            // At 960 high, black sits at 336 and blackBelow at 30.
            blackBelow.setPosition(0, (ScreenAdjust.adjustScreenHeight - 800) / 4 + -10);



            // Hidden here; resetHand shows it and starts the blink once the hand appears.
            border.setVisible(false);
            addActor(border);


        }
        if (step == 1) {
            isLockGuide = true;
            border = new WhiteBorder(step);
            // Inserted at index 0, beneath any children the group already holds; the border, added
            // afterwards, draws above it.
            addActorAt(0, blackGroup = new Group());
            // Same pattern as step 0, but keyed to step1Delay so it matches the hand delay used
            // for step 1 in setStepUI.
            blackGroup.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.delay(step1Delay), Actions.fadeIn(0), Actions.run(whenDone)));
            black = new BGImage(Assets.guide_black_2);
            blackBelow = new BGImage(Assets.guide_black_below);
            // Step 1's border sits 106 units lower than step 0's; at 960 high, 80 + 365.5 = 445.5.
            border.setPosition(133.5f, (ScreenAdjust.adjustScreenHeight - 800) / 2 + 365.5f);
            blackBelow.setAlpha(0.5f);
            black.setAlpha(0.5f);
            blackGroup.addActor(black);
            blackGroup.addActor(blackBelow);

            black.setPosition(0, (ScreenAdjust.adjustScreenHeight - 800) / 2 + 256);
            blackBelow.setPosition(0, (ScreenAdjust.adjustScreenHeight - 800) / 4 + -10);


            border.setVisible(false);
            addActor(border);
        }

        // fill the gaps around the two mask images
        blackFixGap = new BGImage(Assets.black100);
        // Only steps 0 and 1 build blackGroup, black and blackBelow. This code uses all three, so the
        // constructor must be given 0 or 1.
        blackFixTop = new BGImage(Assets.black100);
        blackFixBottom = new BGImage(Assets.black100);
        blackGroup.addActor(blackFixGap);
        blackGroup.addActor(blackFixTop);
        blackGroup.addActor(blackFixBottom);

        // Covers the strip between the top of blackBelow and the bottom of black. At 960 high this is
        // 336 - (30 + blackBelow height).
        blackFixGap.setSize(480, black.getY() - (blackBelow.getY() + blackBelow.getHeight()));
        // Covers the screen height beyond 800, placed right above black; at 960 high this strip is
        // 160 tall.
        blackFixTop.setSize(480, ScreenAdjust.adjustScreenHeight - 800);
        blackFixBottom.setSize(480, 500);


        blackFixGap.setPosition(0, blackBelow.getY() + blackBelow.getHeight());
        blackFixTop.setPosition(0, black.getY() + black.getHeight());
        // The 500-tall strip hangs directly below blackBelow, so the area under the lower mask stays
        // dimmed.
        blackFixBottom.setPosition(0, blackBelow.getY() - blackFixBottom.getHeight());
        // Every strip uses the same 0.5 alpha as the mask images, so the dimmed area has one
        // shade.
        blackFixGap.setAlpha(0.5f);
        blackFixTop.setAlpha(0.5f);
        blackFixBottom.setAlpha(0.5f);

    }

    /**
     * Runs the three parts of a step; the board and offer change at once, while setStepUI's mask
     * and hand appear only after the step's delay.
     */
    public static void goStep(int step) {

        setStepUI(step);
        setStepState(step);
        setOfferState(step);
    }

    /**
     * Any step other than 0, 1 or 2 keeps the previously chosen tables, and if none were chosen
     * yet currentState is null and the loop throws.
     */
    public static void setStepState(int step) {

        if (step == 0) {
            currentState = stepState0;
            currentColor = stepColor0;
        }
        if (step == 1) {
            currentState = stepState1;
            currentColor = stepColor1;
        }
        if (step == 2) {
            currentState = stepState2;
            currentColor = stepColor2;
        }

        // The preset tables are 8 by 8, so Global.LINE_COUNT must not exceed 8.
        for (int i = 0; i < Global.LINE_COUNT; i++) {
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                // The state value indexes SingleBaseBlock.State by ordinal, so 0 and 1 must stay
                // valid positions in that enum.
                Playground.instance.changeBlockState(i, j, SingleBaseBlock.State.values()[currentState[i][j]]);
                // Every tile returns to full scale, whatever scale it had before the preset.
                Playground.instance.tiles[i][j].setScale(1f);
                if (currentState[i][j] == 1) {
                    // Code 1 maps to finalColor[0]; a filled cell with code 0 would index -1 and
                    // throw.
                    Playground.instance.changeBlockColor(i, j, RandomColor.finalColor[currentColor[i][j] - 1]);
                    // Step 2 overrides the finalColor lookup just made; code 4 picks
                    // BlockColor.values()[4].
                    if (step == 2)
                        Playground.instance.changeBlockColor(i, j, Global.BlockColor.values()[currentColor[i][j]]);
                } else {
                    // Empty cells lose any color left from an earlier step.
                    Playground.instance.changeBlockColor(i, j, Global.BlockColor.empty);
                }
            }
        }
    }

    /**
     * Steps 0 and 1 add a fresh overlay to previewLayerGroup and schedule setHand after that
     * step's delay, matching the mask's fade-in; step 2 only empties the earlier overlays.
     */
    public static void setStepUI(final int step) {


        if (step == 0) {
            tutorialGuide0 = new TutorialGuide(step);
            GameStage.instance.previewLayerGroup.addActor(tutorialGuide0);
            // Cancels the parent group's Y offset, so the overlay's coordinates line up with
            // previewLayerGroup's parent.
            tutorialGuide0.setY(-GameStage.instance.previewLayerGroup.getY());
            tutorialGuide0.addAction(Actions.sequence(Actions.delay(step0Delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    TutorialGuide.setHand(step);
                }
            })));


        }
        if (step == 1) {

            // clear also empties the shared handGroup, so step 0's hand disappears before step 1's
            // new hand is built.
            if(tutorialGuide0!=null)tutorialGuide0.clear();
            tutorialGuide1 = new TutorialGuide(step);
            GameStage.instance.previewLayerGroup.addActor(tutorialGuide1);
            tutorialGuide1.setY(-GameStage.instance.previewLayerGroup.getY());
            tutorialGuide1.addAction(Actions.sequence(Actions.delay(step1Delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    TutorialGuide.setHand(step);
                }
            })));

        }
        if (step==2){
            // Step 2 builds no overlay and no hand.
            if(tutorialGuide0!=null)tutorialGuide0.clear();
            if(tutorialGuide1!=null)tutorialGuide1.clear();
        }

    }


    /**
     * Resets the score and makes slot 1 the only usable offer: slots 0 and 2 count as placed and
     * unusable, currentBlockNum is 1, and a new BlockFactory block replaces slot 1's, drawn at
     * half scale at slot 1's position.
     */
    public static void setOfferState(int step) {
        Logger.log("setOfferState: " + step);
        if (step == 0) {
            ScoreControl.resetScore();
            GameStage.instance.currentBlockNum = 1;
            GameStage.instance.offerBlocksHasPut[0] = true;
            GameStage.instance.offerBlocksHasPut[1] = false;
            GameStage.instance.offerBlocksHasPut[2] = true;

            GameStage.instance.offerCanBeUsed[0] = false;
            GameStage.instance.offerCanBeUsed[1] = true;
            GameStage.instance.offerCanBeUsed[2] = false;

            // Step 0 hides all three existing offer blocks without null checks, so every slot must
            // already hold a block; steps 1 and 2 check each one.
            GameStage.instance.offerBlocks[0].setVisible(false);
            GameStage.instance.offerBlocks[1].setVisible(false);
            GameStage.instance.offerBlocks[2].setVisible(false);

            // The hidden previous block stays in its parent; only the array entry now points at
            // the new one.
            GameStage.instance.offerBlocks[1] = BlockFactory.produceBlock(0);
            GameStage.instance.previewLayerGroup.addActor(GameStage.instance.offerBlocks[1]);

            GameStage.instance.offerBlocks[1].setVisible(true);
            GameStage.instance.playOfferBlockAnim(GameStage.instance.offerBlocks[1]);
            AllEffects.instance.playSingleOfferAnim(1, GameStage.instance.offerBlocks[1].id);

            GameStage.instance.offerBlocks[1].setPosition(GameStage.instance.offerBlocksPos[1].x, GameStage.instance.offerBlocksPos[1].y);

            GameStage.instance.offerBlocks[1].setScale(0.5f, 0.5f);
            GameStage.instance.offerBlocks[1].setSingleScale(1f);
            GameStage.instance.offerBlocks[1].changeEdgeWidth(0, 6f);
            GameStage.instance.playOfferBlockAnim(GameStage.instance.offerBlocks[1]);
            Playground.instance.updateCurrentState();
        }
        if (step == 1) {
            ScoreControl.resetScore();
            // Runs one second later on GameStage, repeating the reset and also zeroing
            // ScoreGroup's target and shown scores, so score gained in that second does not stay
            // on screen.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    ScoreControl.resetScore();
                    ScoreGroup.targetScore = 0;
                    ScoreGroup.targetTopScore = 0;
                    ScoreGroup.showScore = 0;
                    ScoreGroup.showTopScore = 0;
                }
            };
            GameStage.instance.addAction(Actions.sequence(Actions.delay(1f), Actions.run(run)));

            GameStage.instance.currentBlockNum = 1;
            GameStage.instance.offerBlocksHasPut[0] = true;
            GameStage.instance.offerBlocksHasPut[1] = false;
            GameStage.instance.offerBlocksHasPut[2] = true;

            GameStage.instance.offerCanBeUsed[0] = false;
            GameStage.instance.offerCanBeUsed[1] = true;
            GameStage.instance.offerCanBeUsed[2] = false;


            if(GameStage.instance.offerBlocks[0]!=null)
            GameStage.instance.offerBlocks[0].setVisible(false);
            if(GameStage.instance.offerBlocks[1]!=null)
            GameStage.instance.offerBlocks[1].setVisible(false);
            if(GameStage.instance.offerBlocks[2]!=null)
            GameStage.instance.offerBlocks[2].setVisible(false);

            GameStage.instance.offerBlocks[1] = BlockFactory.produceBlock(7);
            GameStage.instance.previewLayerGroup.addActor(GameStage.instance.offerBlocks[1]);

            GameStage.instance.offerBlocks[1].setVisible(true);
            GameStage.instance.playOfferBlockAnim(GameStage.instance.offerBlocks[1]);
            AllEffects.instance.playSingleOfferAnim(1, GameStage.instance.offerBlocks[1].id);

            GameStage.instance.offerBlocks[1].setPosition(GameStage.instance.offerBlocksPos[1].x, GameStage.instance.offerBlocksPos[1].y);

            GameStage.instance.offerBlocks[1].setScale(0.5f, 0.5f);
            GameStage.instance.offerBlocks[1].setSingleScale(1f);
            GameStage.instance.offerBlocks[1].changeEdgeWidth(0, 6f);
            GameStage.instance.playOfferBlockAnim(GameStage.instance.offerBlocks[1]);
            Playground.instance.updateCurrentState();
        }
        if (step == 2) {
            ScoreControl.resetScore();
            GameStage.instance.currentBlockNum = 1;
            GameStage.instance.offerBlocksHasPut[0] = true;
            GameStage.instance.offerBlocksHasPut[1] = false;
            GameStage.instance.offerBlocksHasPut[2] = true;

            GameStage.instance.offerCanBeUsed[0] = false;
            GameStage.instance.offerCanBeUsed[1] = true;
            GameStage.instance.offerCanBeUsed[2] = false;

            if(GameStage.instance.offerBlocks[0]!=null)
                GameStage.instance.offerBlocks[0].setVisible(false);
            if(GameStage.instance.offerBlocks[1]!=null)
                GameStage.instance.offerBlocks[1].setVisible(false);
            if(GameStage.instance.offerBlocks[2]!=null)
                GameStage.instance.offerBlocks[2].setVisible(false);

            // Step 2 fixes the new block's color to red through the factory.
            GameStage.instance.offerBlocks[1] = BlockFactory.produceBlock(8, Global.BlockColor.red);
            GameStage.instance.previewLayerGroup.addActor(GameStage.instance.offerBlocks[1]);

            GameStage.instance.offerBlocks[1].setVisible(true);
            GameStage.instance.playOfferBlockAnim(GameStage.instance.offerBlocks[1]);
            AllEffects.instance.playSingleOfferAnim(1, GameStage.instance.offerBlocks[1].id);

            GameStage.instance.offerBlocks[1].setPosition(GameStage.instance.offerBlocksPos[1].x, GameStage.instance.offerBlocksPos[1].y);

            GameStage.instance.offerBlocks[1].setScale(0.5f, 0.5f);
            GameStage.instance.offerBlocks[1].setSingleScale(1f);
            GameStage.instance.offerBlocks[1].changeEdgeWidth(0, 6f);
            GameStage.instance.playOfferBlockAnim(GameStage.instance.offerBlocks[1]);
            // Only step 2 writes the game state and offer blocks through DataControl, after slot 1
            // holds the new block.
            DataControl.writeGameState();
            DataControl.writeOfferBlocks();
            Playground.instance.updateCurrentState();
        }
    }

    /**
     * The step argument is ignored; the group is hidden, not removed.
     */
    public static void hideHand(int step) {
        if (handGroup != null) handGroup.setVisible(false);
    }

    /**
     * Restarts the looping drag demo for a step; steps other than 0 read tutorialGuide1, which
     * must exist. Returns at once when setHand has not run yet.
     */
    public static void resetHand(int step) {
        if (handGroup == null) return;

        Vector2 endPos;
        // Target points are relative to the playground group, so its Y is added.
        float offsety = Playground.instance.getPlayerGroundGroup().getY();

        WhiteBorder currentBorder;
        if (step == 0) {
            currentBorder = tutorialGuide0.border;
            endPos = new Vector2(endPos_1_8.x, endPos_1_8.y + offsety);

        } else {
            currentBorder = tutorialGuide1.border;
            endPos = new Vector2(endPos_2_8.x, endPos_2_8.y + offsety);
        }


        // Replaces the start that setHand set, using the bottomGroup's Y plus 90.
        startPos = new Vector2(296, GameStage.instance.allEffects.bottomGroup.getY() + 90);

        hand.setPositionByCenter(0, 0);
        // click is placed against the hand while the hand is centred on the group origin, before
        // the hand moves to its resting spot.
        click.setPositionByCenter(-hand.getWidth() / 2 + 6, hand.getHeight() / 2 - 2);

        // Vector2.sub changes endPos in place and returns it. With step 0 and both offsets 0:
        // (215, 438) - (296, 90) = (-81, 348).
        Vector2 vector = endPos.sub(startPos);

        handGroup.setPosition(startPos.x, startPos.y);

        handGroup.setVisible(true);
        // drag the hand from the offer slot to the target and back
        RepeatAction repeatAction = Actions.forever(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy(vector.x, vector.y, 1f),
                Actions.delay(0.3f),
                Actions.moveBy(-vector.x, -vector.y, 0.2f)
        ));


        // Each loop below lasts 2.0 s, so drag, ripple, press and blink stay in phase: the press
        // and ripple come in the first 0.5 s, the drag and the lit border run from 0.5 s to 1.5 s,
        // and all release before 2.0 s.
        click.setScale(0, 0);
        // Rests the hand 30 right and 30 down, so the press, moving by (-30, 30), brings its
        // centre back to the group origin where click was placed.
        hand.setPositionByCenter(30, -30 );
        click.setOrigin(click.getWidth() / 2, click.getHeight() / 2);
        // Scales about a point 2 units in from the hand's top-left corner, which stays fixed as it
        // shrinks to 0.8.
        hand.setOrigin(2, hand.getHeight());
        SequenceAction click_action = Actions.sequence(
                Actions.delay(0.2f),
                Actions.scaleTo(1, 1, 0.3f),
                Actions.delay(1f),
                Actions.scaleTo(0, 0, 0.3f),
                Actions.delay(0.2f)
        );


        // Clearing first keeps loops from stacking when resetHand runs again on the same actors.
        click.clearActions();
        click.addAction(Actions.forever(click_action));

        SequenceAction sequenceAction = Actions.sequence(Actions.parallel(
                Actions.moveBy(-30, 30, 0.5f),
                Actions.scaleTo(0.8f, 0.8f, 0.5f)
        ),
                Actions.delay(1f),
                Actions.scaleTo(1, 1, 0.3f),

                Actions.moveBy(30, -30, 0.2f)
        );
        hand.clearActions();
        hand.addAction(Actions.forever(sequenceAction));

        handGroup.clearActions();
        handGroup.addAction(repeatAction);




        // Brings the hand group above GameStage's other actors.
        handGroup.toFront();

        // blink the target border
        currentBorder.setVisible(true);
        // fadeIn(0) and fadeOut(0) switch alpha at once, so the border blinks rather than fades.
        SequenceAction borderBlink = Actions.sequence(
                Actions.delay(0.5f),
                Actions.fadeIn(0f),
                Actions.delay(1f),
                Actions.fadeOut(0f),
                Actions.delay(0.5f));
        currentBorder.clearActions();
        currentBorder.addAction(Actions.forever(
                borderBlink
        ));

        // Keeps the hand drawn above click inside the group.
        hand.toFront();
    }

    /**
     * Hides only the hand image, then empties the given step's overlay; emptying it also empties
     * handGroup through clear.
     */
    public static void hideUI(int step) {
        if (hand != null) hand.setVisible(false);
        if (step == 0 && tutorialGuide0 != null) {
            tutorialGuide0.clear();
        }
        if (step == 1 && tutorialGuide1 != null) {
            tutorialGuide1.clear();
        }
    }

    /**
     * Builds a new hand and ripple in a new group on GameStage on each call; an earlier handGroup
     * is not detached here, only the static fields move to the new one.
     */
    public static void setHand(int step) {
        startPos = new Vector2(296, ScreenAdjust.offerGroupOffset + 90);

        hand = new BGImage(Assets.uiHand);
        click = new BGImage(Assets.uiHandleClick);

        handGroup = new Group();

        handGroup.addActor(click);
        handGroup.addActor(hand);

        // Added to GameStage rather than to the overlay, so clearing an overlay does not detach
        // it; clear reaches it through the static field instead.
        GameStage.instance.addActor(handGroup);

        resetHand(step);
    }

    /**
     * Returns true when no tile is in the filled state, and true for a board with none filled. The
     * break leaves only the inner loop, but result never goes back to true.
     */
    public static boolean checkStep3InBox() {
        boolean result = true;
        for (int i = 0; i < Global.LINE_COUNT; i++) {
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                if (Playground.instance.tiles[i][j].state == SingleBaseBlock.State.filled) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Also empties the shared handGroup, so clearing any overlay removes the hand and click images
     * as well.
     */
    @Override
    public void clear() {
        super.clear();
        if(handGroup!=null)
        handGroup.clear();
    }
}
