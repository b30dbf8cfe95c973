/*
 * Turns screen pixel coordinates into viewport world coordinates, then flips y against
 * adjustScreenHeight. Every call returns the same shared vector, so copy it before calling again.
 */
package com.raltelio.ui.listener;

import com.badlogic.gdx.math.Vector2;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;

public class ViewportInputHelper {
    private static Vector2 vector2 = new Vector2();

    public static Vector2 unProject(int screenX, int screenY) {
        vector2.set(screenX, screenY);
        vector2 = ScreenAdjust.getViewPort().unproject(vector2);
        vector2.set(vector2.x, ScreenAdjust.adjustScreenHeight - vector2.y);
        return vector2;
    }
}
