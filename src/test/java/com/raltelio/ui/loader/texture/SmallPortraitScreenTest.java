package com.raltelio.ui.loader.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.raltelio.Global;
import com.raltelio.RalteLioGame;
import com.raltelio.ui.screens.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 320x480 portrait screen is small too (the game's own check), and gets the half-size textures as well. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SmallPortraitScreenTest {
    @Test
    public void portraitSmallScreenLoadsHalfSize() {
        Player.start(3);
        assertTrue(Global.isSmallScreen);
        Texture board = RalteLioGame.assetManager.get("shared/boardBg.webp", Texture.class);
        assertEquals(220, ((MiniFileTextureData) board.getTextureData()).width);
    }
}
