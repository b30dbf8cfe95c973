/*
 * Input processor that, on each touch down on a screen that is not small, spawns a one-shot click
 * Spine effect at the touch point on the game stage. The effect removes itself from the stage when
 * its animation completes.
 */
package com.raltelio.ui.screens.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.ui.listener.ViewportInputHelper;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.utils.Logger;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class ClickEffectControl extends InputAdapter {

    public ClickEffectControl() {
    }

    @Override
    public boolean touchDown(final int screenX, final int screenY, int pointer, int button) {

        Logger.log("touchDown_effect");
        // On small screens no effect is spawned and the touch is simply passed on.
        if (Global.isSmallScreen){
            return super.touchDown(screenX, screenY, pointer, button);
        }

        // Reads pointer 0's current position from the input, not the screenX and screenY
        // arguments, and unprojects it through the viewport helper.
        Vector2 touch = ViewportInputHelper.unProject(Gdx.input.getX(0),  Gdx.input.getY(0));
        float x = touch.x;
        float y = touch.y;
        // Moves into the adjusted area: the x offset is subtracted, y is flipped against the
        // adjusted height, and then the y offset is subtracted; for example, height 1280 and a y
        // of 300 give 980 before the offset.
        x = x - ScreenAdjust.adjustOffSetX;
        y = ScreenAdjust.adjustScreenHeight - y;
        y = y - ScreenAdjust.adjustOffSetY;

        // A new effect is made for each touch, so quick taps play overlapping effects.
        final SpineEffect effect = new SpineEffect(Assets.click_spine, true);
        effect.skeleton.setPosition(x, y);
        effect.reset();
        effect.skeleton.findBone("root").setRotation(45);
        // Queues the clip named "animation" once on track 0 with no delay, so the completion
        // callback fires a single time.
        effect.animationState.addAnimation(0, "animation", false, 0);
        GameStage.instance.addActor(effect);
        effect.toFront();

        effect.animationState.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete (int trackIndex, int loopCount) {
                // Removing it from the stage and clearing it ends the effect once the clip has
                // played.
                effect.remove();
                effect.clear();
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });

        // InputAdapter returns false here, so other input processors still get the touch.
        return super.touchDown(screenX, screenY, pointer, button);
    }
}
