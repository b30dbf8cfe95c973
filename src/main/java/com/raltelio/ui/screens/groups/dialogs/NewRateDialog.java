/*
 * Builds a rating panel with a title, a wrapped message, five star images in a row and a rate
 * button image. The constructor publishes the dialog as RateDialog.instance and clear() drops it.
 * playStar starts the stars' animations with staggered delays.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.utils.Logger;

public class NewRateDialog extends RateDialog {

    public NewRateDialog(){
        RateDialog.instance = this;
    }

    protected Label title;
    protected Label message;

    @Override
    public void hide(float duration) {
        defaultHideImpl(duration);
    }

    @Override
    public void initDialogs() {
        title = new Label("Rate Us", Global.defaultLabelStyle);
        mainGroup.addActor(title);
        title.setPosition(-42,133);
        title.setFontScale(0.38f);
        title.setWidth(100);

        message = new Label("Tell others what do you think about this game", Global.defaultLabelStyle);
        mainGroup.addActor(message);
        message.setPosition(-100, 10);
        message.setFontScale(.3f);
        message.setWrap(true);
        message.setAlignment(Align.center);
        message.setWidth(200);
        // The message box is given the title's preferred height, not a height measured from its
        // own wrapped text.
        message.setHeight(title.getPrefHeight());

        stars = new BGImage[5];
        // The stars ignore touches and are centred 42.5 units apart, from x = -85 to 85 at y = 87.
        for (int i = 0; i < 5; i++) {
            stars[i] = new BGImage(Assets.startIcon);
            stars[i].setTouchable(Touchable.disabled);
            mainGroup.addActor(stars[i]);
        }
        stars[0].setPositionByCenter(-85, 87);
        stars[1].setPositionByCenter(-42.5f, 87);
        stars[2].setPositionByCenter(0, 87);
        stars[3].setPositionByCenter(42.5f, 87);
        stars[4].setPositionByCenter(85, 87);
    }

    public void playStar() {
        // The delays 0, 0.1, 0.1, 0.2 and 0.2 start the stars in three waves: the first alone,
        // then two pairs.
        starAddAnimation(stars[0], 0);
        starAddAnimation(stars[1], 0.1f);
        starAddAnimation(stars[2], 0.1f);
        starAddAnimation(stars[3], 0.2f);
        starAddAnimation(stars[4], 0.2f);
    }

    @Override
    public void clear() {
        Logger.log("pause_clear");
        super.clear();
        RateDialog.instance = null;
    }

    protected void init(){
        initBackground();
        // The rate image is centred at y = -58, below the stars and message. initDialogs runs
        // after the close button is set up.
        rate = new BGImage(Assets.okButton);
        rate.setPositionByCenter(0, -58);
        mainGroup.addActor(rate);
        initCloseButton();
        initDialogs();
        mainGroup.toFront();
    }
}
