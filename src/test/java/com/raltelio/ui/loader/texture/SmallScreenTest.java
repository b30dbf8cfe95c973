/*
 * Starts the game on a 480x320 screen and checks that board and atlas textures load at half size
 * yet report full size, that no Spine skeletons load, that a particle effect can still be built,
 * and that a tutorial drag still scores. MiniFileTextureData's width is what was stored, while the
 * Texture's width is what the game lays out with.
 */
package com.raltelio.ui.loader.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.RalteLioGame;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.device.Device;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.Player;
import com.raltelio.ui.screens.effect.Particle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 480x320 screen counts as small: half-size textures, no Spine effects, and the game still plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-mdpi")
public class SmallScreenTest {
    @Test
    public void smallScreenLoadsHalfSizeAndPlays() {
        Device device = Player.start(0).device;
        assertTrue(Global.isSmallScreen);

        AssetManager am = RalteLioGame.assetManager;
        Texture board = am.get("shared/boardBg.webp", Texture.class);
        MiniFileTextureData data = (MiniFileTextureData) board.getTextureData();
        // Stored at 220 but reported as 440, half of what the texture presents.
        assertEquals(220, data.width);
        assertEquals(440, board.getWidth());
        assertEquals(440, board.getHeight());

        TextureAtlas flat = am.get("skins/flat.atlas", TextureAtlas.class);
        Texture page = flat.getTextures().first();
        // The page holds 512 texels yet reports 1024, so region coordinates are still taken
        // against 1024.
        assertEquals(512, ((MiniFileTextureData) page.getTextureData()).width);
        assertEquals(1024, page.getWidth());
        // Regions shrink inward on both axes: "background" (0,0 260x400) by one texel of the full page.
        TextureAtlas.AtlasRegion background = flat.findRegion("background");
        // "background" spans 0 to 260 by 0 to 400; shrunk by one texel, U2 becomes 259/1024, V
        // becomes 1/1024 and V2 becomes 399/1024.
        assertEquals(259 / 1024f, background.getU2(), 1e-6f);
        assertEquals(1 / 1024f, background.getV(), 1e-6f);
        assertEquals(399 / 1024f, background.getV2(), 1e-6f);

        // Collects every loaded SkeletonData into a fresh array; size 0 means none were loaded.
        assertEquals(0, am.getAll(SkeletonData.class, new Array<SkeletonData>()).size);
        assertNull(Assets.word_spine);
        // Building and clearing a ribbons Particle must not throw without Spine data.
        new Particle(Particle.ribbonsFilePath, Particle.ribbonsPngDir).clear();

        // tutorial step 1, the single cell, dragged as on a 480x800 screen with y scaled to 320
        device.waitSeconds(3);
        // x stays as on the taller screen while y is scaled by 0.4: 710 becomes 284 and 512
        // becomes 204.8.
        device.drag(296, 710 * 0.4f, 215, 512 * 0.4f);
        // Polls up to 50 times at 0.1 s, about five seconds, for the step to leave 0.
        for (int i = 0; i < 50 && TutorialGuide.currentStep == 0; i++) device.waitSeconds(0.1);
        assertEquals(1, TutorialGuide.currentStep);
        assertTrue(ScoreControl.currentScore > 0);
    }
}
