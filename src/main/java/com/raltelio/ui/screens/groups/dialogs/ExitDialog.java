/*
 * Builds an exit confirmation panel inside one centred group, made of a background, title and
 * prompt images, yes and no buttons and a corner close button. The constructor runs init first,
 * which creates the actors, and then initButtons, which attaches listeners to the yes and no
 * buttons that init made. A subclass that overrides init must therefore assign both buttons. Each
 * press plays the button sound and logs its choice to analytics. Yes ends the process, while no
 * and close return input to the game screen's multiplexer and fade the panel out.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.BaseAnalytics;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.button.BGButton;
import com.raltelio.ui.screens.button.BGButtonExit;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.Logger;

public class ExitDialog extends BaseDialog {
    /**
     * Assigned by the constructor and set back to null by clear, so it refers to the last dialog
     * built that has not been cleared.
     */
    public static ExitDialog instance;
    public BGButton exit;
    public BGImage mainLabelImage;
    public BGImage mask;
    public BGButton no;
    public BGImage tipImage;
    public BGButton yes;

    /**
     * Runs the base clear first and then drops the static reference, so code that reaches this
     * dialog through instance cannot get a cleared dialog.
     */
    @Override
    public void clear() {
        super.clear();
        instance = null;
    }

    @Override
    public void hide(float hideInSeconds) {
        Logger.log("rate_dialog_hide_child");
        // fixed durations; the argument is ignored
        SequenceAction sa = Actions.sequence(Actions.delay(0),
                Actions.fadeOut(0.3f, Interpolation.linear));
        // Pending actions are cancelled first, so an unfinished fade-in from show cannot keep
        // raising alpha while the fade-out lowers it.
        this.mainGroup.clearActions();
        this.mainGroup.addAction(sa);
        // The dialog stays visible at alpha zero. Disabling touch on the whole dialog is what
        // stops its faded buttons from still taking clicks.
        isHide = true;
        this.setTouchable(Touchable.disabled);
        // The mask fades out over the same 0.3 s as the panel.
        DialogControl.hideMaskImage(0.3f);
    }

    public ExitDialog() {
        init();
        initButtons();

        // The panel starts hidden: the dialog itself is invisible, and the inner group stays
        // visible but drops to alpha 0 at once, so show only has to make the dialog visible and
        // fade the group in from transparent.
        this.setVisible(false);
        this.mainGroup.setVisible(true);
        this.mainGroup.addAction(Actions.fadeOut(0));

        instance = this;


    }

    protected void init() {

        Logger.log("warning_init_wood");
        this.addActor(mainGroup = new BaseGroup());
        // The x of 240 is fixed and the y follows the adjusted screen height; the offsets given to
        // the children below are measured from this point.
        mainGroup.setPosition(240, ScreenAdjust.adjustScreenHeight / 2.0f + 5);


        mask = new BGImage(Assets.dialogBackground);
        yes = new BGButton(Assets.dialog_yes);
        no = new BGButton(Assets.dialog_no);
        // Actors draw in the order they are added, so the background goes first and the buttons
        // and texts draw over it.
        mainGroup.addActor(mask);
        mainGroup.addActor(yes);
        mainGroup.addActor(no);
        mask.setPositionByCenter(0, 30);
        yes.setPositionByCenter(-100, -55);
        no.setPositionByCenter(100, -55);
        mainLabelImage = new BGImage(Assets.exit_title);
        mainGroup.addActor(mainLabelImage);
        mainLabelImage.setPositionByCenter(0, 145);
        tipImage = new BGImage(Assets.exit_word);
        mainGroup.addActor(tipImage);
        tipImage.setPositionByCenter(0, 61);

        // The close button is added last, so it draws above every other part of the panel.
        initExit();
    }

    public void initButtons() {
        Logger.log("InitButtons");
        yes.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Logger.log("rate");
                RalteLioGame.analytics.logUIExit(BaseAnalytics.exit_yes);

                // Input goes back to the game screen's multiplexer first, so GameScreen.instance
                // must exist whenever this dialog is used.
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
                hide(0.3f);
                // The first-round event is sent only while the flag is still set, and it is
                // cleared so the event is reported once; this happens before the process ends.
                if (Global.isIsFirstTimeInGameForAnalytics) {
                    Global.isIsFirstTimeInGameForAnalytics = false;
                    RalteLioGame.analytics.logFirstRound(Global.gameCount);
                }
                // Ends the process; the analytics calls above are made before this point.
                System.exit(0);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Press and release switch the button's pressed look. The sound plays on touch
                // down, so it is heard even when the touch is dragged off and no click follows.
                yes.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                yes.buttonUp();
                super.touchUp(event, x, y, pointer, button);

            }
        });
        no.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // Declines the exit: the panel fades out and play input returns to the game
                // screen, so the game carries on.
                hide(0.3f);
                RalteLioGame.analytics.logUIExit(BaseAnalytics.exit_no);

                Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                no.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                no.buttonUp();
                super.touchUp(event, x, y, pointer, button);

            }
        });

    }

    protected void initExit() {
        exit = new BGButtonExit(Assets.pause_x);
        mainGroup.addActor(exit);
        // Sits at the panel's top right corner, level with the title at y 145.
        exit.setPositionByCenter(200, 141);
        exit.setAlign(Align.center);
        exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Has the same result as no, but is logged under its own analytics event.
                RalteLioGame.analytics.logUIExit(BaseAnalytics.exit_off);
                hide(0.43f);
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exit.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                exit.buttonUp();
                super.touchUp(event, x, y, pointer, button);

            }
        });
    }

    /**
     * Makes the dialog visible and touchable, then fades the inner group in over showInSeconds
     * from the alpha 0 left by the constructor or by an earlier hide.
     */
    @Override
    public void show(float showInSeconds) {
        Logger.log("mode_dialog_show");
        this.setTouchable(Touchable.enabled);
        this.setVisible(true);
        this.mainGroup.setVisible(true);

        this.mainGroup.addAction(Actions.sequence(
                Actions.fadeIn(showInSeconds, Interpolation.linear)));

        // isHide and showtime are inherited state; showtime starts again at zero on every show.
        isHide = false;
        showtime = 0;
    }
}
