/*
 * Builds and lays out one flat square tile: a coloured image over a grey one, four white edge
 * strips, four helper corners, and a blended group of glow images along each side and corner.
 * Callers record per-side flags with setOneEdgesState and per-corner flags with
 * setHelpCornerState. showEdgesByState and showHelpCornersByState then turn those flags into
 * visibility. showEdgesByState resets every edge to full length before trimming where two shown
 * edges meet. The static fix inset and originLightAlpha are shared by every instance, so
 * changeEdgeWidth on one block moves the edges that any block lays out afterwards. Index order for
 * edges and lights is left, up, right, down.
 */
package com.raltelio.core;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.Constants;
import com.raltelio.Global;
import com.raltelio.ui.TileCorner;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.LightBlendGroup;
import com.raltelio.utils.Logger;

public class SingleFlatBlock extends SingleBaseBlock {
    /**
     * Inset of edges and corners from the tile border, written by changeEdgeWidth; static, so it
     * is one value for all blocks.
     */
    public static float fix;
    /**
     * Resting alpha of every glow image, and the low point of the breathing loop.
     */
    public static float originLightAlpha = 0.2f;

    public SingleFlatBlock(Global.BlockColor color) {
        super(color);
    }

    /**
     * colorIndex must be a valid BlockColor ordinal, otherwise values() indexing throws.
     */
    public SingleFlatBlock(int colorIndex){
        this(Global.BlockColor.values()[colorIndex]);
    }

    @Override
    public void initImage() {
        image=new BGImage(Assets.game_cube[colorType]);
        greyImage=new BGImage(Assets.game_cube[8]);
        // Added before image so the coloured cube draws over the grey one.
        addActor(greyImage);
        addActor(image);

        //init corner
        tileCorner[0]=new TileCorner(0,1);
        tileCorner[1]=new TileCorner(1,2);
        tileCorner[2]=new TileCorner(2,3);
        tileCorner[3]=new TileCorner(0,3);

        /**
         * 灯光部份
         */
        //init edgesLights
        lightGroup = new LightBlendGroup(); //融合渲染组

        //init edges
        for (int i = 0; i < 4; i++) {
            // Each side reuses one texture per kind; the rotations below turn it to face its side.
            edge[i] = new BGImage(Assets.gameWhiteCorner);
            lightEdgeImage[i] = new BGImage(Assets.game_cube_along[colorType]);
            lightCornerImage[i] = new BGImage(Assets.game_cube_light[colorType]);

            addActor(edge[i]); //显示出来的单一矩形
            addActor(tileCorner[i]); //显示出来的角
            // Glow images go into lightGroup instead of the block, so they render through the
            // blend group as one layer.
            lightGroup.addActor(lightEdgeImage[i]); //所有的 light merge 到一起
            lightGroup.addActor(lightCornerImage[i]);
        }
        // Added last, so the glow draws above the cube, edges and corners.
        addActor(lightGroup);

        // Both light arrays use the same angles: up is the unrotated texture, left 90, right -90,
        // down 180.
        lightCornerImage[0].rotateByCenter(90);
        lightCornerImage[1].rotateByCenter(0);
        lightCornerImage[2].rotateByCenter(-90);
        lightCornerImage[3].rotateByCenter(180);
        lightEdgeImage[0].rotateByCenter(90);
        lightEdgeImage[1].rotateByCenter(0);
        lightEdgeImage[2].rotateByCenter(-90);
        lightEdgeImage[3].rotateByCenter(180);
    }

