/*
 * Drives drag-and-drop of the three offer pieces onto the board grid. touchDown picks up the piece
 * under pointer 0, and touchDragged moves it and calls checkPreFitting, which snaps a translucent
 * ghost and cross light onto matching empty cells, marks them pre and makes completable rows and
 * columns flash. touchUp either returns the piece to its slot or hands it to
 * delayGetScoreAndUpdate, which animates a copy into place and defers getScoreAndUpdate. That
 * method fills the cells, empties completed lines, plays score, combo and word effects, marks the
 * slot used and saves state. The preview lists built while dragging are read again at placement,
 * and isPlacingBlock holds off a new pickup until the deferred scoring has run.
 */
package com.raltelio.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.BlockCoordinate;
import com.raltelio.core.BlockFactory;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.logic.CheckOfferLogic;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.core.logic.SortByXY;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.PreCrossLight;
import com.raltelio.ui.UIHelper;
import com.raltelio.ui.listener.ViewportInputHelper;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.NewDestroyAnimation;
import com.raltelio.ui.screens.effect.SpineEffect;
import com.raltelio.ui.screens.groups.dialogs.GameOverDialog;
import com.raltelio.utils.Logger;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

public class ScreenTouchControl extends InputAdapter {


    /**
     * Shared by the static helpers and overwritten by the constructor from GameScreen.instance.
     */
    public static GameScreen gameScreen = null;
    public static Playground playground = null;
    public static boolean debug = true;
    /**
     * When false, touchDown and touchUp skip all game handling and return the inherited
     * InputAdapter result.
     */
    public static boolean enable = false;
    public Stage mainStage;


    /**
     * Number of full rows plus full columns found by the last prepareToScore. It decides the combo
     * audio, the score animation, the word shown and the fade duration of a placed piece.
     */
    public int lineCanScore = 0;
    /**
     * True from pickup in touchDown until touchUpLogic. While set, no other slot can be picked up
     * and drags move movingBlock.
     */
    public boolean isMovingBlock = false;
    public boolean isPlayingResetAnim = false;
    /**
     * Set while a pick-up or return-to-slot action runs. It is cleared by that action's final run
     * step or directly by touchDragged, and checkPreFitting skips the preview while it is set.
     */
    public boolean isPlayingTouchAnim = false;
    /**
     * Static and set from the start of delayGetScoreAndUpdate until its deferred runnable begins.
     * Until then touchDown cannot start a new drag while preArraylist and scoreBlocklist still
     * describe the piece being placed.
     */
    public static boolean isPlacingBlock = false;


    /**
     * Touch position at pickup in adjusted stage space; touchDragged measures offset from it.
     */
    public Vector2 touchStartPoint = new Vector2(0, 0);
    /**
     * Where the lifted piece sits at pickup: its slot position raised by 150 on y. Drags add
     * offset to this point, so the piece keeps the same distance from the finger.
     */
    public Vector2 movestartPoint = new Vector2(0, 0);
    public BaseBlock movingBlock = null;
    /**
     * Finger displacement since pickup, recomputed on every drag and zeroed on release.
     */
    public Vector2 offset = new Vector2(0, 0);


    /**
     * Board cells chosen by the last fit check, one per single block of movingBlock in block
     * order; these are the cells marked pre and later filled. A size equal to movingBlock.num
     * means the piece fits.
     */
    ArrayList<BlockCoordinate> preArraylist = new ArrayList<BlockCoordinate>();
    /**
     * Distinct tiles of every completed row and column; a tile shared by a full row and a full
     * column appears once.
     */
    ArrayList<SingleBaseBlock> scoreBlocklist = new ArrayList<SingleBaseBlock>();
    /**
     * Indices of full rows, taken over the first tile index, from prepareToScore.
     */
    ArrayList<Integer> lineScorelist = new ArrayList<Integer>();
    /**
     * Indices of full columns, taken over the second tile index, from prepareToScore.
     */
    ArrayList<Integer> columnScorelist = new ArrayList<Integer>();

    /**
     * Cell groups returned by NewDestroyAnimation; playScoreAnim uses the first group to place the
     * score popup.
     */
    ArrayList<ArrayList<BlockCoordinate>> array_anims = new ArrayList<ArrayList<BlockCoordinate>>();

    /**
     * Translucent ghost of the held piece, shown snapped onto the cells it would occupy.
     * initPreBlock rebuilds it for each pickup and it is discarded on placement.
     */
    public BaseBlock preBlock = null;
    /**
     * Offset from the center of the last matched single block to the center of its cell, set by
     * the fit checks. For example, a block center 10 right of and 4 above its cell center gives
     * (10, 4), and subtracting this from the held piece position snaps the ghost onto the grid.
     */
    public Vector2 preOffset = new Vector2(0, 0);
    /**
     * Cross highlight built from preBlock and moved together with it.
     */
    PreCrossLight preCrossLight = null;

    /**
     * Needs GameScreen.instance and its mainStage to exist already; each new instance overwrites
     * the static gameScreen and playground.
     */
    public ScreenTouchControl() {
        gameScreen = GameScreen.instance;
        playground = gameScreen.mainStage.playground;
        mainStage = gameScreen.mainStage;
    }

