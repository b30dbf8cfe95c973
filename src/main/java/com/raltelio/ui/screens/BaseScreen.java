package com.raltelio.ui.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.ui.screens.effect.ClickEffectControl;

/**
 * Base for the game's screens. On construction a screen registers itself as `Global.currentScreen`
 * and creates its own `PolygonSpriteBatch`, which it disposes in `dispose`. Subclasses fill in the
 * multiplexer and click-effect fields and override the empty `keyBack` and `keyMenu` hooks.
 */
public abstract class BaseScreen extends ScreenAdapter {
    protected Batch batch;// 渲染者
    public RalteLioGame game;

    public ClickEffectControl clickEffect;

    public InputMultiplexer multiplexer;
    public InputMultiplexer multiplexerWithoutControl;

    public BaseScreen(RalteLioGame game) {
        // Runs before any subclass constructor body, so the global already points at the new
        // screen while the subclass is still initialising.
        Global.currentScreen = this;
        this.game = game;

        batch = new PolygonSpriteBatch();
    }

    public abstract void handleInput();

    public abstract void update(float deltaTime);

    @Override
    public void dispose() {
        super.dispose();
        // Anything sharing this batch, such as a stage, must not draw after this call.
        batch.dispose();
    }

    public Batch getBatch() {
        return batch;
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void keyBack(){

    }

    public void keyMenu(){

    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
    }
}