    @Override
    public void adjustAllEdgeWhenShow(Light_dir dir1, Light_dir dir2) {
        // Amount cut from each of two meeting edges. With fix 2, d is 1.5; with fix 0.5 nothing
        // changes, and below 0.5 d is negative and the edges grow.
        float d = (fix-0.5f);
        if(dir1==Light_dir.left&&dir2==Light_dir.up){
            Logger.log("1_"+edge[0].getY());
            // Positions here are bottom-left, so keeping y and shrinking height trims the left
            // edge at its top end, where it meets the up edge.
            edge[0].setSize(edge[0].getWidth(),edge[0].getHeight()-d);
            edge[0].setPosition(edge[0].getX(),edge[0].getY());
            Logger.log("1_"+edge[0].getY());
            edge[1].setSize(edge[1].getWidth()-d,edge[1].getHeight());
            // Moving x right by d while shrinking width trims the up edge at its left end.
            edge[1].setPosition(edge[1].getX()+d,edge[1].getY());
        }
        if(dir1==Light_dir.up&&dir2==Light_dir.right){
            edge[1].setSize(edge[1].getWidth()-d,edge[1].getHeight());
            edge[1].setPosition(edge[1].getX(),edge[1].getY());
            edge[2].setSize(edge[2].getWidth(),edge[2].getHeight()-d);
            edge[2].setPosition(edge[2].getX(),edge[2].getY());
        }
        if(dir1==Light_dir.right&&dir2==Light_dir.down){
            edge[2].setSize(edge[2].getWidth(),edge[2].getHeight()-d);
            // Raising y by d while shrinking height trims the right edge at its bottom end, clear
            // of the down edge.
            edge[2].setPosition(edge[2].getX(),edge[2].getY()+d);
            edge[3].setSize(edge[3].getWidth()-d,edge[3].getHeight());
            edge[3].setPosition(edge[3].getX(),edge[3].getY());
        }
        if(dir1==Light_dir.left&&dir2==Light_dir.down){
            edge[0].setSize(edge[0].getWidth(),edge[0].getHeight()-d);
            edge[0].setPosition(edge[0].getX(),edge[0].getY()+d);
            edge[3].setSize(edge[3].getWidth()-d,edge[3].getHeight());
            // For left and down, both strips lose d at the bottom-left corner: the left edge from
            // below, the down edge from the left.
            edge[3].setPosition(edge[3].getX()+d,edge[3].getY());
        }
    }


    @Override
    public void changeEdgeWidth(float gap, float width) { //change the width of the edge of this flat tile
        fix = gap;
        // Uses the coloured image's width as the tile size, while initEdgePosAndSize uses
        // Constants.BLOCK_WIDTH_8.
        float tileSize=image.getWidth();

        //change corner
        tileCorner[0].changeWidth(0,1,width);
        tileCorner[1].changeWidth(1,2,width);
        tileCorner[2].changeWidth(2,3,width);
        tileCorner[3].changeWidth(0,3,width);
        //change edge
        edge[0].setSize(width,Constants.BLOCK_WIDTH_8);
        edge[1].setSize(Constants.BLOCK_WIDTH_8,width);
        edge[2].setSize(width,Constants.BLOCK_WIDTH_8);
        edge[3].setSize(Constants.BLOCK_WIDTH_8,width);
        //position corner
        tileCorner[0].setPosition(0+width/2+fix,tileSize-width/2-fix,Align.center);
        tileCorner[1].setPosition(tileSize-width/2-fix,tileSize-width/2-fix,Align.center);
        tileCorner[2].setPosition(tileSize-width/2-fix,0+width/2+fix,Align.center);
        tileCorner[3].setPosition(0+width/2+fix,0+width/2+fix,Align.center);
        //position edge
        edge[0].setPosition(0+width/2+fix,tileSize/2,Align.center);
        edge[1].setPosition(tileSize/2,tileSize- fix-width/2,Align.center);
        edge[2].setPosition(tileSize-width/2- fix,tileSize/2,Align.center);
        edge[3].setPosition(tileSize/2,0+width/2+fix,Align.center);
    }

    @Override
    public void initEdgePosAndSize() { //初始化边的信息
        // The corner's own width sets the inset, so a corner must be sized before this runs.
        float fixedSize = tileCorner[0].getWidth();	//tile边common的边长
        float tileSize = Constants.BLOCK_WIDTH_8;
        float halfCornerSize = fixedSize / 2;

        //position corner
        tileCorner[0].setPosition(0 + halfCornerSize + fix, tileSize - halfCornerSize - fix, Align.center); //左上
        tileCorner[1].setPosition(tileSize - halfCornerSize - fix, tileSize - halfCornerSize - fix, Align.center); //右上
        tileCorner[2].setPosition(tileSize - halfCornerSize - fix,0 + halfCornerSize + fix,Align.center); //右下
        tileCorner[3].setPosition(0 + halfCornerSize + fix,0 + halfCornerSize + fix,Align.center); //左下

        //adjust size fix size
        edge[0].setSize(3, tileSize); //左
        edge[1].setSize(tileSize, 3); //上
        edge[2].setSize(3, tileSize); //右
        edge[3].setSize(tileSize, 3); //下

        //position edge
        edge[0].setPosition(0 + halfCornerSize + fix,tileSize/2,Align.center); //左
        edge[1].setPosition(tileSize/2,tileSize - halfCornerSize - fix, Align.center); //上
        edge[2].setPosition(tileSize - halfCornerSize - fix,tileSize/2,Align.center); //右
        edge[3].setPosition(tileSize/2,0 + halfCornerSize + fix, Align.center); //下

        //alpha
        for (BGImage image1 : lightCornerImage) {
            image1.setAlpha(originLightAlpha);
            // The alpha action also holds corner lights at the base alpha when actions update.
            image1.addAction(Actions.alpha(originLightAlpha));
        }
        for (BGImage image1 : lightEdgeImage) {
            image1.setAlpha(originLightAlpha);
        }

        /**
         * position light corner
         */
        lightCornerImage[0].setPosition(0 + -17, 0 + -17, Align.center); //左下
        lightCornerImage[1].setPosition(0 + -17, tileSize - -17, Align.center); //左上
        lightCornerImage[2].setPosition(tileSize - -17,tileSize - -17,Align.center); //右上
        lightCornerImage[3].setPosition(tileSize - -17,0 + -17,Align.center); //右下

        lightEdgeImage[0].setPosition(0 + -17,tileSize/2,Align.center); //左
        lightEdgeImage[1].setPosition(tileSize/2,tileSize - -17, Align.center); //上
        lightEdgeImage[2].setPosition(tileSize - -17,tileSize/2,Align.center); //右
        lightEdgeImage[3].setPosition(tileSize/2,0 + -17, Align.center); //下
    }

