/*
 * Draws a non-negative integer as two stacked rows of digit images. The front row uses font set 0
 * and the background row uses the set chosen by type. Each row sits in its own child group, with
 * the background kept behind the numbers. Digits run leftward from x 0, so the label's position
 * marks the right edge of the number.
 */
package com.raltelio.ui.ext;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.raltelio.Assets;

import java.util.ArrayList;
import java.util.List;

public class EffectImageNumberLabel extends ImageNumberLabel {
    public EffectImageNumberLabel(int number, int type) {
        // The background group is added first so it sits beneath the numbers.
        addActor(background);
        addActor(numbers);
        this.type = type;
        setNormalNum(number);
    }

    /**
     * Digits extend leftward from x 0, so the most significant digit has the most negative x. Its
     * negation is the full width; 0 when nothing is shown.
     */
    public float getWidth() {
        width = 0;
        if (length > 0) {
            width = -numberImages[length - 1].getX();
        }
        return width;

    }

    /**
     * Advance width for each digit value, indexed by the digit. It is used for every digit after
     * the first.
     */
    static float num_width[] = new float[]{36, 30, 36, 36, 36, 36, 36, 36, 36, 36
    };

    Group numbers = new Group();
    Group background = new Group();

    BGImage[] numberEffectImages = new BGImage[totalNum];

    @Override
    public void setNormalNum(int number) {
        numbers.clearChildren();
        background.clearChildren();
        length = 0;

        List<Float> num_widths = new ArrayList<Float>();
        // Values outside 0 to 999999999 leave both rows empty with length 0.
        if (number >= 0 && number <= 999999999) {
            if (number == 0) {
                length = 1;
                numberImages[0] = new BGImage(Assets.newFlatFonts[0][0]);
                numberEffectImages[0] = new BGImage(Assets.newFlatFonts[type][0]);
                background.addActor(numberEffectImages[0]);
                numbers.addActor(numberImages[0]);
                num_widths.add(num_width[0]);
            } else {
                while (number > 0) {
                    int num = number % 10;
                    numberImages[length] = new BGImage(Assets.newFlatFonts[0][num]);
                    numberEffectImages[length] = new BGImage(Assets.newFlatFonts[type][num]);
                    numbers.addActor(numberImages[length]);
                    background.addActor(numberEffectImages[length]);
                    length++;
                    num_widths.add(num_width[num]);
                    number /= 10;
                }
            }
        }
        float offsetX = 0;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                // The first digit steps by its own image width, and later digits step by the table
                // entry plus gap. For 120 with a 36-wide first image, the digits 0, 2 and 1 land
                // at -36, -73.5 and -105.
                offsetX -= numberImages[i].getWidth();
            } else {
                offsetX -= num_widths.get(i) + gap;
            }
            numberImages[i].setPosition(offsetX, 0);
            numberEffectImages[i].setPosition(offsetX, 0);
        }
        numbers.toFront();
        background.toBack();
    }

    /**
     * These are the same anchor rules as the parent, but the width is read from the leftmost
     * digit's x.
     */
    public void setPosition(final float x, final float y, final Align align) {
        if (align == Align.right) {
            this.setPosition(x, y);
        } else if (align == Align.left) {
            this.setPosition(x + getWidth() * getScaleX(), y);
        } else if (align == Align.center) {
            this.setPosition(x + getWidth() / 2 * getScaleX(), y);
        } else if (align == Align.center_center) {
            this.setPosition(x + getWidth() / 2 * getScaleX(), y - getHeight() / 2 * getScaleY());
        }
    }
}
