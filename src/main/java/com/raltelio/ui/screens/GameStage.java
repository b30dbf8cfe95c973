/*
 * Runs the main board screen as a scene2d Stage. It builds the playfield, the three-slot tray of
 * offered blocks, the score display, effects and dialogs, then uses its per-frame hooks to deal
 * blocks, detect a loss and advance the tutorial. The constructor calls init, which sets
 * everything up in a fixed order. Each frame, draw either restores a saved tray or deals a fresh
 * one through offerNewBlocks, which ends with checkLost. checkLost tests each unplaced block
 * against the board tiles with checkBlockAlive and raises Global.isGameOver, which act picks up to
 * run the chained game-over animation and dialog. Most game state lives in static fields of
 * Global, ScoreControl, TutorialGuide and this class's instance, and resetGame puts that state
 * back to a fresh round.
 */
package com.raltelio.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.Statistics;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.BlockFactory;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.builder.BlockBuilderA;
import com.raltelio.core.builder.BlockBuilderC;
import com.raltelio.core.builder.BlockBuilderD;
import com.raltelio.core.builder.BlockBuilderHelper;
import com.raltelio.core.logic.CheckOfferLogic;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.EffectImageNumberLabel;
import com.raltelio.ui.ext.ImageNumberLabel;
import com.raltelio.ui.listener.FullScreenListener;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.groups.ScoreGroup;
import com.raltelio.ui.screens.groups.WordGroup;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;
import com.raltelio.ui.screens.groups.dialogs.GameOverDialog;
import com.raltelio.utils.Logger;
import com.raltelio.utils.RandomColor;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

/**
 * Both constructors store themselves in the static instance field, so it always refers to the most
 * recently built stage, and the rest of this class reaches helpers such as Playground.instance and
 * GameScreen.instance through the same singleton style.
 */
public class GameStage extends Stage {
    //debug模式
    public static boolean debug = true;


    /**
     * Points to the last stage built; getInstance only creates one when this is still null.
     */
    static public GameStage instance;
    /**
     * previewLayerGroup is the tray that holds the frame image and the three offered blocks, while
     * previewLayerWhiteBorderGroup and desAnimGroup are attached inside the playground's own group
     * rather than to the stage root.
     */
    public Group previewLayerGroup, previewLayerWhiteBorderGroup, desAnimGroup;
    public Group preLightGroup;
    public WordGroup wordGroup;

    BGImage trayFrame;

    /**
     * offerNewBlocks deals a new set only when this is zero or below; dealing sets it to 3 and
     * resetGame sets it to 0 so the next frame deals again.
     */
    public  int currentBlockNum = 0;
    public int movingBlockNum = -1; //正在拖动 -1 无  0、1、2 对应三个块

    /**
     * The next four arrays are parallel and indexed by tray slot 0, 1 or 2.
     */
    public BaseBlock[] offerBlocks = new BaseBlock[3];
    public Vector2[] offerBlocksPos = new Vector2[3];
    /**
     * A true entry means that slot's block is already placed; checkLost only rechecks and counts
     * slots that are still false, and resetGame sets all three to true.
     */
    public boolean[] offerBlocksHasPut = {false, false, false};
    /**
     * Refreshed by checkLost and offerNewBlocksByData from checkBlockAlive, and only for slots
     * that are not yet placed.
     */
    public boolean[] offerCanBeUsed= {false, false, false};

    public Vector2 offset = new Vector2(0, 0);

    /**
     * Assigned twice in initSelectBoard; the second value, (240,150), is the one the slot
     * positions and tray frame are built from.
     */
    public Vector2 selectBoardCenter;

    public Playground playground;

    public ScoreGroup scoreGroup;

    public AllEffects allEffects;

    public BGImage bg;


    public static boolean isJustResetGame = false;

    /**
     * When true, the next draw outside the tutorial restores the tray from saved data instead of
     * generating one, and draw clears it after that single use.
     */
    public static boolean offerNewBlocksByDataBecauseRestart = false;

    /**
     * Ensures the tutorial's restore-from-save and guide display happen only once per stage, even
     * though draw runs every frame.
     */
    public boolean offerNewBlocksByDataDown;



    /**
     * Builds lazily with the no-argument constructor, which uses Stage's default viewport and
     * batch and skips the start animation and the resume logic of the two-argument constructor.
     */
    public static GameStage getInstance(){
        if(instance==null){
            instance= new GameStage();
        }
        return instance;
    }


    /**
     * Runs only the shared setup; no start animation or reset is triggered here.
     */
    public GameStage(){
        instance=this;
        init();
    }

    /**
     * If the previous game ended in a loss, the flag is cleared and resetGame runs, which plays
     * the start animation itself; otherwise the start animation is played directly. On small
     * screens a reset sets the restore flag to false so fresh blocks are dealt, while a normal
     * start sets it to true so the saved tray comes back.
     */
    public GameStage(Viewport viewport, Batch batch){
        super(viewport, batch);
        instance=this;
        init();
        if(Global.isLastGameOver){
            Global.isLastGameOver=false;
            resetGame();
            if(Global.isSmallScreen){
                offerNewBlocksByDataBecauseRestart=false;
            }
            return;
        }
        doGameStartAnim();
        if(Global.isSmallScreen){
            offerNewBlocksByDataBecauseRestart=true;
        }
    }

    /**
     * Order matters: initGameBoard creates the playground and reads the saved state before
     * initDestroyEffects, initSelectBoard and initWord attach groups to or align with the
     * playground group, and initAnimations must run before any start animation uses allEffects.
     */
    private void init(){
        Global.MOVING_SINGLE_SCALE=1f;

        RandomColor.randomBlockColor();


        Logger.log("GameStage_init");
        initGameBoard();
        initScoreBoard();
        initDestroyEffects();
        initSelectBoard();
        initAnimations();
        initDialogs();
        initWord();


        // With no top score yet, the first-record flag is turned off and the after-spine flag on;
        // otherwise only the first-record flag is turned on. resetGame repeats the same branch for
        // a new round.
        if (ScoreControl.topScore == 0) {
            ScoreControl.play_new_record_first_flag = false;
            ScoreControl.new_record_after_spine_flag = true;
        } else {
            ScoreControl.play_new_record_first_flag = true;
        }

        AudioController.getInstance().resetAllComboOrder();

    }





