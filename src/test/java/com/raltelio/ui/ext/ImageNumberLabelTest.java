/*
 * Builds score labels against stub digit images and checks their size, and that
 * EffectImageNumberLabel keeps the x it was placed at for numbers outside its range. The
 * @BeforeClass fills all three digit sets in Assets before any label is built.
 */
package com.raltelio.ui.ext;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raltelio.Assets;

import org.junit.BeforeClass;
import org.junit.Test;

/** Score labels: digits laid out leftward from x 0, placed by their width. */
public class ImageNumberLabelTest {
    /** Digit images 36 x 50, as the flat fonts' are. */
    @BeforeClass
    public static void digits() {
        for (int set = 0; set < 3; set++) {
            Assets.newFlatFonts[set] = new TextureRegionDrawable[10];
            for (int d = 0; d < 10; d++) {
                Assets.newFlatFonts[set][d] = new TextureRegionDrawable(new TextureRegion());
                Assets.newFlatFonts[set][d].setMinWidth(36);
                Assets.newFlatFonts[set][d].setMinHeight(50);
            }
        }
    }

    @Test
    public void clearedLabelIsEmptyAndTakesANewNumber() {
        ImageNumberLabel label = new ImageNumberLabel(12, 0);
        label.clear();
        assertEquals(0, label.getWidth(), 0);
        assertEquals(0, label.getHeight(), 0);
        label.setNormalNum(345);
        // Three digits of 36 make 108, so the label's width of 111 is 3 more than its digits
        // alone.
        assertEquals(111, label.getWidth(), 0);
        assertEquals(50, label.getHeight(), 0);
    }

    @Test
    public void numberOutOfRangeShowsNothingWherePlaced() {
        // One number below zero and one very large; for each, centre placement gives the same x as
        // left placement, as a label of width 0 would.
        for (int number : new int[]{-1, 1000000000}) {
            EffectImageNumberLabel label = new EffectImageNumberLabel(number, 1);
            label.setPosition(100, 20, ImageNumberLabel.Align.left);
            assertEquals(100, label.getX(), 0);
            label.setPosition(60, 20, ImageNumberLabel.Align.center);
            assertEquals(60, label.getX(), 0);
        }
    }
}
