/*
 * Main play screen. Building it restores saved data, creates a `GameStage` on the inherited batch,
 * wires input and sets tutorial flags. `render` steps the stage, clears to black and draws it.
 * `keyBack` handles the back key in a fixed priority order, and dialogs switch between two
 * multiplexers: a full one and one without the touch and first-in-line key handling.
 */
package com.raltelio.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.Statistics;
import com.raltelio.core.logic.DataControl;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.ClickEffectControl;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;
import com.raltelio.ui.screens.groups.dialogs.ExitDialog;
import com.raltelio.ui.screens.groups.dialogs.PauseDialog;
import com.raltelio.ui.screens.groups.dialogs.RateDialog;
import com.raltelio.utils.Logger;

public class GameScreen extends BaseScreen {
    /**
     * Set by the constructor; `keyBack` reads its multiplexers through this static rather than
     * through `this`.
     */
    public static GameScreen instance;
    public GameStage mainStage;
    public InputAdapter keyAdapter;
    public ScreenTouchControl touchAdapter;

    public GameScreen(RalteLioGame game) {
        super(game);
        instance = this;
        RalteLioGame.currentScreen = this;
        Global.game = game;
        init();
    }

    private void init() {
        // 恢复数据
        DataControl.readGameLost();

        // Uses the batch created in `BaseScreen`, so it must run after `super(game)`.
        mainStage = new GameStage(ScreenAdjust.getViewPort(), batch);

        initAdapters();

        //  检查引导
        initTutorialGuide();

        Global.isOnGame = true;
    }

    private void initAdapters() {
        touchAdapter = new ScreenTouchControl();
        keyAdapter = new KeyInputAdapter();

        clickEffect = new ClickEffectControl();

        // Catching the back key sends it to the input processors rather than letting the platform
        // handle it.
        Gdx.input.setCatchBackKey(true);

        // A multiplexer offers each event to its processors in order and stops at the first that
        // returns true, so touch and key handling come before the stage and the click effect.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(touchAdapter);
        multiplexer.addProcessor(keyAdapter);
        multiplexer.addProcessor(mainStage);
        multiplexer.addProcessor(clickEffect);
        Gdx.input.setInputProcessor(multiplexer);

        // Used while a dialog is open: it has no touch adapter, and the stage gets events first.
        multiplexerWithoutControl = new InputMultiplexer();
        multiplexerWithoutControl.addProcessor(mainStage);
        multiplexerWithoutControl.addProcessor(clickEffect);
        multiplexerWithoutControl.addProcessor(keyAdapter);
    }

    @Override
    public void dispose() {
        super.dispose();
        mainStage.dispose();
    }

    public void initTutorialGuide() {
        // Steps 0 to 2 turn the guide on and step 4 turns it off; any other step, 3 included,
        // leaves `isInGuide` unchanged.
        switch (TutorialGuide.currentStep) {
            case 0:
            case 1:
                TutorialGuide.isInGuide = true;
                break;
            case 2:
                TutorialGuide.isInGuide = true;
                break;
            case 4:
                TutorialGuide.isInGuide = false;
                break;
        }

        // Only ever set here, never cleared, so the ad protection lasts for this session once a
        // low step is seen.
        if (TutorialGuide.currentStep <= 1) {// 前两个玩法都不提示广告
            Global.isAdProtected = true;
        }
    }

    @Override
    public void keyBack(){
        super.keyBack();
        Logger.log("keyBack");

        // While ads are loading, or during tutorial steps 0 and 1, the back key does nothing.
        if (AllEffects.isOnAdsLoading)
            return;

        switch (TutorialGuide.currentStep) {
            case 0:
            case 1:
                return;
        }

        // The rate dialog is checked before `isOnGame`, so it can be closed even outside play.
        if (DialogControl.rateDialog != null && DialogControl.rateDialog.isHide == false) {
            DialogControl.rateDialog.hide(0.3f);
            Gdx.input.setInputProcessor(instance.multiplexer);
            return;
        }

        if (!Global.isOnGame)
            return;

        if (ExitDialog.instance != null && !ExitDialog.instance.isHide) {//有退出确认用户
            ExitDialog.instance.hide(0.3f);
            Gdx.input.setInputProcessor(instance.multiplexer);
            DialogControl.hideMaskImage(0.3f);
            return;
        }

        // An open pause dialog is swapped for the exit dialog and the reduced multiplexer stays
        // active; a hidden one is shown behind the mask with controls cut off.
        if (PauseDialog.instance != null) {
            if (PauseDialog.instance.isHide == false) {
                PauseDialog.instance.hide(0.3f);
                DialogControl.produceExitDialog().show(0.3f);
            } else {
                Gdx.input.setInputProcessor(instance.multiplexerWithoutControl);
                DialogControl.showMaskImage(0.3f);
                PauseDialog.instance.show(0.3f);
            }
        }
    }

    @Override
    public void keyMenu(){
        super.keyMenu();
    }

    @Override
    public void handleInput() {

    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        // The stage is stepped before the clear, and the draw comes after it, so every frame shows
        // only the current stage.
        mainStage.act();

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mainStage.draw();
    }

    public void showPlayerGuide() {
        // Step 0 starts the tutorial: play time and count are reset to zero and saved, and the
        // start is recorded.
        if (TutorialGuide.currentStep == 0) {
            Global.TotalGameTime = 0;
            Global.TotalGameCount = 0;
            Statistics.Instance.TutorialBegin();

            DataControl.writeTotalTime();
            DataControl.writeTotalCount();
        }

        switch (TutorialGuide.currentStep) {
            case 0:
            case 1:
                TutorialGuide.goStep(TutorialGuide.currentStep);
                break;
            // Step 2 is shown, then advanced to 3 and saved; step 3 has no case, so a later call
            // does nothing.
            case 2:
                TutorialGuide.goStep(TutorialGuide.currentStep);
                TutorialGuide.currentStep ++;
                DataControl.writeNewPlayerGuide();
                break;
            case 4:
                DataControl.writeNewPlayerGuide();

                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void update(float deltaTime) {

    }
}