    private void initScoreBoard() {
        scoreGroup= new ScoreGroup(this);
    }


    /**
     * Actions run first, then the game-over flag is handled. Because checkLost sets the flag
     * during draw, the loss is processed in act on the following frame.
     */
    @Override
    public void act() {
        super.act();
        if(!Global.isFirstAdShown){
            Global.isFirstAdShown=true;
            if(!TutorialGuide.isInGuide){
            }
        }
        // The score is reported and the lost state saved first, then both flags are cleared before
        // doGameOver so this block runs once per loss.
        if(Global.isGameOver){
            //分析用，记录分数
            RalteLioGame.analytics.checkAndReportScore(ScoreControl.currentScore);



            DataControl.writeGameLost();

            Global.isGameOver=false;
            Global.isOnGame=false;

            doGameOver();

        }
    }

    /**
     * Dealing happens after super.draw, so blocks created here are first rendered on the next
     * frame. Nothing is dealt until the start effect has finished, and small screens mark that
     * effect as finished right away.
     */
    @Override
    public void draw() {
        super.draw();
        if(Global.isSmallScreen){
            GameStartEffect.setPlayAnimaEnd(true);
        }
        if(!GameStartEffect.playAnimaEnd){
            return;
        }
        // During the tutorial the first frame restores the saved tray and shows the guide, and
        // every frame after that only lets checkGuide advance the steps.
        if(TutorialGuide.isInGuide){
            //新手指导开始时先按存档出块
            if(!offerNewBlocksByDataDown){
                offerNewBlocksByDataDown=true;
                Global.isLastGameOver=false;
                offerNewBlocksByData();
                GameScreen.instance.showPlayerGuide();
            }
            checkGuide();
        }else if(offerNewBlocksByDataBecauseRestart){
            offerNewBlocksByDataBecauseRestart=false;
            offerNewBlocksByData();
        }else{
            // Called every frame, but offerNewBlocks does nothing unless the tray is empty, the
            // game is not over and the tutorial is past step 2.
            offerNewBlocks();
        }
    }

    /**
     * 检测一个单个块是否还活的
     * @param block 块
     * @return boolean
     */
    public boolean checkBlockAlive(BaseBlock block){
        // Tries every top-left anchor (i,j) on the LINE_COUNT by LINE_COUNT board and counts how
        // many anchors fit the block. A fitting block is ungreyed and a dead one is greyed as a
        // side effect, which is how the tray shows unusable pieces.
        boolean alive = false;
        int fitPlaceNum=0;
        //块的长宽
        int block_l = block.info.length;
        // Rows come from info.length and columns from the first row's length, so the shape is
        // treated as a rectangle of 0 and 1 cells.
        int block_c = block.info[0].length;
        Logger.log("id: "+block.id);
        Logger.log("block_l: "+block_l);
        Logger.log("block_c: "+block_c);
        for(int i=0;i<Global.LINE_COUNT;i++){
            for(int j=0;j<Global.LINE_COUNT;j++){
                //计算适合位置的数量
                int num=0;
                for(int m = 0; m < block_l; m++){
                    for(int n = 0; n<block_c; n++) {
                        // Cells that fall past the board edge are skipped rather than counted.
                        // Example: a three-cell horizontal bar anchored two columns from the right
                        // edge counts only 2 cells, so that anchor cannot match a num of 3.
                        if(i+m<Global.LINE_COUNT&&j+n<Global.LINE_COUNT) {
                            // A cell counts only when the shape has a 1 there and the board tile
                            // under it is not filled. Board row is i+m and column is j+n.
                            if (block.info[m][n]==1 && playground.tiles[i + m][j + n].state != SingleBaseBlock.State.filled) {
                                num++;
                            }
                        }
                    }
                }
                // An anchor fits only when every cell of the shape was counted, which holds when
                // block.num equals the number of 1 cells in info.
                if(block.num==num){
                    fitPlaceNum++; //这个位置适合摆放这个块件
                }

            }

        }
        Logger.log("fitPlaceNum: "+fitPlaceNum);
        if(fitPlaceNum!=0){
            alive=true;
        }
        if(fitPlaceNum==1){
            Logger.log("show the place");
        }
        if(alive==false){
            block.turnGrey();
        }else{
            block.stopGrey();
        }
        return alive;
    }

    public void checkGuide() {
        // Acts only once the tray is empty and the game is still running; draw calls this every
        // frame during the tutorial.
        if(this.currentBlockNum<=0&&!Global.isGameOver){
            // lockForGuide stays true during the 0.8 s delay, so the per-frame calls cannot
            // schedule the same step twice.
            if(!lockForGuide) {
                Runnable guideStepRunnable=new Runnable() {
                    @Override
                    public void run() {
                        // The step is read when the runnable runs, after the increment below.
                        // Starting at step 0 it calls goStep(1), and starting at step 1 it calls
                        // goStep(2).
                        int currentStep = TutorialGuide.currentStep;
                        if (currentStep == 1 || currentStep == 2) {
                            TutorialGuide.goStep(currentStep);

                        }
                        lockForGuide = false;
                    }
                };
                // Steps 0 and 1 log the finished step numbered from 1, hide that step's UI,
                // schedule the next step and save progress.
                if (TutorialGuide.currentStep == 0 || TutorialGuide.currentStep == 1) {
                    RalteLioGame.analytics.logGuide(TutorialGuide.currentStep + 1, true);
                    lockForGuide = true;
                    TutorialGuide.hideUI(TutorialGuide.currentStep);
                    this.addAction(Actions.sequence(Actions.delay(0.8f), Actions.run(guideStepRunnable)));
                    TutorialGuide.currentStep++;
                    DataControl.writeNewPlayerGuide();
                }else if(TutorialGuide.currentStep==2){
                    Global.isIsFirstTimeInGameForAnalytics=true;
                    RalteLioGame.analytics.logGuide(TutorialGuide.currentStep + 1, TutorialGuide.checkStep3InBox());
                    TutorialGuide.currentStep++;
                    TutorialGuide.isInGuide = false;
                    Statistics.Instance.TutorialComplete();
                    DataControl.writeNewPlayerGuide();
                }else{
                    TutorialGuide.currentStep++;
                    TutorialGuide.isInGuide = false;
                    Statistics.Instance.TutorialComplete();
                    DataControl.writeNewPlayerGuide();
                }
            }


        }
    }

