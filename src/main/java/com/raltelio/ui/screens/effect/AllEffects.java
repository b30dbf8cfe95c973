/*
 * Owns the game's Spine visual effects as a scene2d Group: row and column destruction bursts with
 * their light lines, a clear animation per board cell, a new-record banner, the grid border start
 * effect and offer-block popping animations. The constructor publishes itself as the static
 * instance and builds two layers: bottomGroup, which is a child of this group, and centerGroup,
 * which is attached to the playground's own group. The pooled effects are created only when the
 * screen is not small, and each play method except playResumeLoading checks that same flag first.
 * Pooled effects follow one cycle: reset, make visible, queue "animation" on track 0, then hide
 * from the entry's end listener. playResumeLoading masks the stage, tries a full-screen ad,
 * restores input and may replay the start animation with a staggered board clear.
 */
package com.raltelio.ui.screens.effect;

import static com.raltelio.Global.BLOCK_WIDTH;
import static com.raltelio.Global.LINE_COUNT;
import static com.raltelio.Global.isOnGame;
import static com.raltelio.ui.screens.Adpter.ScreenAdjust.ScoreGroupOffset;
import static com.raltelio.ui.screens.Adpter.ScreenAdjust.adjustOffSetX;
import static com.raltelio.ui.screens.Adpter.ScreenAdjust.adjustOffSetY;
import static com.raltelio.ui.screens.Adpter.ScreenAdjust.adjustScreenHeight;
import static com.raltelio.ui.screens.Adpter.ScreenAdjust.adjustScreenWidth;
import static com.raltelio.ui.screens.effect.GameStartEffect.adsShouldPlayButNot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.core.Playground;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.ScreenTouchControl;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;
import com.raltelio.utils.Logger;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class AllEffects extends Group {
    /**
     * Set true and back to false within a single playResumeLoading call.
     */
    public static boolean isOnAdsLoading = false;
    /**
     * Last constructed AllEffects; playSingleOfferAnim reaches bottomGroup through this rather
     * than through this.
     */
    public static AllEffects instance;
    /**
     * Full-screen mask shared across calls; each playResumeLoading replaces it with a fresh image.
     */
    public static BGImage adMaskImage;
    public Group bottomGroup;
    public Group centerGroup;
    /**
     * Vertical slack above an 800-unit layout; a quarter of it lifts bottomGroup.
     */
    public float offsetY = 0;
    SpineEffect[] columnsDestroyed;
    SpineEffect[] rowDestroyed;
    SpineEffect[][] clearTiles;
    EffectLine[] rowLights;
    EffectLine[] columnLights;
    SpineEffect newRecord;
    SpineEffect pause;
    GameStartEffect gridBorderEffect;

    public AllEffects() {
        instance = this;
        // Example: an adjusted height of 960 gives offsetY 160, so bottomGroup sits at y 40.
        offsetY = adjustScreenHeight - 800;
        bottomGroup = new Group();
        centerGroup = new Group();
        centerGroup.setY(0);
        bottomGroup.setY(offsetY / 4);
        addActor(bottomGroup);
        // centerGroup goes into the playground group rather than into this one, so the line and
        // border effects share the board's coordinates with blockBg.
        Playground.instance.getPlayerGroundGroup().addActor(centerGroup);
        // On small screens every effect field stays null, so only the flag checks in each play
        // method keep them from being dereferenced.
        if (!Global.isSmallScreen) {
            gridBorderEffect = new GameStartEffect(Assets.grid_boarder_effect, true);
            newRecord = new SpineEffect(Assets.new_record_spine);
            centerGroup.addActor(gridBorderEffect);
            bottomGroup.addActor(newRecord);
            gridBorderEffect.setVisible(false);
            newRecord.setVisible(false);
            // Needs Playground.instance.blockBg and GameStage.instance.desAnimGroup to exist
            // before this constructor runs.
            initClearTiles();
            initRowLightsAndDestroyed();
            initColumnLightsAndDestroyed();
            newRecord.setBlend(true);
        }
    }

    /**
     * Builds one hidden clear effect per board cell, placing each skeleton 26.5 units right of and
     * above its cell's blockBg position, and parents it to the stage's desAnimGroup rather than to
     * either local layer.
     */
    private void initClearTiles() {
        clearTiles = new SpineEffect[LINE_COUNT][];
        for (int i = 0; i < LINE_COUNT; i++) {
            clearTiles[i] = new SpineEffect[LINE_COUNT];
            for (int j = 0; j < LINE_COUNT; j++) {
                clearTiles[i][j] = new SpineEffect(Assets.clear_spine);
                clearTiles[i][j].reset();
                clearTiles[i][j].skeleton.setPosition(Playground.instance.blockBg[i][j].getX() + 26.5f, Playground.instance.blockBg[i][j].getY() + 26.5f);
                GameStage.instance.desAnimGroup.addActor(clearTiles[i][j]);
                clearTiles[i][j].setVisible(false);
            }
        }
    }

    /**
     * Column effects are all anchored on cells of row 0 and row 3, so the board must be laid out
     * before this runs.
     */
    private void initColumnLightsAndDestroyed() {
        columnsDestroyed = new SpineEffect[8];
        columnLights = new EffectLine[LINE_COUNT];
        for (int i = 0; i < LINE_COUNT; i++) {
            columnLights[i] = new EffectLine();
            centerGroup.addActor(columnLights[i]);
            // Rotated 270 degrees and placed BLOCK_WIDTH above the row-0 cell, one unit left of
            // it; playColumnDestroyed later moves even columns one unit right of it.
            columnLights[i].setPosition(Playground.instance.blockBg[0][i].getX() - 1, Playground.instance.blockBg[0][i].getY() + BLOCK_WIDTH);
            columnLights[i].setRotation(270);
            // Column 7 gets hidUp and column 0 gets hidDown, the reverse of the row ends in
            // initRowLightsAndDestroyed.
            if (i == 7) {
                columnLights[i].hidUp();
            }
            if (i == 0) {
                columnLights[i].hidDown();
            }
            columnLights[i].setVisible(false);


            // The burst is anchored on the row-3 cell; even columns sit at x plus 28.5 with the
            // root rotated 90, odd columns at x plus 26 with the root rotated 270.
            columnsDestroyed[i] = new SpineEffect(Assets.destroy_spine_2, true);
            if (i % 2 == 0) {
                columnsDestroyed[i].skeleton.setPosition((Playground.instance.blockBg[3][i].getX() + 22) + 6.5f, Playground.instance.blockBg[3][i].getY());
                // reset comes after setPosition and before the bone rotation; playColumnDestroyed
                // applies the rotation again after each of its resets.
                columnsDestroyed[i].reset();
                columnsDestroyed[i].skeleton.findBone("root").setRotation(90);
            } else {
                columnsDestroyed[i].skeleton.setPosition((Playground.instance.blockBg[3][i].getX() + 22) + 4f, Playground.instance.blockBg[3][i].getY());
                columnsDestroyed[i].reset();
                columnsDestroyed[i].skeleton.findBone("root").setRotation(270);
            }
            centerGroup.addActor(columnsDestroyed[i]);
            columnsDestroyed[i].setVisible(false);

        }
    }

    /**
     * Each row light starts at the row's column-0 cell; row 0 is hidUp and row 7 is hidDown.
     */
    private void initRowLightsAndDestroyed() {
        rowDestroyed = new SpineEffect[8];
        rowLights = new EffectLine[8];
        for (int i = 0; i < LINE_COUNT; i++) {
            rowLights[i] = new EffectLine();
            centerGroup.addActor(rowLights[i]);
            rowLights[i].setPosition(Playground.instance.blockBg[i][0].getX(), Playground.instance.blockBg[i][0].getY());
            if (i == 0) {
                rowLights[i].hidUp();
            }
            if (i == 7) {
                rowLights[i].hidDown();
            }
            rowLights[i].setVisible(false);
            rowDestroyed[i] = new SpineEffect(Assets.destroy_spine_2, true);
            if (i % 2 == 0) {
                // Vertical offset works out to 26 for even rows and 27 for odd rows, with x one
                // BLOCK_WIDTH right of the column-3 cell.
                rowDestroyed[i].skeleton.setPosition((Playground.instance.blockBg[i][3].getX() + BLOCK_WIDTH), Playground.instance.blockBg[i][3].getY() + 18 + 9 - 1);
                rowDestroyed[i].reset();

            } else {
                rowDestroyed[i].skeleton.setPosition((Playground.instance.blockBg[i][3].getX() + BLOCK_WIDTH), Playground.instance.blockBg[i][3].getY() + 18 + 9);
                rowDestroyed[i].reset();
                // Odd rows play the burst flipped by 180 degrees; playLineDestroyed reapplies this
                // after reset.
                rowDestroyed[i].skeleton.findBone("root").setRotation(180);
            }
            centerGroup.addActor(rowDestroyed[i]);
            rowDestroyed[i].setVisible(false);
        }
    }

    @Override
    public void act(float delta) {

        // Runs the delayed actions queued by clearPlayGround and clearPlayGround2.
        super.act(delta);

    }

    /**
     * Every row holds 0 to 7, so clearPlayGround2's delay depends only on the inner index; no
     * entry is -1, so its skip check never applies with these values.
     */
    float[][] delays = new float[][]
            {
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7},
                    {0, 1, 2, 3, 4, 5, 6, 7}};
    /**
     * Indexed by the outer loop variable: indices 3 and 4 are brightest at 0.7, and the corners
     * fade to 0.05.
     */
    float[][] clearPlaygroundAlphas = new float[][]
            {
                    {0.05f, 0.05f, 0.1f, 0.2f, 0.2f, 0.2f, 0.05f, 0.05f},
                    {0.2f, 0.2f, 0.3f, 0.3f, 0.3f, 0.3f, 0.2f, 0.2f},
                    {0.2f, 0.3f, 0.5f, 0.5f, 0.5f, 0.5f, 0.3f, 0.2f},
                    {0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f},
                    {0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f},
                    {0.2f, 0.3f, 0.5f, 0.5f, 0.5f, 0.5f, 0.3f, 0.2f},
                    {0.2f, 0.2f, 0.3f, 0.3f, 0.3f, 0.3f, 0.2f, 0.2f},
                    {0.05f, 0.05f, 0.1f, 0.1f, 0.1f, 0.1f, 0.05f, 0.05f}};

    /**
     * Schedules a full-opacity clear on every cell as a diagonal sweep driven by the group's own
     * actions.
     */
    public void clearPlayGround() {
        if (!Global.isSmallScreen) {
            Logger.log("clearPlayGround");
            for (int x = 0; x < LINE_COUNT; x++) {
                for (int y = 0; y < LINE_COUNT; y++) {
                    int finalX = x;
                    int finalY = y;
                    // The step count reduces to LINE_COUNT + x - y, each step being 1/30 s; cell x
                    // 0, y LINE_COUNT-1 fires first at 0.1 + 1/30, about 0.133 s, and cell x
                    // LINE_COUNT-1, y 0 fires last.
                    addAction(Actions.sequence(Actions.delay(0.1f + 0.033333335f * (LINE_COUNT * 2 + x - y - LINE_COUNT)), Actions.run(() -> {
                        playTileClear(finalX, finalY, 1);
                    })));
                }
            }
        }
    }

    /**
     * Staggered clear driven by the two tables: cell (x, y) waits 0.025 + delays[x][y]/30 seconds
     * and plays at clearPlaygroundAlphas[x][y]; for example (3, 5) fires after about 0.192 s at
     * alpha 0.7.
     */
    public void clearPlayGround2() {
        if (!Global.isSmallScreen) {
            Logger.log("clearPlayGround");
            for (int x = 0; x < LINE_COUNT; x++) {
                for (int y = 0; y < LINE_COUNT; y++) {
                    if (delays[x][y] != -1) {
                        int finalX = x;
                        int finalY = y;
                        addAction(Actions.sequence(Actions.delay(0.025f + 0.033333335f * delays[x][y]), Actions.run(() -> {
                            playTileClear(finalX, finalY, clearPlaygroundAlphas[finalX][finalY]);
                        })));
                    }
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Hides the effect on the end event of track 0's current entry, not on complete.
     */
    public void hideOnComplete(SpineEffect spineEffect) {
        // Needs an entry on the track list first, so call it only after an animation has been
        // queued, as playNewRecord does.
        spineEffect.animationState.getTracks().first().setListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {
                spineEffect.setVisible(false);
            }

            @Override
            public void complete(int trackIndex, int loopCount) {

            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }

    /**
     * index must be a valid column, 0 to 7; the light fades straight away while the burst plays at
     * 0.8 speed.
     */
    public void playColumnDestroyed(int index) {
        if (!Global.isSmallScreen) {
            columnsDestroyed[index].reset();
            SpineEffect spineEffect = columnsDestroyed[index];
            columnLights[index].fade();
            if (index % 2 == 0) {
                // Moves even-column lights from the build-time x minus 1 to x plus 1, and they
                // stay there for later plays.
                columnLights[index].setPosition(Playground.instance.blockBg[0][index].getX() + 1, Playground.instance.blockBg[0][index].getY() + BLOCK_WIDTH);
                columnsDestroyed[index].skeleton.findBone("root").setRotation(90);
            } else {
                columnsDestroyed[index].skeleton.findBone("root").setRotation(270);
            }
            // At 0.8 the burst runs slower; a 1-second animation takes 1.25 seconds.
            columnsDestroyed[index].animationState.setTimeScale(0.8f);
            columnsDestroyed[index].setVisible(true);
            AnimationState.TrackEntry entry = columnsDestroyed[index].animationState.addAnimation(0, "animation", false, 0);

            // The listener sits on this entry only, so an earlier play's listener cannot hide a
            // later one.
            entry.setListener(new AnimationState.AnimationStateListener() {
                @Override
                public void start(int trackIndex) {

                }

                @Override
                public void end(int trackIndex) {
                    spineEffect.setVisible(false);
                }

                @Override
                public void complete(int trackIndex, int loopCount) {
                    Logger.log("single_anim_complete");
                }

                @Override
                public void event(int trackIndex, Event event) {

                }
            });
        }
    }

    /**
     * Has no body; calling it changes nothing.
     */
    public void playGameOverAnimation_Empty() {

    }

    /**
     * Has no body; calling it changes nothing.
     */
    public void hideGameOverAnimation_Empty() {

    }

    /**
     * Locks touch input, plays the border animation "z" once, and on its first completion unlocks
     * input and hands off to the next stage through GameStartEffect's static flags.
     */
    public void playGameStartMainEffect() {
        if (!Global.isSmallScreen) {
            // All start flags are cleared before the animation is queued, so adsShouldPlayButNot
            // is true at completion only if something sets it during the animation.
            GameStartEffect.setAdsShouldPlay(false);
            GameStartEffect.setAdsShouldPlayButNot(false);
            GameStartEffect.playAdsAlready = false;
            GameStartEffect.playAnimaEnd = false;
            gridBorderEffect.skeleton.setPosition(0, 0);
            gridBorderEffect.reset();
            gridBorderEffect.setVisible(true);
            gridBorderEffect.animationState.addAnimation(0, "z", false, 0);
            // Touch stays disabled until the complete handler below turns it back on.
            ScreenTouchControl.setScreenTouchControl(false);

            gridBorderEffect.clearListeners();
            // Registered on the whole animation state rather than on one entry, so it outlives
            // this play; completeCount makes it act once at most.
            gridBorderEffect.animationState.addListener(new AnimationState.AnimationStateListener() {
                // only the first completion is handled
                int completeCount = 0;

                @Override
                public void start(int trackIndex) {

                }

                @Override
                public void end(int trackIndex) {

                }

                @Override
                public void complete(int trackIndex, int loopCount) {
                    if (completeCount == 0) {
                        gridBorderEffect.setVisible(false);
                        ScreenTouchControl.setScreenTouchControl(true);
                        // A pending reset is consumed here and offers are not rebuilt from data;
                        // otherwise offerNewBlocksByDataBecauseRestart is set true.
                        if (GameStage.isJustResetGame) {
                            GameStage.isJustResetGame = false;
                            GameStage.offerNewBlocksByDataBecauseRestart = false;
                        } else {
                            GameStage.offerNewBlocksByDataBecauseRestart = true;
                        }

                        // In the delayed branch onRestartDelay is true for one second before
                        // playAnimaEnd is set; otherwise playAnimaEnd is set at once.
                        if (adsShouldPlayButNot) {
                            GameStartEffect.setAdsShouldPlayButNot(false);
                            GameStartEffect.setAdsShouldPlay(false);
                            GameStartEffect.setOnRestartDelay(true);

                            RalteLioGame.analytics.logAdsRestartDelay();

                            // Runs as an action on the hidden border effect; scene2d still acts
                            // invisible actors, so the delay elapses.
                            gridBorderEffect.addAction(Actions.delay(1f, Actions.run(onRestartDelayEnd)));
                        } else {
                            GameStartEffect.setAdsShouldPlayButNot(false);
                            GameStartEffect.setAdsShouldPlay(false);
                            GameStartEffect.setPlayAnimaEnd(true);
                        }
                        completeCount++;
                    }

                }

                // Initialized when the listener is built, so it is ready before any completion can
                // reference it.
                final Runnable onRestartDelayEnd = () -> {
                    GameStartEffect.setOnRestartDelay(false);
                    GameStartEffect.setPlayAnimaEnd(true);
                };

                @Override
                public void event(int trackIndex, Event event) {

                }
            });
        }
    }

    /**
     * lineID must be a valid row, 0 to 7; even rows keep the unrotated root set at build time, odd
     * rows are turned 180 again after reset.
     */
    public void playLineDestroyed(int lineID) {

        if (!Global.isSmallScreen) {
            rowDestroyed[lineID].reset();
            rowDestroyed[lineID].setVisible(true);
            rowDestroyed[lineID].animationState.setTimeScale(0.8f);
            if (lineID % 2 == 1) {
                rowDestroyed[lineID].skeleton.findBone("root").setRotation(180);
            }
            rowLights[lineID].fade();
            AnimationState.TrackEntry entry = rowDestroyed[lineID].animationState.addAnimation(0, "animation", false, 0);
            SpineEffect spineEffect = rowDestroyed[lineID];
            entry.setListener(new AnimationState.AnimationStateListener() {
                @Override
                public void start(int trackIndex) {

                }

                @Override
                public void end(int trackIndex) {
                    spineEffect.setVisible(false);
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
     * Brings the banner to the top of bottomGroup before playing it once.
     */
    public void playNewRecord() {

        if (!Global.isSmallScreen) {
            newRecord.toFront();
            // At x 240 and y ScoreGroupOffset + 730 in bottomGroup space; the group itself is
            // already raised by offsetY / 4.
            newRecord.skeleton.setPosition(240, ScoreGroupOffset + 700 + 30);
            newRecord.reset();
            newRecord.setVisible(true);
            newRecord.animationState.addAnimation(0, "animation", false, 0);
            // The listener goes with the entry just added.
            hideOnComplete(newRecord);
        }
    }

    /**
     * Only the border effect is reset; line, tile and banner effects are untouched.
     */
    public void resetAll() {
        if (!Global.isSmallScreen) {
            gridBorderEffect.reset();
        }

    }

    public void update() {
    }

    /**
     * i and j index clearTiles like blockBg; alpha goes to both the actor and the skeleton color,
     * and is 1 from clearPlayGround or a table value from clearPlayGround2.
     */
    public void playTileClear(int i, int j, float alpha) {
        if (!Global.isSmallScreen) {
            clearTiles[i][j].reset();
            clearTiles[i][j].setVisible(true);
            clearTiles[i][j].setAlpha(alpha);
            clearTiles[i][j].skeleton.getColor().a = alpha;
            AnimationState.TrackEntry entry = clearTiles[i][j].animationState.addAnimation(0, "animation", false, 0);
            SpineEffect spineEffect = clearTiles[i][j];
            entry.setListener(new AnimationState.AnimationStateListener() {
                @Override
                public void start(int trackIndex) {

                }

                @Override
                public void end(int trackIndex) {
                    spineEffect.setVisible(false);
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
     * Everything runs in one call: the mask is added and removed again before returning, and input
     * is routed to the control-less multiplexer only while showFullScreenAds runs.
     */
    public void playResumeLoading() {
        // Cleared first so the ad attempt below runs.
        AdLoadingEffect.playAdsAlready = false;
        isOnAdsLoading = true;
        Gdx.input.setInputProcessor(GameScreen.instance.multiplexerWithoutControl);
        if (adMaskImage == null) {
            adMaskImage = new BGImage(Assets.maskImage);
        } else {
            // The previous mask is cleared and detached before being replaced, so masks never pile
            // up on the stage.
            adMaskImage.clear();
            adMaskImage.remove();
            adMaskImage = new BGImage(Assets.maskImage);
        }
        adMaskImage.setSize(adjustScreenWidth, adjustScreenHeight);
        // Covers the whole adjusted screen by shifting back by the adjust offsets.
        adMaskImage.setPosition(-adjustOffSetX, -adjustOffSetY);
        GameStage.instance.addActor(adMaskImage);


        if (!AdLoadingEffect.playAdsAlready) {
            AdLoadingEffect.setPlayAdsAlready(true);
            // On a true result the flag stays set until the full-screen listener runs; on false it
            // is cleared at once.
            if (RalteLioGame.adsHelper.showFullScreenAds()) {
                RalteLioGame.adsHelper.setFullScreenListener(() -> {
                    AdLoadingEffect.setPlayAdsAlready(false);
                });
            } else {
                AdLoadingEffect.setPlayAdsAlready(false);
            }

        }

        Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
        isOnAdsLoading = false;
        adMaskImage.clear();
        adMaskImage.remove();


        // Replays the start animation, restart audio and staggered clear only while in a game with
        // the rate, pause and exit dialogs all hidden.
        if (isOnGame && DialogControl.rateDialog.isHide && DialogControl.pauseDialog.isHide && DialogControl.exitDialog.isHide) {
            GameStage.instance.doGameStartAnim_flat();
            AudioController.getInstance().playRestartAudio();
            clearPlayGround2();
        }


    }

    /**
     * Creates a new effect on each call instead of using a pooled one; bType indexes the Values
     * tables for animation, rotation and offsets, and index picks the offer slot.
     */
    public void playSingleOfferAnim(int index, int bType) {
        if (!Global.isSmallScreen) {
            // show_anim_id holds 1-based ids; an id of 3 selects Assets.show_spine[2].
            int anim_num = Values.show_anim_id[bType] - 1;
            float anim_rotation = Values.show_anim_rotation[bType];
            float anim_fix_x = Values.show_anim_fix_x[bType];
            float anim_fix_y = Values.show_anim_fix_y[bType];

            SpineEffect poppingBubble = new SpineEffect(Assets.show_spine[anim_num], true);
            // Animation 13 (index 12) and block type 20 are mirrored; every other combination is
            // explicitly unflipped.
            if (anim_num == 12 || bType == 20) {
                poppingBubble.skeleton.setFlipX(true);
            } else {
                poppingBubble.skeleton.setFlipX(false);
            }
            Logger.log("anim_rotation: " + anim_rotation);
            instance.bottomGroup.addActor(poppingBubble);
            poppingBubble.reset();
            poppingBubble.skeleton.findBone("root").setRotation(anim_rotation);
            poppingBubble.skeleton.setPosition(GameStage.instance.offerBlocksPos[index].x + anim_fix_x, GameStage.instance.offerBlocksPos[index].y + anim_fix_y);
            // Loops at 1.3 speed, so a 1-second cycle takes about 0.77 seconds.
            poppingBubble.animationState.setTimeScale(1.3f);
            poppingBubble.animationState.setAnimation(0, "animation", true);
            // With a looping animation, complete fires at the end of every cycle, and clear() is
            // called on the actor each time.
            poppingBubble.animationState.addListener(new AnimationState.AnimationStateListener() {
                @Override
                public void start(int trackIndex) {

                }

                @Override
                public void end(int trackIndex) {

                }

                @Override
                public void complete(int trackIndex, int loopCount) {
                    poppingBubble.clear();
                }

                @Override
                public void event(int trackIndex, Event event) {

                }
            });
        }
    }
}
