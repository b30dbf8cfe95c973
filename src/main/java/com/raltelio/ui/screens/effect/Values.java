/*
 * Four static tables of 31 entries each, matched by index. Entry i of show_anim_fix_x,
 * show_anim_fix_y, show_anim_id and show_anim_rotation belong together: an x offset, a y offset,
 * an id from 1 to 13, and a rotation that is always 0, 90, 180 or 270.
 */
package com.raltelio.ui.screens.effect;

public class Values {
    /**
     * When changing an entry, keep the same index in all four tables so they stay the same length.
     */
    public static float[] show_anim_fix_x = new float[]{
            0f,			0,		-1,			0,			0,
            1,			0,		0,			0,			0,
            0,			8,		-1,			0,			4,
            0,			3,		0,			0,			-2,
            -7,			0,		-8,			0,			2,
            0,			-4,		-2,			-2,			0,
            3
    };
    public static float[] show_anim_fix_y = new float[]{
            -2,			1,		0,			0,			-2,
            5,			-2,		1.5f,		-1,			-2,
            0,			0,		0,			0,			-1,
            -1,			-1,		0,			-2,			0,
            1.5f,		1,		0,			-8,			0,
            1,			1,		-5,			1,			-2,
            -2
    };
    public static int[] show_anim_id = new int[]{
            1, 2, 2, 3, 3,
            4, 5, 6, 7, 8,
            9, 10, 11, 12, 4,
            12, 5, 13, 13, 8,
            10, 9, 10, 10, 8,
            8, 4, 4, 6, 6,
            6
    };
    public static int[] show_anim_rotation = new int[]{
				0,			90,			0,			0,			90,
				0,			0,			0,			0,			0,
				0,			0,			0,			0,			270,
				90,			90,			0,			90,			270,
				0,			90,			180,		270,		90,
				180,		90,			180,		90,			180,
				270
    };
}
