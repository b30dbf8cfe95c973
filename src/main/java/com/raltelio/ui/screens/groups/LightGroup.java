/*
 * Builds a square grid of green single blocks, one per board cell, as children of a
 * LightBlendGroup. setPos then places them over a Playground's cell centres, hides their images
 * and scales them by Global.PUT_SINGLE_SCALE.
 */
package com.raltelio.ui.screens.groups;

import com.badlogic.gdx.math.Vector2;
import com.raltelio.Global;
import com.raltelio.core.BlockFactory;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.ui.ext.LightBlendGroup;

public class LightGroup extends LightBlendGroup {
    public int LINE_COUNT = 0;
    public SingleBaseBlock[][] singleLightBlocks;

    public LightGroup() {
        super();
        this.init();
    }

    /**
     * The grid size is read from Playground.LINE_COUNT at this moment, so a value of 8 creates 64
     * blocks.
     */
    public void init() {
        LINE_COUNT = Playground.LINE_COUNT;
        singleLightBlocks = new SingleBaseBlock[LINE_COUNT][];
        for (int i = 0; i < LINE_COUNT; i++) {
            singleLightBlocks[i] = new SingleBaseBlock[LINE_COUNT];
            for (int j = 0; j < LINE_COUNT; j++) {
                singleLightBlocks[i][j] = BlockFactory.produceSingleBlock(Global.BlockColor.green);
                this.addActor(singleLightBlocks[i][j]);
            }
        }
    }

    /**
     * gameBoard.blockPos must have at least LINE_COUNT rows and columns, because entry [i][j]
     * places block [i][j].
     */
    public void setPos(Playground gameBoard) {
        for (int i = 0; i < LINE_COUNT; i++)
            for (int j = 0; j < LINE_COUNT; j++) {
                Vector2[][] blockPos = gameBoard.blockPos;
                singleLightBlocks[i][j].setPositionByCenter(blockPos[i][j].x, blockPos[i][j].y);
                singleLightBlocks[i][j].image.setVisible(false);
                singleLightBlocks[i][j].setScale(Global.PUT_SINGLE_SCALE);
            }
    }
}
