/*
 * Static factory that turns a type number or colour into a block, always choosing the flat
 * variants FlatBlock and SingleFlatBlock.
 */
package com.raltelio.core;

import com.raltelio.Global;

public class BlockFactory {
    static public SingleBaseBlock produceSingleBlock(Global.BlockColor color) {
        return new SingleFlatBlock(color);
    }

    static public BaseBlock produceBlock(int type) {
        return new FlatBlock(type);
    }

    static public BaseBlock produceBlock(int type, Global.BlockColor blockColor) {
        return new FlatBlock(type, blockColor);
    }
}
