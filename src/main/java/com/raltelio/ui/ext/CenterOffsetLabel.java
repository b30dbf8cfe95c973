/*
 * Label that can be placed by its center point. The center is worked out from the label's
 * preferred size, not its laid-out size.
 */
package com.raltelio.ui.ext;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CenterOffsetLabel extends Label {
    public CenterOffsetLabel(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public CenterOffsetLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public CenterOffsetLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public CenterOffsetLabel(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName, color);
    }

    public CenterOffsetLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    public void setPositionByCenter(final float centerX, final float centerY) {
        // The origin is at the horizontal middle and the top edge. With a preferred size of 100 by
        // 20 and a center of (200, 50), the origin becomes (50, 20) and the position (150, 40).
        this.setOrigin(getPrefWidth() / 2, getPrefHeight());
        this.setPosition(centerX - getPrefWidth() / 2, centerY - getPrefHeight() / 2);
    }
}
