/*
 * A WhiteBorder builds a white outline from thin strips of the same corner texture, all children
 * of one BlendGroup. Style 0 gives a 53 by 53 square frame, style 1 an L-shaped frame with two
 * extra inner strips, and any other style adds the four strips without sizing or placing them.
 */
package com.raltelio.tutorial;

import com.raltelio.Assets;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.BlendGroup;

public class WhiteBorder extends BlendGroup{
    BGImage[] edge = new BGImage[4];
    //style 0为单层
    //style 1为双层
    public WhiteBorder(int style) {
        // The four outer strips are created and added for every style, so edge[] is always filled
        // before either style branch sizes it.
        for(int i =0; i<4; i++) {
            edge[i] = new BGImage(Assets.gameWhiteCorner);
            addActor(edge[i]);
        }

        // Each strip is 3 thick, and a 3 thick strip centred 1.5 in from a side lies flush with
        // that side of the 53 square.
        if(style == 0) {
            edge[0].setSize(3, 53);
            edge[1].setSize(53, 3);
            edge[2].setSize(3, 53);
            edge[3].setSize(53, 3);

            edge[0].setPositionByCenter(3 / 2f, 53 / 2f);
            edge[1].setPositionByCenter(53 / 2f, 53 - 3 / 2f);
            edge[2].setPositionByCenter(53 - 3 / 2f, 53 / 2f);
            edge[3].setPositionByCenter(53 / 2f, 3 / 2f);
        }
        // Style 1 is an L-shape 159 wide and 106 high; the two inner edges trace the inner corner along x
        // 53..56 and y 50..53.
        if(style == 1) {
            edge[0].setSize(3, 106);
            edge[1].setSize(53, 3);
            edge[2].setSize(3, 53);
            edge[3].setSize(159, 3);

            edge[0].setPositionByCenter(3 / 2f, 106 / 2f);
            edge[1].setPositionByCenter(53 / 2f, 106 - 3 / 2f);
            edge[2].setPositionByCenter(159 - 3 / 2f, 53 / 2f);
            edge[3].setPositionByCenter(159 / 2f, 3 / 2f);

            // These two strips are added here, only for style 1, and are not kept in edge[].
            BGImage innerVerticalEdge = new BGImage(Assets.gameWhiteCorner);
            BGImage innerHorizontalEdge = new BGImage(Assets.gameWhiteCorner);

            innerVerticalEdge.setSize(3, 53);
            innerHorizontalEdge.setSize(106, 3);

            innerVerticalEdge.setPositionByCenter(53 + 3 / 2f, 159 / 2f);
            innerHorizontalEdge.setPositionByCenter(106, 53 - 3 / 2f);

            addActor(innerVerticalEdge);
            addActor(innerHorizontalEdge);
        }
    }
}
