/*
 * Shows a non-negative integer as a row of digit images placed right to left from x 0, so the
 * group's position is the right edge of the number. setNormalNum takes its digits from the font
 * set chosen by type, and setColorNum from the colored set chosen by color_type. Both rebuild
 * numberImages, set length, and place each digit. setPosition with an Align turns a left, center
 * or right anchor into that right-edge position.
 */
package com.raltelio.ui.ext;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raltelio.Assets;

public class ImageNumberLabel extends Group {
    public static enum Align {
        left, right, center, center_center;
    }

    /**
     * Capacity of numberImages. Each setter produces at most nine digits.
     */
    public int totalNum = 20;
    /**
     * The number of digits shown. Only the entries below this index are read.
     */
    public int length = 0;
    public float width = 0f, height = 0;
    /**
     * Index 0 holds the least significant digit.
     */
    BGImage[] numberImages = new BGImage[totalNum];
    public float gap = 1.5f;
    int type = 0;
    int color_type = 0;
    boolean color = false;

    public ImageNumberLabel() {
        super();
    }

    @Override
    public void clear() {
        // Drops the digit images for an empty array and shows no number until the next set.
        numberImages = new BGImage[totalNum];
        length = 0;
        super.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public ImageNumberLabel(int number, int type) {
        super();
        this.type = type;
        setNormalNum(number);
    }

    public void setColorNum(int number) {
        // Besides the children, clear also removes the group's actions and listeners before the
        // digits are rebuilt.
        clear();
        length = 0;
        if (number < 0 || number > 999999999) {
            return;
        }
        // Zero would run the loop no times, so it is handled as a single 0 digit.
        if (number == 0) {
            length = 1;
            if (numberImages == null) numberImages = new BGImage[totalNum];
            numberImages[0] = new BGImage(Assets.color_font[color_type][0]);
            addActor(numberImages[0]);
        } else {
            while (number > 0) {
                int num = number % 10;
                if (numberImages == null) numberImages = new BGImage[totalNum];
                numberImages[length] = new BGImage(Assets.color_font[color_type][num]);
                addActor(numberImages[length]);
                length++;
                number /= 10;
            }
        }
        float offsetX = 0;
        // For 45 with 20-wide images and a gap of 1.5, digit 5 goes to -20 and digit 4 goes to
        // -41.5.
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                offsetX -= numberImages[i].getWidth();
            } else {
                offsetX -= numberImages[i].getWidth() + gap;
            }
            numberImages[i].setPosition(offsetX, 0);
        }
    }

    public void setNormalNum(int number) {
        // Only the children are removed here, so actions and listeners stay, unlike in
        // setColorNum.
        this.clearChildren();
        length = 0;
        // Values out of range leave the label empty with length 0.
        if (number < 0 || number > 999999999) {
            return;
        }
        if (number == 0) {
            length = 1;
            numberImages[0] = new BGImage(Assets.newFlatFonts[type][0]);
            addActor(numberImages[0]);
        } else {
            while (number > 0) {
                int num = number % 10;
                numberImages[length] = new BGImage(Assets.newFlatFonts[type][num]);
                addActor(numberImages[length]);
                length++;
                number /= 10;
            }
        }

        float offsetX = 0;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                offsetX -= numberImages[i].getWidth();
            } else {
                offsetX -= numberImages[i].getWidth() + gap;
            }
            numberImages[i].setPosition(offsetX, 0);
        }
    }

    public void setPosition(final float x, final float y) {
        super.setPosition(x, y);
    }

    @Override
    public float getHeight() {
        height = 0;
        if (length > 0) {
            // The height is taken from the least significant digit's image.
            height = numberImages[0].getHeight();
        }
        return height;
    }

    public float getWidth() {
        width = 0;
        // The image widths are summed with one gap between neighbors, so two 20-wide digits give
        // 41.5.
        for (int i = 0; i < length; i++) {
            width += numberImages[i].getWidth();
            if (i > 0) {
                width += gap;
            }
        }
        return width;
    }

    public void setPositionByCenter(final float x, final float y) {
        // This centers horizontally on x and keeps y as the bottom edge.
        this.setPosition(x, y, Align.center);
    }

    public void setPosition(final float x, final float y, final Align align) {
        if (align == Align.right) {
            this.setPosition(x, y);
        } else if (align == Align.left) {
            // Adding the scaled width makes the leftmost digit start at x. center adds half of
            // that width, and center_center also lowers y by half the scaled height.
            this.setPosition(x + getWidth() * getScaleX(), y);
        } else if (align == Align.center) {
            this.setPosition(x + getWidth() / 2 * getScaleX(), y);
        } else if (align == Align.center_center) {
            this.setPosition(x + getWidth() / 2 * getScaleX(), y - getHeight() / 2 * getScaleY());
        }
    }

    /**
     * 设置透明度
     *
     * @param a
     */
    public void setAlpha(float a) {
        Color color = getColor();
        color.a = a;
        setColor(color);
    }
}