    /**
     * True only when every tile is in the state with ordinal 0. playUnbelievableAnim calls this after
     * scored lines are emptied to detect a fully cleared board.
     */
    public static boolean checkBox() {
        boolean canBox = true;
        // The break leaves only the inner loop, so later rows are still scanned, but once canBox
        // is false it cannot change back.
        for (int i = 0; i < Global.LINE_COUNT; i++) {
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                if (Playground.instance.tiles[i][j].state.ordinal() != 0) {
                    canBox = false;
                    break;
                }
            }
        }

        return canBox;
    }

    /**
     * Switches input handling on or off for every instance at once, since enable is static.
     */
    public static void setScreenTouchControl(boolean enable) {
        ScreenTouchControl.enable = enable;
    }

    /**
     * Refreshes the placement preview for the current drag position. The old pre cells go back to
     * empty first, because the fit checks accept only empty cells and would otherwise see the
     * piece's own previous preview as occupied. After a successful fit the new cells are marked
     * pre before prepareToScore runs, since that scan treats any non-empty tile as filled; this is
     * how the lines the piece would complete are found and made to flash in its color. On failure
     * the ghost and cross light are hidden and preArraylist keeps only the partial match.
     */
    public void checkPreFitting() {
        if (!isMovingBlock) {
            return;
        }

        for (BlockCoordinate tmpBlock : preArraylist) {
            if (playground.tiles[tmpBlock.x][tmpBlock.y].state == SingleBaseBlock.State.pre) {
                playground.changeBlockState(tmpBlock.x, tmpBlock.y, SingleBaseBlock.State.empty);
            }
        }

        preArraylist.clear();

        // Stops here while a pickup or return animation is flagged, leaving the board with no pre
        // cells.
        if (isPlayingTouchAnim) {
            return;
        }
        // Flashing from the previous position is stopped before the lists are rebuilt.
        int lineCount = scoreBlocklist.size();
        for (int k = 0; k < lineCount; k++) {
            scoreBlocklist.get(k).stopBling();
        }


        boolean canPreFit = true;
        if (TutorialGuide.isInGuide) {
            canPreFit = checkBlockCanInsertAtGuide(movingBlock, preArraylist, TutorialGuide.currentStep);

        } else {
            canPreFit = checkBlockCanInsertAtOnePosition(movingBlock, preArraylist);
        }


        if (canPreFit) {
            // Each single block of the ghost is drawn at 60% opacity.
            for (int j = 0; j < movingBlock.num; j++) {
                preBlock.setVisible(true);
                preBlock.blocks[j].setAlpha(0.6f);
                preCrossLight.setVisible(true);
            }

            // Splits the difference between 53 and BLOCK_WIDTH evenly on both sides; for example,
            // a BLOCK_WIDTH of 49 gives a shift of 2 on each axis.
            float tempOffset = (53.0f - Global.BLOCK_WIDTH) / 2.0f;

            // Resets the per-block scale that initPreBlock set to MOVING_SINGLE_SCALE.
            preBlock.setSingleScale(1);
            // Subtracting preOffset from the held piece position lines the ghost up with the
            // matched cells.
            preBlock.setPosition(
                    movingBlock.getX() - preOffset.x + tempOffset,
                    movingBlock.getY() - preOffset.y + tempOffset);
            preCrossLight.setPosition(movingBlock.getX() - preOffset.x + tempOffset,
                    movingBlock.getY() - preOffset.y + tempOffset);


            for (BlockCoordinate tmpBlock : preArraylist) {
                playground.changeBlockState(tmpBlock.x, tmpBlock.y, SingleBaseBlock.State.pre);
            }

            prepareToScore();

            int linecount = scoreBlocklist.size();
            for (int k = 0; k < linecount; k++) {
                scoreBlocklist.get(k).bling(movingBlock.blockColor);
            }

        } else {
            preBlock.setVisible(false);
            preCrossLight.setVisible(false);
        }
    }

    /**
     * Tutorial variant of the fit check. It uses the same matching as
     * checkBlockCanInsertAtOnePosition, but in steps 0 and 1 only a fixed window of cells is
     * searched, so the piece previews only where the guide wants it. Outside those steps, rows and
     * columns 0 to 7 are searched. Rows use the first tile index (i) and columns the second (j).
     */
    public boolean checkBlockCanInsertAtGuide(BaseBlock target, ArrayList<BlockCoordinate> result, int guideIndex) {

        boolean canInsert = false; //判断是否能放进去

        int num = target.num;
        //清空list
        result.clear();

        for (int k = 0; k < num; k++) {
            Vector2 blockPos = target.blocks[k].image.localToStageCoordinates(new Vector2(0, 0));
            // The center here is shifted by BLOCK_WIDTH / 2, while the non-guide check uses a
            // fixed 26.5.
            Vector2 blockPosCenter = new Vector2(blockPos.x + Global.BLOCK_WIDTH / 2.0f, blockPos.y + Global.BLOCK_WIDTH / 2.0f);

            // 引导的前两步只在指定区域内查找位置
            int miny_ = 0;
            int maxy_ = 8;
            int minx_ = 0;
            int maxx_ = 8;

            // Step 0 searches only the cell at index (3, 2); step 1 searches rows 4 to 5 and
            // columns 2 to 4. Upper bounds are exclusive.
            if (guideIndex == 0) {
                miny_ = 3;
                maxy_ = 4;
                minx_ = 2;
                maxx_ = 3;
            } else if (guideIndex == 1) {
                miny_ = 4;
                maxy_ = 6;
                minx_ = 2;
                maxx_ = 5;
            }


            // Each single block takes the first matching empty cell in row-major order and then
            // stops searching.
            boolean hasSet = false;
            for (int i = miny_; i < maxy_; i++) {

                if (hasSet) {
                    break;
                }

                for (int j = minx_; j < maxx_; j++) {

                    if (hasSet) {
                        break;
                    }

                    Vector2 tempTarget = playground.blockBg[i][j].localToStageCoordinates(new Vector2(0, 0));
                    Vector2 tempTargetCenter =
                            new Vector2(tempTarget.x + Global.BLOCK_WIDTH / 2.0f, tempTarget.y + Global.BLOCK_WIDTH / 2.0f);
                    if (playground.tiles[i][j].state == SingleBaseBlock.State.empty) {
                        // A cell matches when the center difference on each axis lies in
                        // (-BLOCK_WIDTH/2, BLOCK_WIDTH/2]. With a BLOCK_WIDTH of 50, that accepts
                        // x differences from just above -25 up to exactly 25.
                        if (blockPosCenter.x - tempTargetCenter.x <= Global.BLOCK_WIDTH / 2.0f
                                && blockPosCenter.x - tempTargetCenter.x >= 0
                                || blockPosCenter.x - tempTargetCenter.x > -Global.BLOCK_WIDTH / 2.0f
                                && blockPosCenter.x - tempTargetCenter.x < 0) {
                            if (blockPosCenter.y - tempTargetCenter.y <= Global.BLOCK_WIDTH / 2.0f
                                    && blockPosCenter.y - tempTargetCenter.y >= 0
                                    || blockPosCenter.y - tempTargetCenter.y > -Global.BLOCK_WIDTH / 2.0f
                                    && blockPosCenter.y - tempTargetCenter.y < 0) {
                                preOffset = new Vector2(blockPosCenter.x - tempTargetCenter.x, blockPosCenter.y - tempTargetCenter.y);
                                result.add(new BlockCoordinate(i, j));

                                hasSet = true;
                            }
                        }
                    }
                }
            }

            //判断是不是所有的块都存在位置了
            if (result.size() == num) {
                canInsert = true;
            }
        }

        // True only if every single block matched a cell. Each block adds at most one entry, so
        // the count can reach num only after the last block has matched.
        return canInsert;
    }

    /**
     * Finds, for each single block of target, an empty board cell whose center lies within half a
     * BLOCK_WIDTH of the block's center on both axes. It scans the whole LINE_COUNT by LINE_COUNT
     * grid in row-major order, using stage coordinates of the block image and the background cell,
     * each shifted by 26.5 to its center. Matches are appended to result in block order, and
     * preOffset ends up holding the offset of the last block matched. result is cleared first, so
     * on failure it holds just the partial matches.
     */
    public boolean checkBlockCanInsertAtOnePosition(BaseBlock target, ArrayList<BlockCoordinate> result) {

        boolean canInsert = false; //判断是否能放进去

        int num = target.num;
        //清空list
        result.clear();

        int miny = 0;
        int minx = 0;
        int maxy = Global.LINE_COUNT;
        int maxx = Global.LINE_COUNT;

        for (int k = 0; k < num; k++) {
            Vector2 blockPos = target.blocks[k].image.localToStageCoordinates(new Vector2(0, 0));
            Vector2 blockPosCenter = new Vector2(blockPos.x + 26.5f, blockPos.y + 26.5f);

            boolean hasSet = false;
            for (int i = miny; i < maxy; i++) {

                if (hasSet) {
                    break;
                }

                for (int j = minx; j < maxx; j++) {

                    if (hasSet) {
                        break;
                    }

                    Vector2 tempTarget = playground.blockBg[i][j].localToStageCoordinates(new Vector2(0, 0));
                    Vector2 tempTargetCenter = new Vector2(tempTarget.x + 26.5f, tempTarget.y + 26.5f);

                    if (playground.tiles[i][j].state == SingleBaseBlock.State.empty) {
                        if (blockPosCenter.x - tempTargetCenter.x <= Global.BLOCK_WIDTH / 2.0f
                                && blockPosCenter.x - tempTargetCenter.x >= 0
                                || blockPosCenter.x - tempTargetCenter.x > -Global.BLOCK_WIDTH / 2.0f
                                && blockPosCenter.x - tempTargetCenter.x < 0) {
                            if (blockPosCenter.y - tempTargetCenter.y <= Global.BLOCK_WIDTH / 2.0f
                                    && blockPosCenter.y - tempTargetCenter.y >= 0
                                    || blockPosCenter.y - tempTargetCenter.y > -Global.BLOCK_WIDTH / 2.0f
                                    && blockPosCenter.y - tempTargetCenter.y < 0) {
                                // Overwritten on each match; only the last single block's offset
                                // survives to snap the ghost.
                                preOffset = new Vector2(blockPosCenter.x - tempTargetCenter.x, blockPosCenter.y - tempTargetCenter.y);
                                result.add(new BlockCoordinate(i, j));

                                hasSet = true;
                            }
                        }
                    }
                }
            }

            //判断是不是所有的块都存在位置了
            if (result.size() == num) {
                canInsert = true;
            }
        }

        // Each single block adds at most one cell, so the count reaches num only once the last
        // block has matched.
        return canInsert;
    }

    /**
     * Starts a drag when pointer 0 lands near an unused offer slot and no drag or placement is in
     * progress. Touches are ignored while input is disabled or the game over dialog is showing.
     * Coordinates come from pointer 0 rather than screenX and screenY, converted to stage space,
     * shifted by the screen adjustment offsets and flipped on y against adjustScreenHeight. Every
     * path returns the inherited result.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        Logger.log("isMovingBlock: " + isMovingBlock);

        if (!enable) {
            return super.touchDown(screenX, screenY, pointer, button);
        }

        // 重开界面
        if (GameOverDialog.instance != null && !GameOverDialog.instance.isHide) {
            return super.touchDown(screenX, screenY, pointer, button);
        }


        Vector2 vec2 = ViewportInputHelper.unProject(Gdx.input.getX(0), Gdx.input.getY(0));
        float touchX = vec2.x;
        float touchY = vec2.y;
        touchX = touchX - ScreenAdjust.adjustOffSetX;
        touchY = ScreenAdjust.adjustScreenHeight - touchY - ScreenAdjust.adjustOffSetY;

        if (!isMovingBlock && !isPlacingBlock) {
            touchStartPoint = new Vector2(touchX, touchY);
            for (int i = 0; i < 3; i++) {
                if (!gameScreen.mainStage.offerBlocksHasPut[i]) {

                    //调整位置
                    float groupX = playground.getPlayerGroundGroup().getX();
                    // Slot positions are relative to the playground group, so its position is
                    // added. The hit box spans 60 left and right of the slot and from 120 below to
                    // 60 above it; for a slot at (100, 50) in a group at (20, 10), it accepts x
                    // from 60 to 180 and y from -60 to 120.
                    float groupY = playground.getPlayerGroundGroup().getY();

                    //有一定的监测宽度
                    if (touchX >= gameScreen.mainStage.offerBlocksPos[i].x + groupX - 60 && touchX <= gameScreen.mainStage.offerBlocksPos[i].x + groupX + 60
                            && touchY >= gameScreen.mainStage.offerBlocksPos[i].y + groupY - 120 && touchY <= gameScreen.mainStage.offerBlocksPos[i].y + groupY + 60) {


                        //引导
                        if (TutorialGuide.isInGuide && TutorialGuide.currentStep < 2) {

                            // While the tutorial is locked in its first two steps, the touch picks
                            // up nothing.
                            if (TutorialGuide.isLockGuide) {
                                return super.touchDown(screenX, screenY, pointer, button);
                            }

                            TutorialGuide.hideHand(TutorialGuide.currentStep);
                        }


                        // A slot not marked as put may still hold no piece, in which case the
                        // touch is ignored.
                        if (gameScreen.mainStage.offerBlocks[i] == null) {
                            return super.touchDown(screenX, screenY, pointer, button);
                        }

                        isMovingBlock = true;
                        preArraylist.clear();


                        // Drops any block still referenced from an earlier drag before taking the
                        // new one.
                        if (movingBlock != null) {
                            movingBlock.remove();
                            movingBlock.clear();
                        }


                        movingBlock = gameScreen.mainStage.offerBlocks[i];

                        //初始化PreBlock
                        initPreBlock();

                        //将movingBlock置于最前
                        movingBlock.toFront();
                        // touchDragged later moves the piece relative to this raised point.
                        movestartPoint = new Vector2(gameScreen.mainStage.offerBlocksPos[i].x, gameScreen.mainStage.offerBlocksPos[i].y + 150.0f);

                        isPlayingTouchAnim = true;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                isPlayingTouchAnim = false;
                            }
                        };


                        // Over 0.1 s the piece moves up and scales to MOVING_SCALE, and it is made
                        // fully opaque at once; the final step clears isPlayingTouchAnim.
                        SequenceAction pickUpSequence = Actions.sequence(
								Actions.parallel(
										Actions.moveTo(movestartPoint.x, movestartPoint.y, 0.1f),
										Actions.scaleTo(Global.MOVING_SCALE, Global.MOVING_SCALE, 0.1f),
										Actions.fadeIn(0)

								),
								Actions.run(runnable)
                        );

                        // A centered origin makes the scale grow around the middle of the piece.
                        movingBlock.setOrigin(movingBlock.getWidth() / 2, movingBlock.getHeight() / 2);
                        movingBlock.addAction(pickUpSequence);
                        movingBlock.setSingleScale(Global.MOVING_SINGLE_SCALE, 0.15f);
                        movingBlock.changeEdgeWidth(0, 4);
						// Recorded so resetMovingBlock and delayGetScoreAndUpdate know which slot
						// the piece came from.
						gameScreen.mainStage.movingBlockNum = i;
						AudioController.getInstance().playTouchAudio();
					}
                }
            }
        }

        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Moves the held piece to follow pointer 0 and refreshes the preview. offset is updated on
     * every drag, even when nothing is held.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector2 vec2 = ViewportInputHelper.unProject(Gdx.input.getX(0), Gdx.input.getY(0));
        float touchX = vec2.x;
        float touchY = vec2.y;
        touchX = touchX - ScreenAdjust.adjustOffSetX;
        touchY = ScreenAdjust.adjustScreenHeight - touchY - ScreenAdjust.adjustOffSetY;

        offset = new Vector2(touchX - touchStartPoint.x, touchY - touchStartPoint.y);

        if (isMovingBlock && movingBlock != null) {
            MoveToAction moveAction = Actions.moveTo(movestartPoint.x + offset.x, movestartPoint.y + offset.y, 0.03f);
            // The duration is taken from the scale before the snap below; for example, a scale of
            // 0.6 gives (1 - 0.6) * 0.1 = 0.04 s.
            ScaleToAction scaleAction = Actions.scaleTo(Global.MOVING_SCALE, Global.MOVING_SCALE, (1 - movingBlock.getScaleX()) * 0.1f);

            // Cancels the running pickup or previous drag actions, including the run step that
            // would clear isPlayingTouchAnim, so the flag is cleared directly here.
            movingBlock.clearActions();
            movingBlock.setScale(Global.MOVING_SCALE);
            isPlayingTouchAnim = false;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isPlayingTouchAnim = false;
                }
            };
            SequenceAction scaleSequence = Actions.sequence(scaleAction, Actions.run(runnable));

            // 做动画
            movingBlock.addAction(Actions.parallel(moveAction, scaleSequence));
            // Runs after the flag is cleared, so the preview is not skipped while the pickup
            // animation would still be running.
            checkPreFitting();
        }

        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Sends the held piece back to its slot. Pre cells return to empty, the piece slides to the
     * slot position over 0.1 s and returns to single scale 1 and overall scale 0.5, and the drag
     * state is cleared. The slot position is read while the action is built, before movingBlockNum
     * is set to -1, so that order must be kept. Nothing happens when no piece is held.
     */
    public void resetMovingBlock() {
        if (movingBlock != null) {
            for (BlockCoordinate tmpBlock : preArraylist) {
                if (playground.tiles[tmpBlock.x][tmpBlock.y].state == SingleBaseBlock.State.pre) {
                    playground.changeBlockState(tmpBlock.x, tmpBlock.y, SingleBaseBlock.State.empty);
                }
            }

            isPlayingTouchAnim = true;
            movingBlock.addAction(Actions.sequence(
                    Actions.moveTo(gameScreen.mainStage.offerBlocksPos[gameScreen.mainStage.movingBlockNum].x,
                            gameScreen.mainStage.offerBlocksPos[gameScreen.mainStage.movingBlockNum].y, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            isPlayingTouchAnim = false;
                        }
                    })
            ));

            movingBlock.changeEdgeWidth(0, 6);
            movingBlock.setSingleScale(1);
            UIHelper.setScaleByCenter(movingBlock,0.5f,0.5f,0.1f);
            movingBlock = null;
            gameScreen.mainStage.movingBlockNum = -1;
        }
    }

    /**
     * Release is handled only once pointer 0 is up; lifting another finger while pointer 0 still
     * holds the piece does nothing.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        Logger.log("touchUp");

        if (!enable) {
            return super.touchDown(screenX, screenY, pointer, button);
        }

        if (Gdx.input.isTouched(0)) {
            return super.touchUp(screenX, screenY, pointer, button);
        }
        touchUpLogic();
        return super.touchUp(screenX, screenY, pointer, button);
    }


    /**
     * Ends the drag. A preview that matched a cell for every single block places the piece.
     * Otherwise the piece returns to its slot and, in the first two unlocked tutorial steps, the
     * guide hand is shown again.
     */
    public void touchUpLogic() {
        if (isMovingBlock) {
            isMovingBlock = false;
            offset = new Vector2(0, 0);


            if (preArraylist.size() == movingBlock.num) {
				AudioController.getInstance().playPlaceAudio();
                delayGetScoreAndUpdate(false);
            } else {
                resetMovingBlock();

                //引导没有完成第二步之前，重置手
                if (TutorialGuide.isInGuide && TutorialGuide.currentStep < 2 && !TutorialGuide.isLockGuide) {
                    TutorialGuide.resetHand(TutorialGuide.currentStep);
                }
            }
        }
    }

    /**
     * Commits a placed piece at its deferred step, relying on preArraylist and scoreBlocklist
     * still holding the values from the last preview. Effects run while the tiles still show the
     * preview. Then the preview cells are set to filled in the color of the piece's first single
     * block, and only after that are completed-line tiles emptied, so cells of the new piece that
     * finish a line end up empty. Finally the slot is marked used, currentBlockNum drops by one,
     * loss is checked, the board state is refreshed, and offers and game state are written.
     */
    public void getScoreAndUpdate(final BaseBlock placedBlock, int offerIndex) {
        Logger.log("getScoreAndUpdate~~~~~~~~~~~~~~");
        Logger.log("preArraylist.size(): " + preArraylist.size());

        sortPreList(placedBlock);
        int lineCount = scoreBlocklist.size();

        // Both animations run while the completed-line tiles still hold the placed cells as pre.
        // playScoreAnim reads their on-screen positions.
        playDestroyAnim(placedBlock);

        // The score is read before playScoreAnim, so a score change made there does not affect
        // this check.
        final boolean isClearWord = (ScoreControl.currentScore > 112);

        playScoreAnim(placedBlock.num);

        for (BlockCoordinate tmpBlock : preArraylist) {
            playground.changeBlockState(tmpBlock.x, tmpBlock.y, SingleBaseBlock.State.filled);
            playground.changeBlockColor(tmpBlock.x, tmpBlock.y, placedBlock.blocks[0].color);
        }

        for (int k = 0; k < lineCount; k++) {
            scoreBlocklist.get(k).stopBling();
            scoreBlocklist.get(k).setState(SingleBaseBlock.State.empty);
            scoreBlocklist.get(k).setColor(Global.BlockColor.empty);
        }

        // Word Animation
        if (!isClearWord || !playUnbelievableAnim()) {
            GameStage.instance.wordGroup.showWord(lineCanScore, new Vector2(240, 580));
        }

        scoreBlocklist.clear();
        playground.printState();

        GameStage mainStage = gameScreen.mainStage;

        // 更新方块是否在首发
        mainStage.offerBlocksHasPut[offerIndex] = true;
        --mainStage.currentBlockNum;


        //首发未全部放置时检查是否失败
        if (!mainStage.offerBlocksHasPut[0] ||
                !mainStage.offerBlocksHasPut[1] ||
                !mainStage.offerBlocksHasPut[2]) {
            // Skipped once all three slots are used.
            mainStage.checkLost();
        }

        Playground.instance.updateCurrentState();

        DataControl.writeOfferBlocks();
        DataControl.writeGameState();
    }

    /**
     * Starts placement of the held piece and returns its block id. Fresh copies stand in for the
     * dragged piece, ghost and cross light, whose originals are removed and nulled at the end of
     * this call, so the animation no longer depends on drag state. The copy slides from the drag
     * position onto the ghost position in 0.075 s, and scoring is then queued with
     * Gdx.app.postRunnable for the render thread. The copy and cross light fade over 0.5 s, or
     * 0.15 s when lines are completed, and remove themselves. refind also recomputes the best way
     * for the remaining offers.
     */
    public int delayGetScoreAndUpdate(final boolean refind) {
        final Vector2 movingPos = new Vector2(movingBlock.getX(), movingBlock.getY());
        final Vector2 previewPos = new Vector2(preBlock.getX(), preBlock.getY());
        // Captured now because the deferred runnable, which runs after this call returns, passes
        // it to getScoreAndUpdate as the slot index.
        final int movingBlockNum = GameStage.instance.movingBlockNum;


        int blockID = preBlock.id;
        preBlock.setVisible(false);
        preCrossLight.setVisible(false);

        final BaseBlock block = BlockFactory.produceBlock(blockID, preBlock.blockColor);
        block.setOrigin(block.getWidth() / 2, block.getHeight() / 2);
        block.setSingleScale(Global.MOVING_SINGLE_SCALE);
        block.setScale(Global.MOVING_SCALE);
        block.changeEdgeWidth(0, 4);
        block.setPosition(movingPos.x, movingPos.y);

        final BaseBlock previewBlock = BlockFactory.produceBlock(blockID, preBlock.blockColor);
        previewBlock.setOrigin(block.getWidth() / 2, block.getHeight() / 2);
        previewBlock.setSingleScale(Global.MOVING_SINGLE_SCALE);
        previewBlock.setScale(Global.MOVING_SCALE);
        previewBlock.changeEdgeWidth(0, 4);
        previewBlock.setPosition(previewPos.x, previewPos.y);

        for(int i = 0; i < previewBlock.num; i++){
            previewBlock.setVisible(true);
            previewBlock.blocks[i].setAlpha(0.6f);
        }


        float duration = 0.5f;
        if (lineCanScore >= 1) {
            duration = 0.15f;
        }


        final PreCrossLight crossLight = new PreCrossLight(preBlock);
        crossLight.setVisible(true);
        crossLight.setOrigin(preBlock.getWidth() / 2, preBlock.getHeight() / 2);

        crossLight.setScale(Global.MOVING_SCALE);
        crossLight.setPosition(preCrossLight.getX(), preCrossLight.getY());

        gameScreen.mainStage.preLightGroup.addActor(crossLight);
        gameScreen.mainStage.previewLayerGroup.addActor(block);
        gameScreen.mainStage.previewLayerGroup.addActor(previewBlock);
        isPlacingBlock = true;// 放置动画结束前禁止再拖动方块


        block.addAction(Actions.sequence(
                Actions.moveTo(previewPos.x, previewPos.y, 0.075f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        //推送函数给到渲染线程
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The copy's images are hidden in the same step that fills the
                                // board tiles, so the piece is not drawn twice during its fade.
                                block.hideLights();
                                // 将 block 中的 singleBlock 的 img 隐藏起来
                                for (SingleBaseBlock singleBlock : block.blocks) {
                                    singleBlock.image.setVisible(false);
                                }

                                // Cleared before scoring, which lets touchDown start the next drag
                                // again.
                                isPlacingBlock = false;

                                previewBlock.remove();
                                previewBlock.clear();

                                getScoreAndUpdate(block, movingBlockNum);

                                // Runs after getScoreAndUpdate has marked this slot used, so only
                                // the remaining offers are passed on.
                                if(refind){
                                    refindBestWay();
                                }
                            }
                        });
                    }
                }),

                Actions.fadeOut(duration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        block.remove();
                        block.clear();
                    }
                })
        ));

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                crossLight.remove();
                crossLight.clear();
            }
        };

        crossLight.addAction(Actions.sequence(
                Actions.delay(0.075f),
                Actions.fadeOut(duration),
                Actions.run(runnable)
        ));

		movingBlock.remove();
		movingBlock.clear();
		movingBlock = null;

        preBlock.remove();
        preBlock.clear();
        preBlock = null;

        preCrossLight.remove();
        preCrossLight.clear();
        preCrossLight = null;

		return blockID;
    }

	/**
	 * Pushes the ids of the offers not yet placed onto a stack and passes them with the current
	 * board state to CheckOfferLogic.findBestWay. Each unplaced slot must hold a piece, since its
	 * id is read directly.
	 */
	public void refindBestWay(){
		//重新计算首发
		Stack<Integer> leftBlocks = new Stack<Integer>();

		for(int j = 0; j < 3; j++){
			if (!GameStage.instance.offerBlocksHasPut[j]){
				leftBlocks.add(GameStage.instance.offerBlocks[j].id);
			}
		}
		CheckOfferLogic.findBestWay(leftBlocks, Playground.instance.currentState);
	}

    /**
     * Builds a hidden ghost of the held piece with the same id and color, at MOVING_SINGLE_SCALE
     * and MOVING_SCALE, on the preview layer, replacing any previous ghost. It also creates the
     * cross light group on first use and a fresh hidden cross light based on the new ghost.
     * movingBlock must be set before the call.
     */
    public void initPreBlock() {
        if (preBlock != null) {
            preBlock.remove();
            preBlock.clear();
        }


        preBlock = BlockFactory.produceBlock(movingBlock.id, movingBlock.blockColor);

        preBlock.setOrigin(preBlock.getWidth() / 2, preBlock.getHeight() / 2);
        preBlock.setSingleScale(Global.MOVING_SINGLE_SCALE);
        preBlock.setScale(Global.MOVING_SCALE);
        gameScreen.mainStage.previewLayerGroup.addActor(preBlock);

        preBlock.changeEdgeWidth(0, 4);
        preBlock.setVisible(false);

        if (GameStage.instance.preLightGroup == null) {
            GameStage.instance.preLightGroup = new Group();
            GameStage.instance.previewLayerGroup.addActor(GameStage.instance.preLightGroup);
        }

        if (preCrossLight != null) {
            preCrossLight.remove();
            preCrossLight.clear();
        }
        preCrossLight = new PreCrossLight(preBlock);

        preCrossLight.setVisible(false);
        preCrossLight.setOrigin(preBlock.getWidth() / 2, preBlock.getHeight() / 2);
        preCrossLight.setScale(Global.MOVING_SCALE);
        preCrossLight.setAlpha(1f);
        gameScreen.mainStage.preLightGroup.addActor(preCrossLight);
    }


    /**
     * Rebuilds the scoring lists from the board as it stands, treating every tile that is not
     * empty, pre tiles included, as filled. Rows are checked over the first tile index and columns
     * over the second, and lineCanScore counts both. For example, one full row crossing one full
     * column gives lineCanScore 2 and 2 * LINE_COUNT - 1 tiles in scoreBlocklist, since the shared
     * tile is added once.
     */
    public void prepareToScore() {
        lineCanScore = 0;
        scoreBlocklist.clear();
        lineScorelist.clear();
        columnScorelist.clear();


        for (int i = 0; i < Global.LINE_COUNT; i++) {
            boolean canScore = true;
            for (int j = 0; j < Global.LINE_COUNT; j++) {
                if (playground.tiles[i][j].state == SingleBaseBlock.State.empty) {
                    canScore = false;
                    break;
                }
            }

            if (canScore) {
                lineScorelist.add(i);
                for (int k = 0; k < Global.LINE_COUNT; k++) {
                    if (!scoreBlocklist.contains(playground.tiles[i][k])) {
                        scoreBlocklist.add(playground.tiles[i][k]);
                    }
                }
                lineCanScore++;
            }
        }

        for (int j = 0; j < Global.LINE_COUNT; j++) {
            boolean canScore = true;
            for (int i = 0; i < Global.LINE_COUNT; i++) {
                if (playground.tiles[i][j].state == SingleBaseBlock.State.empty) {
                    canScore = false;
                    break;
                }
            }

            if (canScore) {
                columnScorelist.add(j);
                for (int k = 0; k < Global.LINE_COUNT; k++) {
                    if (!scoreBlocklist.contains(playground.tiles[k][j])) {
                        scoreBlocklist.add(playground.tiles[k][j]);
                    }
                }
                lineCanScore++;
            }
        }


    }

    /**
     * Plays the line destroy animation for the rows and columns found by prepareToScore. When any
     * line was completed, the combo sound plays and the combo order advances; otherwise
     * resetComboOrderByStep is called.
     */
    public void playDestroyAnim(BaseBlock block) {
        Logger.log("lineScorelist.sizes(): " + lineScorelist.size());
        Logger.log("columnScorelist.size(): " + columnScorelist.size());
        array_anims = NewDestroyAnimation.setAnimationLineByOrder(lineScorelist, columnScorelist);
        NewDestroyAnimation.playAnimationByLines(lineScorelist, columnScorelist, gameScreen.mainStage, gameScreen.mainStage.playground);
        if (lineCanScore > 0) {
			AudioController.getInstance().playComboAudioByOrder();
			AudioController.getInstance().setComboOrder();
        } else {
			AudioController.getInstance().resetComboOrderByStep();
        }

    }

    /**
     * Passes the placed piece's cell count to the score group. When lines were completed, it also
     * starts the score animation at the average center of the tiles in the first group from
     * setAnimationLine, with the line count as the combo.
     */
    public void playScoreAnim(int blocknumber) {
        if (lineCanScore >= 0) {
            gameScreen.mainStage.scoreGroup.setScoreDataByBlockNum(blocknumber);
        } else {
            blocknumber = 0;
        }

        if (lineCanScore > 0) {
            int combo = lineCanScore;
            array_anims = NewDestroyAnimation.setAnimationLine(lineScorelist, columnScorelist);
            ArrayList<BlockCoordinate> firstStep = array_anims.get(0);
            Logger.log("a_b.size(): " + firstStep.size());
            float count_x = 0;
            float count_y = 0;
            for (int i = 0; i < firstStep.size(); i++) {
                SingleBaseBlock block = Playground.instance.tiles[array_anims.get(0).get(i).x][array_anims.get(0).get(i).y];
                count_x += block.image.localToStageCoordinates(new Vector2(0, 0)).x + block.image.getWidth() / 2;
                count_y += block.image.localToStageCoordinates(new Vector2(0, 0)).y + block.image.getHeight() / 2;

            }

            // Average of the tile centers; for two tiles centered at (100, 200) and (150, 200),
            // the start is (125, 200).
            Vector2 startPos = new Vector2(count_x / firstStep.size(), count_y / firstStep.size());

			Logger.log("startPos: " + startPos);
            gameScreen.mainStage.playScoreAnimation(combo, blocknumber, startPos, 1);
        }
    }

    /**
     * Plays the full-clear effects and returns true only from tutorial step 3 onward and only when
     * checkBox finds every tile empty. It starts the clear score animation at a fixed position,
     * then, through actions on the game stage, triggers the playground clear effect after 0.5 s
     * and the word animation with the clear sound after 1 s. A false return makes
     * getScoreAndUpdate show the usual word instead.
     */
    public boolean playUnbelievableAnim() {
        if (TutorialGuide.currentStep < 3 || !checkBox()) {
            return false;
        }

        Vector2 startPos = new Vector2(246, 477);
        Logger.log("startPos: " + startPos);
        gameScreen.mainStage.playClearScoreAnimation(startPos);
		GameStage.instance.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						AllEffects.instance.clearPlayGround();
					}
				})));

        GameStage.instance.addAction(Actions.sequence(
                Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                clearPlayGroundWord();
				AudioController.getInstance().playClearAudio();
            }
        })));
        return true;
    }

    /**
     * Shows a one-shot "unbelievable" spine animation on the playground group, placed at (2,
     * -118), and removes it when the animation completes. A new effect is created on each call,
     * and nothing is shown on small screens.
     */
    public void clearPlayGroundWord() {
        if (Global.isSmallScreen) {
            return;
        }

        final SpineEffect effect = new SpineEffect(Assets.word_spine);
        effect.setVisible(false);
        effect.setBlend(false);
        effect.skeleton.setPosition(2, -118);
        GameStage.instance.playground.getPlayerGroundGroup().addActor(effect);

        Logger.log("clearPlayGround");
        effect.setVisible(true);
        effect.reset();
        effect.animationState.setAnimation(0, "unbelievable", false);

        effect.animationState.addListener(new AnimationState.AnimationStateListener() {

            @Override
            public void start(int trackIndex) {
            }

            @Override
            public void event(int trackIndex, Event event) {
            }

            @Override
            public void end(int trackIndex) {
            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                effect.setVisible(false);
                effect.remove();
            }
        });
    }

    /**
     * Acts only in tutorial step 0: it sorts the placed cells with SortByXY, then calls copyState
     * on each tile with the single block of the same index, pairing the i-th sorted cell with
     * blocks[i]. In any other state it returns at once.
     */
    public void sortPreList(BaseBlock block) {
        if (!TutorialGuide.isInGuide || TutorialGuide.currentStep != 0) {
            return;
        }

        for (int i = 0; i < preArraylist.size(); i++) {

        }

        Collections.sort(preArraylist, new SortByXY());

        for (int i = 0, count = preArraylist.size(); i < count; i++) {
            BlockCoordinate blockCoor = preArraylist.get(i);
            playground.tiles[blockCoor.x][blockCoor.y].copyState(block.blocks[i]);
        }
    }

}