    @Override
    public void clear() {
        super.clear();
        Logger.log("flatBase_clear()");
    }

    @Override
    public void setColor(Global.BlockColor color) {
        // Only drawables change; the grey image and layout stay as they are.
        this.color = color;
        colorType = color.ordinal();
        image.setDrawable(Assets.game_cube[colorType]);
        for (int i = 0; i < 4; i ++) {
            lightEdgeImage[i].setDrawable(Assets.game_cube_along[colorType]);
            lightCornerImage[i].setDrawable(Assets.game_cube_light[colorType]);
        }
        initVisible();
    }

    @Override
    public void setColorBack() {
        // Reverts to lastColor through setColor, which reloads the cube and glow drawables and
        // calls initVisible.
        this.setColor(lastColor);
        colorType = color.ordinal();
        image.setDrawable(Assets.game_cube[colorType]);
        for (int i = 0; i < 4; i ++) {
            lightEdgeImage[i].setDrawable(Assets.game_cube_along[colorType]);
            lightCornerImage[i].setDrawable(Assets.game_cube_light[colorType]);
        }
        initVisible();
    }

    /**
     * background light
     * -----------------------------------------------------------------*/

    @Override
    public void showCornerLight() {
        // Turns a corner glow on when both neighbouring edge glows are visible: left and up light
        // corner 1, up and right corner 2, right and down corner 3, down and left corner 0. It
        // never turns one off.
        if (lightEdgeImage[0].isVisible() && lightEdgeImage[1].isVisible()) { //show aside corner
            lightCornerImage[1].setVisible(true); //up
        }
        if (lightEdgeImage[1].isVisible() && lightEdgeImage[2].isVisible()) {
            lightCornerImage[2].setVisible(true); //right
        }
        if (lightEdgeImage[2].isVisible() && lightEdgeImage[3].isVisible()) {
            lightCornerImage[3].setVisible(true); //down
        }
        if (lightEdgeImage[3].isVisible() && lightEdgeImage[0].isVisible()) {
            lightCornerImage[0].setVisible(true); //left
        }
    }

    @Override
    public void hideCornerLight(int index) {
        lightCornerImage[index].setVisible(false);
    }

    @Override
    public void showCornerLight(int index) {
        lightCornerImage[index].setVisible(true);
    }

    @Override
    public void hideEdgeLight(int index) {
        lightEdgeImage[index].setVisible(false);
    }

    @Override
    public void showEdgeLight() {
        lightEdgeImage[0].setVisible(true);
        lightEdgeImage[1].setVisible(true);
        lightEdgeImage[2].setVisible(true);
        lightEdgeImage[3].setVisible(true);
    }

    @Override
    public void hideAllEdges() {
        // Hides only the white strips; the glow images are left as they are.
        for (int i = 0; i < 4; i ++) {
            edge[i].setVisible(false);
        }
    }

    @Override
    public void showOneEdge(Light_dir dir) {
        // The strip and its glow are shown together; one call shows at most one side.
        if (dir == Light_dir.left) {
            edge[0].setVisible(true);
            lightEdgeImage[0].setVisible(true);
        }
        if (dir == Light_dir.up) {
            edge[1].setVisible(true);
            lightEdgeImage[1].setVisible(true);
        }
        if (dir == Light_dir.right) {
            edge[2].setVisible(true);
            lightEdgeImage[2].setVisible(true);
        }
        if (dir == Light_dir.down) {
            edge[3].setVisible(true);
            lightEdgeImage[3].setVisible(true);
        }
    }

