package com.raltelio.ui.screens;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raltelio.core.BaseBlock;
import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.effect.GameStartEffect;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Plays the running app as a user does: waits for the game, picks pieces up and drops them on board cells. */
public class Player {
    public final Device device;
    private long downTime;
    private Vector2 finger;

    private Player(Device device) {
        this.device = device;
    }

    /** The store DataControl reads and writes. */
    public static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gameData", Context.MODE_PRIVATE);
    }

    /** Starts the app with the tutorial at the given saved step (3: done) and waits until pieces can be moved. */
    public static Player start(int guideStep) {
        saved().edit().putInt("currentGuideStep", guideStep).commit();
        Player player = new Player(new Device(MainActivity.class));
        player.waitForGame(null);
        return player;
    }

    public void waitFor(String what, BooleanSupplier state) {
        for (int i = 0; i < 300 && !state.getAsBoolean(); i++) device.frames(6);
        assertTrue(what, state.getAsBoolean());
    }

    /** Waits for a game stage other than old whose start effect is over and whose tray is offered. */
    public void waitForGame(GameStage old) {
        waitFor("game ready", () -> GameStage.instance != null && GameStage.instance != old
                && GameStartEffect.playAnimaEnd && ScreenTouchControl.enable && !TutorialGuide.isLockGuide
                && GameStage.instance.currentBlockNum > 0);
        device.waitSeconds(0.5);
    }

    /** Taps the middle of an actor, then waits a second. */
    public void tap(Actor actor) {
        touch(actor);
        device.waitSeconds(1);
    }

    /** Taps the middle of an actor, without waiting. */
    public void touch(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        device.tap(p.x, p.y);
    }

    public void press(int key) {
        device.key(key);
        device.waitSeconds(1);
    }

    public void relaunch() {
        GameStage old = GameStage.instance;
        device.relaunch();
        waitForGame(old);
    }

    /**
     * Touches the piece in a tray slot and moves the finger until the piece's first cell is over board
     * cell (row, col), the finger then resting there a few frames.
     */
    public void hold(int slot, int row, int col) {
        GameStage stage = GameStage.instance;
        BaseBlock piece = stage.offerBlocks[slot];
        Vector2 slotPos = stage.offerBlocksPos[slot];
        // A touched piece is lifted 150 above its slot at full size and follows the finger from there.
        Vector2 cell = piece.blocks[0].image.localToAscendantCoordinates(piece, new Vector2(26.5f, 26.5f));
        Vector2 held = stage.previewLayerGroup.localToStageCoordinates(new Vector2(slotPos).add(0, 150).add(cell));
        Vector2 target = stage.playground.blockBg[row][col].localToStageCoordinates(new Vector2(26.5f, 26.5f));
        Vector2 from = stage.previewLayerGroup.localToStageCoordinates(new Vector2(slotPos));
        Vector2 to = new Vector2(from).add(target).sub(held);
        stage.stageToScreenCoordinates(from);
        stage.stageToScreenCoordinates(to);
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 20; i++) touch(MotionEvent.ACTION_MOVE, new Vector2(from).lerp(to, i / 20f));
        for (int i = 0; i < 5; i++) touch(MotionEvent.ACTION_MOVE, to);
    }

    public void release() {
        touch(MotionEvent.ACTION_UP, finger);
        device.waitSeconds(1.5);
    }

    public void drop(int slot, int row, int col) {
        hold(slot, row, col);
        release();
    }

    private void touch(int action, Vector2 at) {
        finger = at;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.x, at.y, 0);
        device.activity().dispatchTouchEvent(event);
        event.recycle();
        device.frames(1);
    }
}
