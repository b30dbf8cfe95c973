/*
 * Exit button whose hit test accepts touches up to 10 units outside its bounds on every side.
 */
package com.raltelio.ui.screens.button;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BGButtonExit extends BGButton {

    public BGButtonExit(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Actor hit (float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        // For example, a 40-wide button accepts x from -10 to 50 in local coordinates.
        if (x < -10 || x > getWidth() + 10
                || y < -10 || y > getHeight() + 10)
            return null;
        return this;
    }


}
