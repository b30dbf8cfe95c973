package com.raltelio.core;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Constants;
import com.raltelio.Global;
import com.raltelio.ui.screens.effect.Values;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.RandomColor;

/**
 * One offered piece: a group of cells laid out from total_info[id], 53 apart, centred on the
 * group's own origin (0, 0), so setPosition puts the piece's centre there.
 */
public class BaseBlock extends BaseGroup {
    /**
     * Shapes by id, [row][col], row 0 on top, 1 = filled. Ids of one Values.show_anim_id family
     * are the counter-clockwise turns of its base given by Values.show_anim_rotation; id 20 is the
     * mirror of id 11, which for the big L is its 90 degree turn.
     */
    public static int[][][] total_info_8 = new int[][][]{
            {{1}},                                  // 0  single
            {{1}, {1}},                             // 1  domino, 90
            {{1, 1}},                               // 2  domino
            {{1, 1, 1}},                            // 3  line 3
            {{1}, {1}, {1}},                        // 4  line 3, 90
            {{1, 0}, {1, 1}},                       // 5  small L
            {{1, 1, 1, 1}},                         // 6  line 4
            {{1, 0, 0}, {1, 1, 1}},                 // 7  J
            {{1, 1}, {1, 1}},                       // 8  square 2x2
            {{1, 1, 1}, {0, 1, 0}},                 // 9  T
            {{1, 1, 1, 1, 1}},                      // 10 line 5
            {{1, 0, 0}, {1, 0, 0}, {1, 1, 1}},      // 11 big L
            {{1, 1, 1}, {1, 1, 1}, {1, 1, 1}},      // 12 square 3x3
            {{0, 1, 1}, {1, 1, 0}},                 // 13 S
            {{1, 1}, {1, 0}},                       // 14 small L, 270
            {{1, 0}, {1, 1}, {0, 1}},               // 15 S, 90
            {{1}, {1}, {1}, {1}},                   // 16 line 4, 90
            {{1, 1, 0}, {0, 1, 1}},                 // 17 Z
            {{0, 1}, {1, 1}, {1, 0}},               // 18 Z, 90
            {{0, 1}, {1, 1}, {0, 1}},               // 19 T, 270
            {{0, 0, 1}, {0, 0, 1}, {1, 1, 1}},      // 20 big L, 90
            {{1}, {1}, {1}, {1}, {1}},              // 21 line 5, 90
            {{1, 1, 1}, {0, 0, 1}, {0, 0, 1}},      // 22 big L, 180
            {{1, 1, 1}, {1, 0, 0}, {1, 0, 0}},      // 23 big L, 270
            {{1, 0}, {1, 1}, {1, 0}},               // 24 T, 90
            {{0, 1, 0}, {1, 1, 1}},                 // 25 T, 180
            {{0, 1}, {1, 1}},                       // 26 small L, 90
            {{1, 1}, {0, 1}},                       // 27 small L, 180
            {{0, 1}, {0, 1}, {1, 1}},               // 28 J, 90
            {{1, 1, 1}, {0, 0, 1}},                 // 29 J, 180
            {{1, 1}, {1, 0}, {1, 0}},               // 30 J, 270
    };
    public static int[][][] total_info = total_info_8;

    public int id;
    public int[][] info;
    public int num;
    public Global.BlockColor blockColor;
    public SingleBaseBlock[] blocks;

    /**
     * One colour per shape family, from the shuffled palette.
     */
    public BaseBlock(int type) {
        this(type, RandomColor.finalColor[(Values.show_anim_id[type] - 1) % RandomColor.finalColor.length]);
    }

    public BaseBlock(int type, Global.BlockColor color) {
        id = type;
        info = total_info[type];
        blockColor = color;
        for (int[] row : info) {
            for (int v : row) {
                num += v;
            }
        }
        blocks = new SingleBaseBlock[num];
        int rows = info.length;
        int cols = info[0].length;
        int k = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (info[i][j] == 1) {
                    blocks[k] = BlockFactory.produceSingleBlock(color);
                    blocks[k].setPosition((j - cols / 2f) * Constants.BLOCK_WIDTH_8, (rows / 2f - 1 - i) * Constants.BLOCK_WIDTH_8);
                    addActor(blocks[k]);
                    k++;
                }
            }
        }
    }

    public void setSingleScale(float scale) {
        for (SingleBaseBlock block : blocks) {
            block.setOrigin(Constants.BLOCK_WIDTH_8 / 2f, Constants.BLOCK_WIDTH_8 / 2f);
            block.setScale(scale);
        }
    }

    public void setSingleScale(float scale, float duration) {
        for (SingleBaseBlock block : blocks) {
            block.setOrigin(Constants.BLOCK_WIDTH_8 / 2f, Constants.BLOCK_WIDTH_8 / 2f);
            block.addAction(Actions.scaleTo(scale, scale, duration));
        }
    }

    public void changeEdgeWidth(float gap, float width) {
        for (SingleBaseBlock block : blocks) {
            block.changeEdgeWidth(gap, width);
        }
    }

    public void turnGrey() {
        for (SingleBaseBlock block : blocks) {
            block.turnGrey();
        }
    }

    public void stopGrey() {
        for (SingleBaseBlock block : blocks) {
            block.stopGrey();
        }
    }

    public void showShadows() {
        for (SingleBaseBlock block : blocks) {
            block.showShadow();
        }
    }

    public void hideLights() {
    }

    public void lightsStartBreath() {
    }

    public void lightsStopBreath() {
    }
}
