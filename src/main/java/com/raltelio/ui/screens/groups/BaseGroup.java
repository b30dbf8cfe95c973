/*
 * A scene2d Group base that adds alpha control and a pressed-button scale effect.
 */
package com.raltelio.ui.screens.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BaseGroup extends Group {
    public BaseGroup() {
    }

    /**
     *
     * @param alpha - [0-1] 表示透明-不透明
     */
    public void setAlpha(float alpha) {
        Color color = this.getColor();
        color.a = alpha;
        this.setColor(color);
    }

    /**
     * Setting the origin to the centre first makes the 0.9 scale over 0.02 s shrink the group in
     * place instead of toward its bottom-left corner; buttonUp goes back to 1 the same way.
     */
    public void buttonDown() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        addAction(Actions.scaleTo(0.9f, 0.9f, 0.02f));
    }

    public void buttonUp() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        addAction(Actions.scaleTo(1f, 1f, 0.02f));
    }
}
