/*
 * Builds the game-over dialog: a title group, the score with its caption, and the previous best
 * with its caption, all placed by centre offsets. Whether the run set a record is decided once in
 * initDialog and passed to updateComponents, which hides the best-score pieces, swaps the title
 * and picks the score label's position and scale. On screens not flagged small it also creates two
 * ribbon particle effects that playNewScoreParticle restarts.
 */
package com.raltelio.ui.screens.groups.dialogs_sons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.EffectImageNumberLabel;
import com.raltelio.ui.screens.effect.Particle;
import com.raltelio.ui.screens.groups.dialogs.GameOverDialog;

public class GameOverDialogFlat extends GameOverDialog {
    @Override
    public void initDialog() {
        // Strictly greater: equalling the stored best is not a record, so the best-score caption
        // and label stay visible.
        boolean newScore = ScoreControl.currentScore > ScoreControl.lastTopScore;
        great_group.setPosition(0,310,Align.center);
        if(newScore)
            titleImage=new BGImage(Assets.newRecordSprite);
        else
            titleImage=new BGImage(Assets.over_greatJob);
        titleImage.setPosition(0,0,Align.center);
        great_group.addActor(titleImage);

        score_word_image=new BGImage(Assets.over_score_word);
        score_word_image.setPosition(0,188,Align.center);
        mainGroup.addActor(score_word_image);

        scoreLabel=new EffectImageNumberLabel(0,1);
        scoreLabel.setScale(1f);
        mainGroup.addActor(scoreLabel);

        topWordImage = new BGImage(Assets.over_top_word);
        topWordImage.setPosition(0,5,Align.center);
        mainGroup.addActor(topWordImage);

        topScoreLabel=new EffectImageNumberLabel(ScoreControl.lastTopScore,2);
        topScoreLabelPos= new Vector2(0,-82);
        topScoreLabel.setPositionByCenter(topScoreLabelPos.x,topScoreLabelPos.y);
        topScoreLabel.setScale(1f);
        mainGroup.addActor(topScoreLabel);

        initNewRecordRibbons();

        // Must run before the next line, because it is what assigns scoreLabelPosition; for a
        // record that is (0,-29) at scale 1.4, otherwise (0,99) at scale 1.
        updateComponents(newScore);
        scoreLabel.setPositionByCenter(scoreLabelPosition.x,scoreLabelPosition.y);
    }


    /**
     * Stays null on small screens, so every use has to keep the same isSmallScreen guard that the
     * two methods below use.
     */
    protected Particle[] ribbons;
    protected void initNewRecordRibbons() {
        if(Global.isSmallScreen)return;
        ribbons = new Particle[2];
        for (int i = 0; i < ribbons.length; i++) {
            ribbons[i] = new Particle(Particle.ribbonsFilePath,Particle.ribbonsPngDir);
            addActor(ribbons[i]);
        }
        ribbons[0].particleEffect.setPosition(0,650);
        ribbons[1].particleEffect.setPosition(480,650);
    }

    @Override
    protected void playNewScoreParticle() {
        if(Global.isSmallScreen)return;
        ribbons[0].setVisible(true);
        ribbons[1].setVisible(true);
        ribbons[0].reset();
        ribbons[1].reset();
        ribbons[0].particleEffect.start();
        ribbons[1].particleEffect.start();
    }

    @Override
    protected void updateComponents(boolean newScore) {
        topWordImage.setVisible(!newScore);
        topScoreLabel.setVisible(!newScore);
        if(newScore){
            titleImage.setDrawable(Assets.newRecordSprite);
            // Moves the caption from y 188, set in initDialog, to 158 while the best-score caption
            // and label are hidden.
            score_word_image.setPosition(0, 158, Align.center);
            scoreLabelPosition = new Vector2(0,-29);
            scoreLabel.setScale(1.4f);
        }else{
            titleImage.setDrawable(Assets.over_greatJob);
            scoreLabelPosition = new Vector2(0,99);
            scoreLabel.setScale(1f);
        }
    }
}
