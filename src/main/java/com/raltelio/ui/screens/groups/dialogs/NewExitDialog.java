/*
 * Keeps ExitDialog's behaviour but changes the layout: init is overridden to stack the confirm and
 * cancel buttons in the centre and to draw the title and prompt as labels instead of images.
 * ExitDialog's constructor calls this init and then attaches its listeners to the yes and no
 * buttons made here.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.ui.screens.button.BGButton;

public class NewExitDialog extends ExitDialog{
    /**
     * These fields have no initializers, so the values initDialogs assigns during the superclass
     * constructor are kept; an initializer here would overwrite them once that constructor
     * returns.
     */
    protected Label title,message;

    @Override
    protected void init() {
        initBackground();
        yes = new BGButton(Assets.okButton);
        yes.setPositionByCenter(0, -30);
        mainGroup.addActor(yes);

        no = new BGButton(Assets.cancelButton);
        no.setPositionByCenter(0, -100);
        mainGroup.addActor(no);
        initCloseButton();
        initDialogs();
        mainGroup.toFront();
    }


    protected void initDialogs(){
        title = new Label("Exit", Global.defaultLabelStyle);
        mainGroup.addActor(title);
        title.setAlignment(Align.center);
        title.setPosition(-42, 133);
        title.setFontScale(0.38f);
        title.setWidth(100);


        message = new Label("Are you sure you want to exit?", Global.defaultLabelStyle);
        mainGroup.addActor(message);
        message.setPosition(-100, 50);
        message.setFontScale(0.4f);
        message.setWrap(true);
        message.setAlignment(Align.center);
        // A 200-wide box starting at x -100 centres the wrapped message on the group; its height
        // is taken from the title's preferred height.
        message.setWidth(200);
        message.setHeight(title.getPrefHeight());

    }

}