    /**
     * True while a delayed tutorial step is pending; cleared by the scheduled runnable.
     */
    boolean lockForGuide=false;


    /**
     * @return 是否输
     */
    public boolean checkLost(){
        // Loss is never declared during the tutorial.
        if(TutorialGuide.isInGuide){//新手指导期间不判断
            return false;
        }
        boolean lost = true;

        // Rechecking also greys or ungreys each unplaced block through checkBlockAlive.
        for (int i=0;i<3;i++) {
            if(!offerBlocksHasPut[i]){
                offerCanBeUsed[i]=checkBlockAlive(offerBlocks[i]);
                Logger.log("offerCanBeUsed_"+i+": "+offerCanBeUsed[i]);
            }
        }

        // The game continues as soon as one unplaced slot has a fitting placement. Example: slots
        // 0 and 2 placed and slot 1 unplaced with no fit leaves lost true.
        for(int i=0;i<3;i++){
            Logger.log("offerBlocksHasPut_"+i+" :"+offerBlocksHasPut[i]);
            if(!offerBlocksHasPut[i]&&offerCanBeUsed[i]){
                lost=false;
                Logger.log("Alive");
                break;
            }
        }

        // Only the flag is set here; act sees it and runs doGameOver on the next frame.
        if(lost){
            Global.isGameOver=true;
        }else{
            Logger.log("GAME CONTINUE");
        }
        return lost;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void hideBackgroundEffect() {

    }

    public void initBackgroundEffect() {

    }

    /**
     * Records the loss for analytics, audio and storage, then chains the board animation on bg:
     * tiles turn grey one by one, lights hide, the collapse animation plays, and after a further
     * delay the ad or the game-over dialog appears.
     */
    public void doGameOver() {
        reportDoGameOver();

        AudioController.getInstance().playGameOverAudio();

        Global.updateGameCounters();

        // The record is posted while new_record is still set; it is cleared just below, before
        // writeRecord saves it.
        if(ScoreControl.new_record) {
            Statistics.Instance.LogEvent("newRecord", "score", Integer.toString(ScoreControl.currentScore));
            Statistics.Instance.PostScore(ScoreControl.currentScore, "", Global.totalNum);
        }

        //失败
        Statistics.Instance.LevelEnd("level_"+Global.totalNum, false, Global.totalNum);

        ScoreControl.new_record = false;

        DataControl.writeRecord();

        //playground animation
        ArrayList<SingleBaseBlock> filledTiles = new  ArrayList<SingleBaseBlock>();
        ArrayList<Integer> rows = new  ArrayList<Integer>();
        ArrayList<Integer> columns = new  ArrayList<Integer>();

        for(int i=0;i<Global.LINE_COUNT;i++){
            for(int j=0;j<Global.LINE_COUNT;j++){
                if(playground.tiles[i][j].state== SingleBaseBlock.State.filled){
                    filledTiles.add(playground.tiles[i][j]);
                    rows.add(i);
                    columns.add(j);
                }
            }
        }

        // With no filled tiles the loop below never runs and the grey sequence is empty, so the
        // division for timespan is never reached.
        int total_num = filledTiles.size();
        float totalTimeSpan = 0.8f;
        Random random = new Random();
        Logger.log("total_num: "+total_num);

        final SequenceAction greySequence = Actions.sequence();

        for(int i=0;i<total_num;i++){
            //随机取出一个块
            int rand = random.nextInt(filledTiles.size());

            final SingleBaseBlock block = filledTiles.get(rand); //正在操作的block
            final int row = rows.get(rand);
            final int column = columns.get(rand);
            filledTiles.remove(rand);
            rows.remove(rand);
            columns.remove(rand);

            Runnable greyTile = new Runnable() {
                @Override
                public void run() {
                    block.turnGrey();
                    Playground.instance.hideSingleLight(row,column);
                    block.greyImage.setScale(Global.PUT_SINGLE_SCALE);
                }
            };
            // Same value every pass. Example: 40 filled tiles gives 0.8/40*0.8 = 0.016 s per tile,
            // or 0.64 s for the whole grey pass.
            float timespan = totalTimeSpan/total_num*0.8f;

            Logger.log("i: "+i);
            Logger.log("timespan: "+timespan);
            Logger.log("totalTimeSpan: "+totalTimeSpan);

            // Each delay wraps its run, so every tile waits timespan after the previous one within
            // the sequence.
            greySequence.addAction(Actions.delay(timespan,Actions.run(greyTile)));

        }

        Runnable hideAllLights = new Runnable() {
            @Override
            public void run() {
                Playground.instance.hideAllLight();
            }
        }; // hide all lights before game over anim

        SequenceAction greyThenHideLights = Actions.sequence(greySequence,Actions.run(hideAllLights));


        Runnable playGameOverAnim = new Runnable() {
            @Override
            public void run() {
                doGameOverAnim();
            }
        };

        //先尝试展示全屏广告，广告关闭或超时后弹出结束对话框
        Runnable onGameOverAds = new Runnable() {
            @Override
            public void run() {
                // When an ad is shown, the dialog waits for either the close callback or a
                // 1-second timeout. The timeout removes the listener and the close callback clears
                // the timeout's actions, so whichever comes first shows the dialog.
                if (RalteLioGame.adsHelper.showFullScreenAds()) {
                    final Actor timeoutActor = new Actor();
                    GameStage.this.addActor(timeoutActor);
                    timeoutActor.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            RalteLioGame.adsHelper.setFullScreenListener(null);
                            GameOverDialog dialog = DialogControl.produceGameOverDialog();
                            GameStage.this.addActor(dialog);
                            dialog.show(0.43f);
                            Logger.log("r2:~~~~~~~~~~~~~~~");
                            // touchUpLogic runs after the dialog is added, in the same way in all
                            // three branches.
                            GameScreen.instance.touchAdapter.touchUpLogic();
                        }
                    })));
                    RalteLioGame.adsHelper.setFullScreenListener(new FullScreenListener() {
                        @Override
                        public void adClosed() {
                            timeoutActor.clearActions();
                            GameOverDialog dialog = DialogControl.produceGameOverDialog();
                            GameStage.this.addActor(dialog);
                            dialog.show(0.43f);
                            Logger.log("r2:~~~~~~~~~~~~~~~");
                            GameScreen.instance.touchAdapter.touchUpLogic();
                        }
                    });
                    return;
                }
                // No ad was shown, so the dialog appears right away.
                GameOverDialog dialog = DialogControl.produceGameOverDialog();
                GameStage.this.addActor(dialog);
                dialog.show(0.43f);
                Logger.log("r2:~~~~~~~~~~~~~~~");
                GameScreen.instance.touchAdapter.touchUpLogic();
            }
        };

        Logger.log("last_totalTimeSpan: "+totalTimeSpan);
        // Grey pass and light hiding, 0.1 s pause, collapse animation, then onGameOverAds after
        // another 0.8 s. bg's earlier actions are cleared first so no older sequence runs
        // alongside this one.
        SequenceAction gameOverSequence = Actions.sequence(greyThenHideLights,Actions.delay(0.1f), Actions.run(playGameOverAnim),Actions.delay(totalTimeSpan),Actions.run(onGameOverAds));
        bg.clearActions();

        bg.addAction(gameOverSequence);

    }

    //Runnable playGameOverAnim
    public void doGameOverAnim() {


        // Origins are set before the animations so that later scaling, including the scale back to
        // 1 in resetFromGameOverAnim, uses these pivot points.
        scoreGroup.topScoreGroup.setOrigin(-107, 26);
        scoreGroup.scoreGroup.setOrigin(0, 26);
        scoreGroup.pauseButtonGroup.setOrigin(-50, 7);
        float xStart=-0.0f;
        float durationTime0=0.16666667f;
        float durationTime = 1 / 15.0f;



        // Alpha flicker lasting about 0.63 s in total (1/6 s plus 1/15 s times 7) and ending fully
        // transparent.
        scoreGroup.addAction(Actions.sequence(Actions.alpha(1, durationTime0), Actions.alpha(0.4f, durationTime), Actions.alpha(1.0f, durationTime),
                Actions.alpha(0.2f, durationTime), Actions.alpha(0.8f, durationTime*2), Actions.alpha(0, durationTime*2)));

        // The pivot's y is shifted by half the screen's vertical offset, matching the same pivot
        // used by the start animation.
        previewLayerGroup.setOrigin(215, 146 - ScreenAdjust.adjustOffSetY / 2);

        float durationTime2 = 0.2f;
        float scaleYTo = 1.07f;
        // The tray grows to 1.07 in y over 1/6 s, then collapses to 0 in y over 0.2 s, about 0.37
        // s in total.
        previewLayerGroup.addAction(Actions.sequence(Actions.scaleTo(1, scaleYTo, durationTime0),
                Actions.scaleTo(1, 0, durationTime2)));


        Playground.instance.playerGroundGroup.setOrigin(240+xStart, 485-13);
        // The board collapses in the same rhythm but keeps x at 1.07 and uses pow4 easing out then
        // in.
        Playground.instance.playerGroundGroup.addAction(Actions.sequence(Actions.scaleTo(scaleYTo, scaleYTo, durationTime0, Interpolation.pow4Out),
                Actions.scaleTo(scaleYTo, 0, durationTime2, Interpolation.pow4In)));

        // Each line's width is multiplied by 1.07 twice below. Example: 430 gives about 492.3.
        float[] lineWidths=new float[5];
        {
            int i_offset=0;
            lineWidths[i_offset+0]=207f;
            lineWidths[i_offset+1]=142f;
            lineWidths[i_offset+2]=52f;
            lineWidths[i_offset+3]=430f;
            lineWidths[i_offset+4]=480f;
        }
        BGImage[] lines=new BGImage[5];
        for(int i_x=0;i_x<5;i_x++) {

            lines[i_x] = new BGImage(Assets.xian_skin1);
            // Only lines 3 and 4 are animated below (and removed when done); the others never show.
            if (i_x >= 3) this.addActor(lines[i_x]);

            BGImage line=lines[i_x];
            line.setVisible(false);


            line.setSize(lineWidths[i_x] * scaleYTo * scaleYTo, 46);

        }


        lines[4].setSize(540, 46);

        lines[3].setPosition(-8, 430+19);
        lines[4].setPosition(-30, previewLayerGroup.getY() + 156 - 30 - ScreenAdjust.adjustOffSetY / 2);
        lines[3].setOrigin(lines[3].getWidth()/2, lines[3].getHeight()/2);
        lines[4].setOrigin(lines[4].getWidth()/2, lines[4].getHeight()/2);



        int j=0;
        for (int i_x=(j+3); i_x<5;i_x++) {
            final BGImage  line = lines[i_x];

            // The 5.5/15 s delay, about 0.37 s, matches the time the tray and board take to
            // collapse, so the lines appear just as the collapse ends. Each then shrinks to zero
            // width around its center over 1/6 s and removes itself.
            lines[i_x].addAction(Actions.delay(5.5f*durationTime,
                    Actions.sequence(
                            //首先设置这个线为可见
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    line.setVisible(true);
                                }
                            }),
                            Actions.delay(0.02f),
                            Actions.scaleTo(
                                    0, 1,
                                    durationTime0),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    line.remove();
                                }
                            })
                    )));
        }


    }


    //分析用统计
    public void reportDoGameOver() {
        // Logs the empty-cell count only after a deal has happened and only when it lies strictly
        // between 20 and 50. Example: 35 is logged, but 20 and 50 are not.
        if (CheckOfferLogic.newBlockOffered) {
            if (CheckOfferLogic.emptyNum > 20) {
                if (CheckOfferLogic.emptyNum < 50) {
                    RalteLioGame.analytics.logOverX(CheckOfferLogic.emptyNum);
                }
            }
        }


    }

    public void doGameStartAnim() {
        // Added to the stage, so the whole root fades in from transparent over 0.6 s.
        this.addAction(Actions.sequence(Actions.fadeOut(0),Actions.fadeIn(0.6f) ));

        doGameStartAnim_flat();

        // Runs after the flat animation is started, together with the restart sound.
        AllEffects.instance.clearPlayGround2();

        AudioController.getInstance().playRestartAudio();
    }

    public  void doGameStartAnim_flat(){

        // Small screens skip every effect and only block touch input for 0.3 s.
        if(Global.isSmallScreen){
            ScreenTouchControl.setScreenTouchControl(false);
            this.addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    ScreenTouchControl.setScreenTouchControl(true);
                }
            })));
            return;
        }

        allEffects.playGameStartMainEffect();

        scoreGroup.topScoreGroup.setOrigin(-107, 26);
        scoreGroup.scoreGroup.setOrigin(0, 26);
        scoreGroup.pauseButtonGroup.setOrigin(-50, 7);


        float durationTime = 1/15.0f;

        float sumTime = durationTime*5.5f;

        // Alpha pulses for 8/15 s in total, about 0.53 s, and ends fully opaque.
        scoreGroup.addAction(Actions.sequence(Actions.alpha(0.2f, durationTime), Actions.alpha(0.0f, durationTime),
                Actions.alpha(0.6f, durationTime*1.5f), Actions.alpha(0.2f, durationTime*1.5f), Actions.alpha(1.0f, durationTime*3)));

        previewLayerGroup.setOrigin(215, 146 - ScreenAdjust.adjustOffSetY / 2);
        // The tray snaps to zero height, then grows back over sumTime, which is 5.5/15 s or about
        // 0.37 s.
        previewLayerGroup.addAction(Actions.sequence(Actions.scaleTo(1, 0, 0), Actions.scaleTo(1, 1, sumTime)));


        // The array reference never changes, so the removal runnables below can capture it and
        // read the elements assigned later.
        BGImage[] lines = new BGImage[2];


       Runnable removeFirstLine =  new Runnable() {
            @Override
            public void run() {
                lines[0].remove();
            }
        };

        Runnable removeSecondLine =  new Runnable() {
            @Override
            public void run() {
                lines[1].remove();
            }
        };



        lines[0] = new BGImage(Assets.xian_skin1);
        allEffects.bottomGroup.addActor(lines[0]);

        lines[0].setVisible(true);

        lines[0].setPosition(-30, 126 - ScreenAdjust.adjustOffSetY / 2 - ScreenAdjust.adjustOffSetY/16+1);

        lines[0].setSize(540, 46);
        lines[0].setOrigin(lines[0].getWidth()/2f, lines[0].getHeight()/2f);


        // The two lines start at the same spot and move 78 px apart in opposite directions, then
        // fade and remove themselves.
        lines[0].addAction(Actions.sequence(Actions.moveBy(0, 78, durationTime*5.5f), Actions.delay(0.3f), Actions.fadeOut(0.3f),
                Actions.run(removeFirstLine)));



        lines[1] = new BGImage(Assets.xian_skin1);
        allEffects.bottomGroup.addActor(lines[1]);

        lines[1].setVisible(true);

        lines[1].setPosition(-30, 126 - ScreenAdjust.adjustOffSetY / 2 - ScreenAdjust.adjustOffSetY/16+1);

        lines[1].setSize(540, 46);
        lines[1].setOrigin(lines[1].getWidth()/2f, lines[1].getHeight()/2f);


        // Each line moves for about 0.37 s, holds 0.3 s and fades 0.3 s, so both are gone after
        // about 0.97 s.
        lines[1].addAction(Actions.sequence(Actions.moveBy(0, -78, durationTime*5.5f), Actions.delay(0.3f), Actions.fadeOut(0.3f),
                Actions.run(removeSecondLine)));

    }


    public void initAnimations() {
        // Must exist before doGameStartAnim_flat, which calls allEffects directly.
        allEffects=new AllEffects();
        addActor(allEffects);
    }

    public void initDestroyEffects() {
        desAnimGroup = new Group();
        // Destroy effects are placed inside the playground group, so they share its transforms,
        // including the game-over collapse.
        playground.getPlayerGroundGroup().addActor(desAnimGroup);
    }

    public void initDialogs() {
        Logger.log("initDialogs");
        DialogControl.placeMaskToStage(this);
        DialogControl.putDialogToStage(DialogControl.getPauseDialog(),this);
        DialogControl.putDialogToStage(DialogControl.produceExitDialog(),this);
        DialogControl.putDialogToStage(DialogControl.produceRateDialog(),this);
    }

    public void initGameBoard() {
        //background
        addActor(bg=new BGImage(Assets.bg));
        // The background is sized and shifted by the screen adjustment offsets so it covers the
        // whole adjusted screen, not just the virtual area.
        bg.setSize(ScreenAdjust.adjustScreenWidth,ScreenAdjust.adjustScreenHeight);
        bg.setPosition(-ScreenAdjust.adjustOffSetX,-ScreenAdjust.adjustOffSetY);
        initBackgroundEffect();
        showBackgroundEffect();

        // The playground is created before the saved game state is read.
        playground =new Playground(new Vector2(240,472),this);

        //Get saved status
        DataControl.readGameState();

    }

    public void showBackgroundEffect() {
    }


    public void initSelectBoard() {

        previewLayerWhiteBorderGroup=new Group();
        // The white-border layer also sits inside the playground group rather than in the tray.
        playground.getPlayerGroundGroup().addActor(previewLayerWhiteBorderGroup);

        previewLayerGroup=new Group();

        // Raises the tray by a quarter of any height above 800. Example: a 960-high adjusted
        // screen gives 40.
        previewLayerGroup.setY((ScreenAdjust.adjustScreenHeight-800)/4f);

        //center-160
        selectBoardCenter=new Vector2(240,160);
        trayFrame = new BGImage(Assets.game_cube_low_2);
        Logger.log("kuang_10");
        selectBoardCenter=new Vector2(240,150);

        //block pos
        offerBlocksPos = new Vector2[3];
        // Slots sit 142 apart around the center: x of 98, 240 and 382 at y 150.
        offerBlocksPos[0] = new Vector2(selectBoardCenter.x - 142, selectBoardCenter.y);
        offerBlocksPos[1] = new Vector2(selectBoardCenter.x , selectBoardCenter.y);
        offerBlocksPos[2] = new Vector2(selectBoardCenter.x + 142, selectBoardCenter.y);

        //trayFrame
        //该offset仅用于展示用，offer_blocks中放择块与逻辑无关
        trayFrame.setPositionByCenter(selectBoardCenter.x-1,selectBoardCenter.y);

        previewLayerGroup.addActor(trayFrame);

        this.addActor(previewLayerGroup);
    }

    public void initWord() {
        this.addActor(wordGroup =new WordGroup());
        // Aligns the floating score layer vertically with the playground group.
        wordGroup.setY(playground.getPlayerGroundGroup().getY());
    }

    //Main method
    public void offerNewBlocks(){
        // Deals only when the tray is empty, the game is not over and the tutorial is past step 2.
        if(currentBlockNum<=0&&!Global.isGameOver && TutorialGuide.currentStep>2) {
            // Board state and the empty-cell count are refreshed before the builders are asked for
            // ids; the empty-cell count is also used later by reportDoGameOver.
            playground.updateCurrentState();
            CheckOfferLogic.countEmptyNum();
            CheckOfferLogic.newBlockOffered = true;
            for (int i = 0; i < 3; i++) {
                if (offerBlocks[i] != null) {
                    offerBlocks[i].remove();
                    offerBlocks[i].clear();
                }

            }
            currentBlockNum = 3;

            int[] id_array={0,0,0};

            //按AB测试分组产生块件
            if(Global.ABTest==Global.TEST_A) {
                id_array=BlockBuilderA.offerNewBlockDrama();
            }else if(Global.ABTest==Global.TEST_B){
                id_array=BlockBuilderC.offerNewBlockDrama();
            }else if(Global.ABTest==Global.TEST_C){
                id_array=BlockBuilderD.offerNewBlockDrama();
            }else{
                for(int i=0;i<3;i++){
                    id_array[i]= BlockBuilderHelper.offerNewBlockIdRandom();
                }
            }
            //id列表确定下来
            for (int i = 0; i < 3; i++) {
                if (offerBlocks[i] != null) {
                    offerBlocks[i].remove();
                    offerBlocks[i].clear();
                }
                if(Global.debug){
                    int id;
                    if(Global.ABTest==Global.TEST_A){
                        id=BlockBuilderA.blockType;
                    }else if(Global.ABTest==Global.TEST_B){
                        id=BlockBuilderC.blockType;
                    }else if(Global.ABTest==Global.TEST_C){
                        id=BlockBuilderD.blockType;
                    }else{
                        id=0;
                    }
                    Global.BlockColor mColor=Global.BlockColor.lightBlue;
                    if(id==0) mColor=Global.BlockColor.lightBlue;
                    if(id==1) mColor=Global.BlockColor.green;
                    if(id==2) mColor=Global.BlockColor.orange;
                    if(id==3) mColor=Global.BlockColor.red;


                    offerBlocks[i] = BlockFactory.produceBlock(id_array[i]);
                }else{
                    // Both branches build the block from the same chosen id.
                    offerBlocks[i] = BlockFactory.produceBlock(id_array[i]);
                }
                //记录id
                offerBlocks[i].id=id_array[i];
                previewLayerGroup.addActor(offerBlocks[i]);
                offerBlocks[i].setPosition(offerBlocksPos[i].x, offerBlocksPos[i].y);
                // Tray blocks show at half scale and fade in over 0.3 s; hasPut is reset so
                // checkLost considers every new slot.
                offerBlocks[i].setScale(0.5f, 0.5f);
                offerBlocks[i].setSingleScale(1.0f);
                offerBlocks[i].changeEdgeWidth(0, 6);
                playOfferBlockAnim(offerBlocks[i]);
                offerBlocksHasPut[i] = false;
                //设为false 代表未被放下
                if(!TutorialGuide.isInGuide){
                    AllEffects.instance.playSingleOfferAnim(i,offerBlocks[i].id);
                }
            }

            //新一轮开始 检测是否输了
            checkLost();
            DataControl.writeOfferBlocks();

        }
    }


    public void offerNewBlocksByData(){
        // Restores the saved tray types. Slots already marked as placed are still built but
        // hidden, because visibility follows offerBlocksHasPut.
        currentBlockNum=3;
        DataControl.readOfferBlocks();
        for(int i=0;i<3;i++)
        {
            int type=DataControl.offerBlocksType[i];
            Logger.log("id:"+type);
            offerBlocks[i] = BlockFactory.produceBlock(type);
            offerBlocks[i].showShadows();
            previewLayerGroup.addActor(offerBlocks[i]);
            offerBlocks[i].setPosition(offerBlocksPos[i].x, offerBlocksPos[i].y);
            offerBlocks[i].setScale(0.5f, 0.5f);
            offerBlocks[i].setSingleScale(1.0f);
            offerBlocks[i].changeEdgeWidth(0, 6);
            offerBlocks[i].setVisible(!offerBlocksHasPut[i]);
            if (!offerBlocksHasPut[i]) {
                // The offer effect plays only for unplaced slots and only after tutorial step 1.
                if(TutorialGuide.currentStep>1) {
                    AllEffects.instance.playSingleOfferAnim(i, offerBlocks[i].id);
                }
            }
        }
        Stack<Integer> type_nums=new Stack<Integer>();


        // Fit is recomputed for unplaced slots, which also greys dead blocks, but checkLost is not
        // called, so restoring a tray never declares a loss here.
        for (int i=0;i<3;i++) {
            if(!offerBlocksHasPut[i]){
                offerCanBeUsed[i]=checkBlockAlive(offerBlocks[i]);
                Logger.log("offerCanBeUsed_"+i+": "+offerCanBeUsed[i]);
                type_nums.add(offerBlocks[i].id);
            }
        }


    }


    public void playOfferBlockAnim(BaseBlock baseBlock) {
        // Fades the block in from fully transparent over 0.3 s.
        baseBlock.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.3f)));
    }


    public void playClearScoreAnimation(Vector2 pos) {
        Logger.log("playScoreAnimation");
        Logger.log("pos.x: "+pos.x);
        Logger.log("pos.y: "+pos.y);
        //基础位置

        Group effectGroup=new Group();
        // A flat 300 points is added to the score immediately. The label only animates the
        // display, which counts up to the captured target when the label arrives.
        int clearScore = 300;
        EffectImageNumberLabel clearCountLabel=new EffectImageNumberLabel(clearScore, 2);
        clearCountLabel.setScale(0.5f);
        effectGroup.addActor(clearCountLabel);
        clearCountLabel.setPosition(25, -17);
        wordGroup.addActor(effectGroup);
        wordGroup.wordToFront();
        wordGroup.toFront();
        effectGroup.setPosition(pos.x, pos.y);
        effectGroup.setScale(0);
        Vector2 scoreBoardCenter = scoreGroup.scoreBoard.localToStageCoordinates(new Vector2(scoreGroup.scoreBoard.getWidth() / 2.0f, scoreGroup.scoreBoard.getHeight() / 2.0f));

        // Flight time grows with the square root of the vertical distance. Example: 400 px to the
        // score board gives sqrt(400)/100*2 = 0.4 s.
        float flightTime = (float) Math.sqrt(Math.abs(scoreBoardCenter.y - pos.y)) / 100.0f * 2.0f;

        ScoreControl.addScore(clearScore);

        final int target_score = ScoreControl.currentScore;
        final int target_top_score = ScoreControl.topScore;
        // Waits 2 s, pops to 1.5 scale, holds 0.8 s, then flies to the score board while shrinking
        // to 0.8.
        effectGroup.addAction(Actions.sequence(
                Actions.delay(2),
                Actions.parallel(
                        Actions.scaleTo(1.5f, 1.5f, 0.3f, Interpolation.pow2Out)
                ),
                Actions.delay(0.8f),
                Actions.parallel(
                        Actions.scaleTo(0.8f, 0.8f, flightTime, Interpolation.pow2In),
                        Actions.moveTo(scoreBoardCenter.x, scoreBoardCenter.y, flightTime, Interpolation.pow2In)
                ), Actions.parallel(
                        Actions.fadeOut(0.3f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                scoreGroup.setTargetScore(target_score, target_top_score);
                                ScoreGroup.startIncreasing = true;
                                effectGroup.remove();
                                effectGroup.clear();
                            }
                        })
                )
        ));


    }

    public void playScoreAnimation(int lines, int combo, Vector2 pos, int extra) {
        Logger.log("playScoreAnimation");
        Logger.log("line: "+lines);
        Logger.log("pos.x: "+pos.x);
        Logger.log("pos.y: "+pos.y);
        // The displayed value and addScoreByLines below both use the same lines and combo values.
        int score = ScoreControl.getScoreByLines(lines, combo);

        Group effectGroup=new Group();
        ImageNumberLabel scoreLabel=new EffectImageNumberLabel(score, 1);
        float stayTime = 0.4f;
        scoreLabel.setScale(0.4f);
        effectGroup.addActor(scoreLabel);
        // Three-digit scores get a wider x offset to keep the label centered in its group.
        if(score>=100){
            scoreLabel.setPosition(23, -15);
        }else{
            scoreLabel.setPosition(17, -15);
        }
        wordGroup.addActor(effectGroup);
        wordGroup.wordToFront();
        wordGroup.toFront();
        effectGroup.setPosition(pos.x, pos.y);
        effectGroup.setScale(0);
        Vector2 scoreBoardCenter = scoreGroup.scoreBoard.localToStageCoordinates(new Vector2(scoreGroup.scoreBoard.getWidth() / 2.0f, scoreGroup.scoreBoard.getHeight() / 2.0f));

        //消除行数越多，分数停留越久
        switch (lines) {
            case 2:
                break;
            case 3:
                stayTime = 0.5f;
                break;
            case 4:
                stayTime = 0.6f;
                break;
            case 5:
            case 6:
                stayTime = 0.7f;
                break;
            default:
                stayTime = 0.3f;
                break;
        }

        float flightTime = (float) Math.sqrt(Math.abs(scoreBoardCenter.y - pos.y)) / 100.0f * 2.0f;

        ScoreControl.addScoreByLines(lines, combo);

        final int target_score = ScoreControl.currentScore;
        final int target_top_score = ScoreControl.topScore;
        float frameTime = 1 / 30f;
        // The pop overshoots to about 2.45 scale, settles through 1.55 and 1.78 to 1.6 in about
        // 0.4 s, then holds and flies like the clear-score label.
        effectGroup.addAction(Actions.sequence(
                Actions.scaleTo(0.272f, 0.272f, frameTime, Interpolation.linear),
                Actions.scaleTo(2.448f, 2.448f, frameTime*2, Interpolation.linear),
                Actions.scaleTo(1.552f, 1.552f, 0.1f, Interpolation.linear),
                Actions.scaleTo(1.776f, 1.776f, 0.1f, Interpolation.linear),
                Actions.scaleTo(1.6f, 1.6f, 0.1f, Interpolation.linear),
                Actions.delay(stayTime),
                Actions.parallel(
                        Actions.scaleTo(0.8f, 0.8f, flightTime, Interpolation.pow2In),
                        Actions.moveTo(scoreBoardCenter.x, scoreBoardCenter.y, flightTime, Interpolation.pow2In)
                ), Actions.parallel(
                        Actions.fadeOut(0.3f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                scoreGroup.setTargetScore(target_score, target_top_score);
                                ScoreGroup.startIncreasing = true;
                                //新手指导期间分数不计入
                                if (TutorialGuide.currentStep < 3) {
                                    ScoreControl.resetScore();
                                    ScoreGroup.targetScore = 0;
                                    ScoreGroup.targetTopScore = 0;
                                    ScoreGroup.showScore = 0;
                                    ScoreGroup.showTopScore = 0;
                                }
                                scoreLabel.remove();
                                scoreLabel.clear();
                                effectGroup.remove();
                                effectGroup.clear();
                            }
                        })
                )
        ));
    }

    public void resetFromGameOverAnim(){
        // Instant scale-back for the parts that doGameOverAnim collapsed, plus full alpha for the
        // score group it faded out.
        scoreGroup.topScoreGroup.addAction(Actions.scaleTo(1,1, 0));
        scoreGroup.scoreGroup.addAction(Actions.scaleTo(1, 1, 0));
        scoreGroup.pauseButtonGroup.addAction(Actions.scaleTo(1, 1, 0));
        previewLayerGroup.addAction(Actions.scaleTo(1, 1, 0));

        scoreGroup.setAlpha(1);

        Playground.instance.playerGroundGroup.addAction(Actions.scaleTo(1, 1, 0));
    }

    //Restart when dead or restart in pause
    public void resetGame() {

        // Also used at construction after a loss, where the small-screen flag is set to false so a
        // fresh tray is dealt rather than the saved one.
        isJustResetGame=true;
        if(Global.isSmallScreen) {
            offerNewBlocksByDataBecauseRestart= false;
        }

        resetFromGameOverAnim();



        //上次的topScore 加颜色 需要保留
        if (ScoreControl.topScore > ScoreControl.lastTopScore) {
            ScoreControl.lastTopScore = ScoreControl.topScore;
            DataControl.writeLastTopScores();
        }


        playground.reset();
        // Marking every slot as placed and setting the count to 0 makes the next draw deal a
        // completely new tray.
        for (int j = 0; j < 3; j++) {
            if(offerBlocks[j]!=null){
                offerBlocks[j].clear();
            }
            offerBlocksHasPut[j] = true;
        }

        currentBlockNum = 0;


        // Input is routed back to the game screen's multiplexer, which the game-over dialog may
        // have replaced.
        Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);

        Global.isGameOver = false;
        Global.isOnGame=true;


        // Current and displayed scores restart at zero, while the displayed top score and
        // beginTopScore keep the existing best.
        ScoreControl.currentScore = 0;
        ScoreGroup.baseScore = 0;
        ScoreGroup.targetScore = 0;
        ScoreGroup.showScore = 0;
        ScoreGroup.showTopScore=ScoreControl.topScore;
        ScoreControl.beginTopScore=ScoreControl.topScore;

        AllEffects.instance.resetAll();

        //force reset newRecord on restart
        ScoreControl.new_record=false;
        // Saving the cleared record and lost state keeps a later resume from reopening the
        // finished game.
        DataControl.writeRecord();
        DataControl.writeGameLost();

        if (ScoreControl.topScore == 0) {
            ScoreControl.play_new_record_first_flag = false;
            ScoreControl.new_record_after_spine_flag = true;
        } else {
            ScoreControl.play_new_record_first_flag = true;
        }

        AudioController.getInstance().resetAllComboOrder();

        doGameStartAnim();



        showBackgroundEffect();
        // The block builders are reset last, so the first deal of the new round starts from their
        // initial state.
        BlockBuilderA.init();
        BlockBuilderC.init();
        BlockBuilderD.reStart();

    }

    public void shakeScreen(int clearLine) {
        //新手指导阶段不晃动，一次性消除大于1的时候要晃动
        if(!TutorialGuide.isInGuide){
            // Shakes only outside the tutorial and only when more than one line is cleared at
            // once. The moves +9, -18 and +9 return to the start x after 4/30 s, about 0.13 s.
            if(clearLine>1){
                float shakeDuration = 1 / 30f;
                this.addAction(Actions.sequence(Actions.delay(0), Actions.moveBy(9, 0, shakeDuration),
                        Actions.moveBy(-18, 0, shakeDuration*2), Actions.moveBy(9, 0, shakeDuration)));
            }
        }
    }

}
