/*
 * Group of three line images, drawn with the group's blending, stacked 52 units apart around the
 * middle image. The group ignores touches, and fade flashes it from full alpha to invisible and
 * then hides it.
 */
package com.raltelio.ui.screens.effect;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Assets;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.BlendGroup;

public class EffectLine extends BlendGroup {

    BGImage line_down;
    BGImage line_middle;
    BGImage line_up;

    public EffectLine () {

        line_down = new BGImage(Assets.effectLineDown);
        line_middle = new BGImage(Assets.effectLineMiddle);
        line_up = new BGImage(Assets.effectLineUp);

        // Touch is disabled so the lines never block input to actors beneath.
        setTouchable(Touchable.disabled);
        addActor(line_middle);
        addActor(line_up);
        addActor(line_down);

        line_middle.setPosition(0, 0);
        // The upper and lower images sit 52 units above and below the middle one.
        line_up.setPosition(0, 52);
        line_down.setPosition(0, -52);
    }

    public void fade() {

        setVisible(true);
        // The alpha is set back to 1 first, so a repeated fade always starts fully visible, even
        // after an earlier fade ended at 0.
        this.addAction(Actions.sequence(Actions.alpha(1),
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                })));
    }

    /**
     * Removes the lower image from the group; showAll only changes visibility and does not add it
     * back.
     */
    public void hidDown() {

        line_down.remove();
    }

    public void hidUp() {

        line_up.remove();
    }

    public void showAll() {

        line_up.setVisible(true);
        line_middle.setVisible(true);
        line_down.setVisible(true);
    }
}
