/*
 * Base for dialogs whose content sits in a mainGroup, centred at x 240 and at half the adjusted
 * screen height. initBackground builds that group with two images centred on its origin. It must
 * run before initCloseButton, which attaches the button to the group. show fades mainGroup in and
 * enables touch. hide disables touch at once, fades mainGroup and each childGroups entry out over
 * 0.3s, and has DialogControl fade the shared mask.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.analytics.BaseAnalytics;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.button.BGButtonExit;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends BaseGroup {
    public BGImage background;
    public BaseGroup mainGroup;
    protected BGImage contentBackground, closeButton, mask;
    protected float showtime;
    /**
     * 一些特殊的效果，需要单独设置为隐藏，所以用这个在动作的最后来隐藏
     */
    List<Group> childGroups = new ArrayList<>();
    /**
     * Becomes true only once the hide fade has finished, but false as soon as show runs.
     */
    public boolean isHide = true;

    @Override
    public void clear() {
        Logger.log("pause_clear");
        super.clear();
    }

    protected void defaultHideImpl(float duration) {
        Logger.log("pause_hide");
        SequenceAction sequenceAction = Actions.sequence(
                Actions.fadeOut(0.3f, Interpolation.linear),
                Actions.run(() -> {
                    mainGroup.setVisible(false);
                    isHide = true;
                }));
        // Clearing first stops an unfinished show fade from fighting this fade-out.
        mainGroup.clearActions();
        mainGroup.addAction(sequenceAction);
        for (Group child : childGroups) {
            child.clearActions();
            child.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.linear), Actions.visible(false)));
        }
        // Touch is disabled at once, so the dialog ignores input while it fades.
        setTouchable(Touchable.disabled);
        DialogControl.hideMaskImage(0.3f);
    }

    protected void defaultShowImpl(float duration) {
        mainGroup.setVisible(true);
        setTouchable(Touchable.enabled);
        // Alpha is forced to 0 before fading in, so the fade starts from transparent even after an
        // interrupted hide. With duration 0.3, alpha climbs from 0 to 1 over 0.3s.
        AlphaAction hide = Actions.fadeOut(0f);
        AlphaAction isShow = Actions.fadeIn(duration, Interpolation.linear);
        mainGroup.clearActions();
        mainGroup.addAction(Actions.sequence(
                hide,
                isShow
        ));
        // Children skip the fade-in and get full alpha and visibility at once.
        for (Group child : childGroups) {
            child.clearActions();
            child.getColor().a = 1;
            child.setVisible(true);
        }
        isHide = false;
        setVisible(true);
        showtime = 0;
    }

    public void hide(float duration) {
        defaultHideImpl(duration);
    }

    protected void initBackground() {
        mainGroup = new BaseGroup();
        background = new BGImage(Assets.background);
        mainGroup.addActor(background);
        // Both images are centred on mainGroup's origin, which the setPosition call below places
        // at the dialog's centre.
        background.setPositionByCenter(0, 0);
        contentBackground = new BGImage(Assets.contentBackground);
        mainGroup.addActor(contentBackground);
        contentBackground.setPositionByCenter(0, 0);
        this.addActor(mainGroup);
        mainGroup.setPosition(240, ScreenAdjust.adjustScreenHeight / 2.0f, Align.center);
    }

    protected void initCloseButton() {
        closeButton = new BGButtonExit(Assets.closeIcon);
        mainGroup.addActor(closeButton);
        // The position is relative to mainGroup's origin, so initBackground must already have run.
        closeButton.setPositionByCenter(105, 173);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click logs pause_off and hides the dialog. It restarts the mask fade and hands
                // input back to the game screen's multiplexer.
                RalteLioGame.analytics.logUI(BaseAnalytics.pause_off);
                hide(0.3f);
                DialogControl.hideMaskImage(0.3f);
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Press and release only change the button's look; the sound plays on press.
                closeButton.buttonDown();
                AudioController.getInstance().playButtonAudio();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.buttonUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void show(float duration) {
        defaultShowImpl(duration);
    }
}
