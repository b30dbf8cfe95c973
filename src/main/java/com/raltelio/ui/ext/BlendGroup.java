/*
 * Draws the children with additive blending, where the source color times its alpha is added to
 * what is already drawn. Afterward it puts back the batch's previous blend factors so the actors
 * drawn later blend as before.
 */
package com.raltelio.ui.ext;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.raltelio.ui.screens.groups.BaseGroup;

public class BlendGroup extends BaseGroup {
    @Override
    public void draw(Batch batch, float parentAlpha) {
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        batch.setBlendFunction(src, dst);
    }
}
