/*
 * Builds the rate dialog's title, tip and five star images, and sets when each star's animation
 * plays.
 */
package com.raltelio.ui.screens.groups.dialogs_sons;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raltelio.Assets;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.groups.dialogs.RateDialog;

public class RateDialogFlat extends RateDialog {
    @Override
    public void initDialogs() {
        mainLabelImage=new BGImage(Assets.rate_theme);
        mainGroup.addActor(mainLabelImage);
        mainLabelImage.setPositionByCenter(0,145);

        mainTipImage=new BGImage(Assets.rate_word);
        mainGroup.addActor(mainTipImage);
        mainTipImage.setPositionByCenter(0,17);

        background.setPositionByCenter(0,30);
        exit.setPositionByCenter(203,144);
        // Stars are untouchable so hit tests pass through them; indices run centre out: 0 at x 0,
        // then 1 and 2 at 70 and -70, then 3 and 4 at 140 and -140, all at y 87.
        stars = new BGImage[5];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = new BGImage(Assets.rate_star);
            stars[i].setTouchable(Touchable.disabled);
            mainGroup.addActor(stars[i]);
        }
        stars[0].setPositionByCenter(0,87);
        stars[1].setPositionByCenter(70,87);
        stars[2].setPositionByCenter(-70,87);
        stars[3].setPositionByCenter(140,87);
        stars[4].setPositionByCenter(-140,87);
    }

    @Override
    public void playStar(){
        // The second argument grows with distance from the centre, so the middle star gets 0 and
        // each mirrored pair shares 0.1 or 0.2.
        starAddAnimation(stars[0],0);
        starAddAnimation(stars[1],0.1f);
        starAddAnimation(stars[2],0.1f);
        starAddAnimation(stars[3],0.2f);
        starAddAnimation(stars[4],0.2f);
    }
}
