/*
 * Computes a portrait virtual resolution from the device screen and lazily builds one shared
 * StretchViewport from it, so init must run before the first getViewPort call. Screens narrower
 * than 3:5 keep a width of 480 and grow their height to match their aspect; all others use a fixed
 * 480x800.
 */
package com.raltelio.ui.screens.Adpter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.raltelio.utils.Logger;

public class ScreenAdjust {

    private static Viewport viewport;
    public static float userScreenWidth;
    public static float userScreenHeight;
    public static float currentRatio;
    public static int adjustType;
    public static float offerGroupOffset;
    public static float adjustScreenWidth;
    public static float adjustScreenHeight;
    public static float adjustOffSetX;
    public static float adjustOffSetY;
    public static float ScoreGroupOffset;

    public static void init() {
        userScreenWidth = Gdx.graphics.getWidth();
        userScreenHeight = Gdx.graphics.getHeight();

        // Swapping so that width is the shorter side makes landscape and portrait devices map to
        // the same ratio.
        if (userScreenHeight < userScreenWidth) {//竖屏
            float temp = userScreenHeight;
            userScreenHeight = userScreenWidth;
            userScreenWidth = temp;
        }

        currentRatio = userScreenWidth / userScreenHeight; //当前屏幕比例  1 代表正方形屏幕

        Logger.log("currentRatio: " + currentRatio);

        // Example: a 1080x2340 screen gives a ratio near 0.46, so the height becomes about 1040.
        if (currentRatio <= 0.6f) { //宽高比不大于3:5时按比例拉高
            adjustType = 1;
            adjustScreenWidth = 480;
            adjustScreenHeight = 480.00003f / currentRatio;
            Logger.log("adjustScreenWidth: " + adjustScreenWidth);
            Logger.log("adjustScreenHeight: " + adjustScreenHeight);


        } else { //其余使用固定的480x800
            adjustType = 2;
            adjustScreenWidth = 480;
            adjustScreenHeight = 800;
            Logger.log("adjustScreenWidth: " + adjustScreenWidth);
            Logger.log("adjustScreenHeight: " + adjustScreenHeight);

        }

        adjustOffSetX = 0;
        adjustOffSetY = 0;
    }

    public static Viewport getViewPort() {

        // The viewport is built once and then cached. If this runs before init, both sizes are
        // zero, the division gives NaN, the comparison fails, and 480x800 is used.
        if (viewport == null) {
            if (adjustScreenHeight / adjustScreenWidth >= 5.0f / 3) {
                viewport = new StretchViewport(adjustScreenWidth, adjustScreenHeight);
            } else {
                viewport = new StretchViewport(480, 800);
            }
        }
        return viewport;
    }
}
