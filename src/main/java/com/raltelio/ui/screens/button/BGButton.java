/*
 * An image actor used as a button base, with an empty changeState that subclasses can override.
 */
package com.raltelio.ui.screens.button;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.raltelio.ui.ext.BGImage;

public class BGButton extends BGImage {

    public BGButton(Drawable drawable) {
        super(drawable);

    }

    public BGButton() {

    }

    public void changeState() {

    }

}
