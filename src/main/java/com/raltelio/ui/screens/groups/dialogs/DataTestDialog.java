/*
 * Debug overlay that lists board and block-generation figures as small text labels, read from
 * static game state once when the dialog is built. getInstance creates it lazily and adds it to
 * GameStage. show only sets dataTestMode and makes it visible, so the figures are not refreshed
 * while it is open. hide drops the instance, so the next getInstance builds fresh labels. Three
 * common labels always come first, then Global.ABTest decides which extra labels follow, stacked
 * 30 units apart in a group raised 100 units.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.core.Playground;
import com.raltelio.core.builder.BitOperationHelper;
import com.raltelio.core.builder.BlockBuilderD;
import com.raltelio.core.loader.HardScoreBean;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.GameStage;

public class DataTestDialog extends BaseDialog {
    /**
     * Hides BaseDialog.mainGroup. init fills this field and the inherited one is never set here;
     * show and hide are overridden and do not touch the inherited one.
     */
    public Group mainGroup;
    public static DataTestDialog instance;
    BGImage bgMaskImage;
    /**
     * True between show and hide.
     */
    public static boolean dataTestMode;

    public DataTestDialog() {
        init();
    }

    /**
     * Counts cells equal to 1 on the current board, reading every row to the length of row 0.
     * Example: rows {1,0,1}, {0,0,0}, {1,1,0} give 4.
     */
    private int blockNum() {
        int blocknum = 0;

        int[][] arr = Playground.instance.currentState;
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[0].length; j++) {
                if (arr[i][j] == 1) {
                    blocknum++;
                }
            }
        }

        return blocknum;
    }

    /**
     * GameStage.instance must exist on the first call. Later calls return the same object without
     * adding it to the stage again.
     */
    public static DataTestDialog getInstance() {
        if (instance == null) {
            instance = new DataTestDialog();
            GameStage.instance.addActor(instance);
        }

        return instance;
    }

    private void initTest_A() {
    }

    /**
     * The ranges come from the top score at game start and that score's config entry, using
     * integer division. Example: topScore 900, low 60 and high 200 give low (270,330] and high
     * (800,1000].
     */
    private void initTest_B() {
        int topScore = ScoreControl.beginTopScore;
        HardScoreBean hardScoreBean = Assets.hardScoreBeans.getHardScoreConfigBean(topScore);
        int lowScore = hardScoreBean.getLow();
        int highScore = hardScoreBean.getHigh();

        Label keyLabel = new Label("hardScoreLow:(" + ((topScore / 3) - (lowScore / 2)) + "," + ((topScore / 3) + (lowScore / 2)) + "]    hardScoreHigh:(" + (topScore - (highScore / 2)) + "," + (topScore + (highScore / 2)) + "]", Global.labelStyle);
        keyLabel.setPosition(0, 90);
        keyLabel.setFontScale(0.3f);
        mainGroup.addActor(keyLabel);
    }

    /**
     * Ten labels continue the stack from y 90 to y 360. Each shows a BlockBuilderD or Global
     * static as it stands when the dialog is built.
     */
    private void initTest_C() {
        Label keyLabel_0 = new Label("hardScoreLow: " + BlockBuilderD.low, Global.labelStyle);
        keyLabel_0.setPosition(0, 90);
        keyLabel_0.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_0);

        Label keyLabel_1 = new Label("hardScoreMid: " + BlockBuilderD.mid, Global.labelStyle);
        keyLabel_1.setPosition(0, 120);
        keyLabel_1.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_1);

        Label keyLabel_2 = new Label("hardScoreHigh: " + BlockBuilderD.high, Global.labelStyle);
        keyLabel_2.setPosition(0, 150);
        keyLabel_2.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_2);

        Label keyLabel_3 = new Label("current loop:" + BlockBuilderD.randomStr, Global.labelStyle);
        keyLabel_3.setPosition(0, 180);
        keyLabel_3.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_3);

        Label keyLabel_4 = new Label("blockNum/judgeNum: " + " " + BlockBuilderD.blockNum + "/" + BlockBuilderD.judgeNum, Global.labelStyle);
        keyLabel_4.setPosition(0, 210);
        keyLabel_4.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_4);

        Label keyLabel_4_1 = new Label("degree: " + " " + BlockBuilderD.degree, Global.labelStyle);
        keyLabel_4_1.setPosition(0, 240);
        keyLabel_4_1.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_4_1);

        Label keyLabel_5 = new Label("influenceNum/offerNum: " + BlockBuilderD.influenceNum + "/" + BlockBuilderD.offerNum, Global.labelStyle);
        keyLabel_5.setPosition(0, 270);
        keyLabel_5.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_5);

        Label keyLabel_6 = new Label("curScoreBreakDeadNum: " + Global.curScoreBreakDeadNum, Global.labelStyle);
        keyLabel_6.setPosition(0, 300);
        keyLabel_6.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_6);

        Label keyLabel_6_1 = new Label("curScoreEasyDeadNum: " + Global.curScoreEasyDeadNum, Global.labelStyle);
        keyLabel_6_1.setPosition(0, 330);
        keyLabel_6_1.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_6_1);

        Label keyLabel_6_2 = new Label("curScoreHardDeadNum: " + Global.curScoreHardDeadNum, Global.labelStyle);
        keyLabel_6_2.setPosition(0, 360);
        keyLabel_6_2.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_6_2);
    }

    /**
     * Clears all children, leaves the stage and forgets the instance, so reopening always builds
     * new labels.
     */
    @Override
    public void hide(float duration) {
        dataTestMode = false;
        setVisible(false);
        instance = null;
        clear();
        remove();
    }

    public void init() {
        // The font and Global.labelStyle are created together on first use and shared after that.
        // Linear filtering smooths glyphs drawn at the 0.3 font scale every label uses.
        if (Assets.newFont == null) {
            Assets.newFont = new BitmapFont(Gdx.files.internal("font/tip_flat.fnt"), false);
            Assets.newFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Global.labelStyle = new Label.LabelStyle(Assets.newFont, new Color(1, 1, 1, 1));
        }

        mainGroup = new Group();
        mainGroup.setY(100);

        Label keyLabel_0 = new Label("abTest:" + Global.ABTest, Global.labelStyle);
        keyLabel_0.setPosition(0, 0);
        keyLabel_0.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_0);

        Label keyLabel_1 = new Label("blockNum:" + blockNum(), Global.labelStyle);
        keyLabel_1.setPosition(0, 30);
        keyLabel_1.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_1);

        // The board is packed into a long by blockToLong before checkEdgeNum reads it.
        Label keyLabel_2 = new Label("edgeNum:" + BitOperationHelper.checkEdgeNum(BitOperationHelper.blockToLong(Playground.instance.currentState)), Global.labelStyle);
        keyLabel_2.setPosition(0, 60);
        keyLabel_2.setFontScale(0.3f);
        mainGroup.addActor(keyLabel_2);

        // TEST_A adds nothing beyond the three common labels.
        if (Global.ABTest == Global.TEST_A) {
            initTest_A();
        }
        if (Global.ABTest == Global.TEST_B) {
            initTest_B();
        }
        if (Global.ABTest == Global.TEST_C) {
            initTest_C();
        }

        // The mask is added before mainGroup so the labels draw on top of it. It is not resized
        // here.
        this.addActor(bgMaskImage = new BGImage(Assets.maskImage));
        this.addActor(mainGroup);
    }

    /**
     * Labels keep the values read at construction; duration is not read.
     */
    @Override
    public void show(float duration) {
        dataTestMode = true;
        setVisible(true);
    }
}
