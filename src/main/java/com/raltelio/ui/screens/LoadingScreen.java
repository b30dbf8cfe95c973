/*
 * Screen shown during loading. The constructor registers it as the current screen and builds a
 * LoadingStage, and each render frame acts and draws that stage, whose act performs the loading
 * and the switch to the game screen.
 */
package com.raltelio.ui.screens;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;

public class LoadingScreen extends BaseScreen {
    public static LoadingScreen instance;
    public static final String TAG = "LoadingScreen";
    public LoadingStage loadingStage;

    public LoadingScreen(RalteLioGame game) {
        super(game);
        instance = this;
        RalteLioGame.currentScreen = this;
        Global.game = game;
        init();
    }

    @Override
    public void handleInput() {

    }

    @Override
    public void dispose() {
        super.dispose();

    }

    public void init() {
        Log.d(TAG, "init");
        loadingStage = new LoadingStage(ScreenAdjust.getViewPort(), batch);

    }

    @Override
    public void keyBack() {
        super.keyBack();

    }

    @Override
    public void keyMenu() {
        super.keyMenu();

    }

    private float totalRenderTime = 0;
    @Override
    public void render(float delta) {
        // Sums Gdx.graphics.getDeltaTime() rather than the delta argument. Once the total reaches
        // 3 seconds, closeSplashView is called on every following frame.
        totalRenderTime += Gdx.graphics.getDeltaTime();
        if (totalRenderTime >= 3) {
            Log.d(TAG, "render");
            MainActivity.instance.closeSplashView();
        }
        super.render(delta);

        loadingStage.act();
        loadingStage.draw();
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void show() {
        super.show();

    }
}