    @Override
    public void hideAllLights() {
        for (int i = 0; i < 4; i ++) {
            lightCornerImage[i].setVisible(false);
            lightEdgeImage[i].setVisible(false);
        }
    }

    @Override
    public void lightsStartBreath() {
        for (BGImage image1 : lightCornerImage) {
            // Snaps to the base alpha, then loops forever: up to full alpha over one second, back
            // down over one second. lightsStopBreath removes these endless actions.
            image1.addAction(Actions.sequence(
                    Actions.alpha(originLightAlpha),
                    Actions.forever(Actions.sequence(Actions.alpha(1, 1), Actions.alpha(originLightAlpha, 1)))));
        }
        for (BGImage image1 : lightEdgeImage) {
            image1.addAction(Actions.sequence(
                    Actions.alpha(originLightAlpha),
                    Actions.forever(Actions.sequence(Actions.alpha(1, 1), Actions.alpha(originLightAlpha, 1)))));
        }
    }

    @Override
    public void lightsStopBreath() {
        for (BGImage image1 : lightCornerImage) {
            // Clearing actions stops the loop at whatever alpha it had reached, so alpha is reset
            // afterwards.
            image1.clearActions();
            image1.setAlpha(originLightAlpha);
        }
        for (BGImage image1 : lightEdgeImage) {
            image1.clearActions();
            image1.setAlpha(originLightAlpha);
        }
    }


    /**
     * tile元素显示系统
     * ----------------------------------------------------------------------------------*/
    @Override
    public void setOneEdgesState(Light_dir dir, boolean b) {
        // Flags are stored by Light_dir ordinal and only take effect when showEdgesByState runs.
        isEdgeShow[dir.ordinal()] = b;
    }

    @Override
    public void showEdgesByState() {
        // Hide-all and initEdgePosAndSize come first, so each call starts from full-length hidden
        // edges. Without them, trims from earlier calls would build up and flags turned off would
        // stay visible.
        hideAllEdges();
        hideAllLights();
        initEdgePosAndSize();
        for (int i = 0; i < 4; i ++){
            if (isEdgeShow[i]) {
                showOneEdge(Light_dir.values()[i]);
            }
        }
        // Each pair of neighbouring shown sides is trimmed once at their shared corner. A block
        // with all four sides shown is trimmed at all four corners.
        if (isEdgeShow[0] && isEdgeShow[1]) {
            adjustAllEdgeWhenShow(Light_dir.values()[0],Light_dir.values()[1]);
        }
        if (isEdgeShow[1] && isEdgeShow[2]) {
            adjustAllEdgeWhenShow(Light_dir.values()[1],Light_dir.values()[2]);
        }
        if (isEdgeShow[2] && isEdgeShow[3]) {
            adjustAllEdgeWhenShow(Light_dir.values()[2],Light_dir.values()[3]);
        }
        if (isEdgeShow[0] && isEdgeShow[3]) {
            adjustAllEdgeWhenShow(Light_dir.values()[0],Light_dir.values()[3]);
        }
    }

    @Override
    public void setHelpCornerState(Light_dir dir1, Light_dir dir2) {
        // Maps a pair of sides to a helper-corner index: left-up 0, up-right 1, right-down 2,
        // left-down 3. It only sets flags to true; other pairs leave flags unchanged.
        if(dir1==Light_dir.left&&dir2==Light_dir.up)
            setOneHelpCornersState(0, true);
        if(dir1==Light_dir.up&&dir2==Light_dir.right)
            setOneHelpCornersState(1, true);
        if(dir1==Light_dir.right&&dir2==Light_dir.down)
            setOneHelpCornersState(2, true);
        if(dir1==Light_dir.left&&dir2==Light_dir.down)
            setOneHelpCornersState(3, true);

    }

    @Override
    public void setOneHelpCornersState(int index, boolean b) {
        isHelpCornerShow[index] = b;
    }

    @Override
    public void showHelpCornersByState() {
        for (int i = 0; i < 4; i ++){
            // Sets both showing and hiding from the flags.
            tileCorner[i].setVisible(isHelpCornerShow[i]);
        }
    }

    @Override
    public void hideAllHelpCorners() {
        for (int i = 0; i < 4; i ++) {
            tileCorner[i].setVisible(false);
        }
    }
}
