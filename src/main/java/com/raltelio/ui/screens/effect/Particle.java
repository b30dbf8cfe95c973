/*
 * Wraps a libGDX ParticleEffect as a scene2d actor that plays the effect once, then resets and
 * hides it, drawing it with additive blending. On small screens (Global.isSmallScreen) no effect
 * is created, and act, clear and draw skip all effect work, so particleEffect can stay null there.
 * The static particleSpriteBatch is created by the first instance and shared by all.
 */
package com.raltelio.ui.screens.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raltelio.Global;

public class Particle extends Actor {
    public ParticleEffect particleEffect;
    public static SpriteBatch particleSpriteBatch;
    public boolean isCycle = false;
    public static String ribbonsFilePath = "particles/ribbons/ribbons", dotsFilePath = "particles/dots/dot";
    public static String ribbonsPngDir = "particles/ribbons", dotsPngDir = "particles/dots";
    /**
     * Uses the given effect as is, without loading it; on small screens the effect is dropped and
     * touch stays at its default.
     */
    public Particle(ParticleEffect effect) {
        if (!Global.isSmallScreen) {
            particleEffect = effect;
            particleEffect.setPosition(0, 0);
            if (particleSpriteBatch == null) particleSpriteBatch = new SpriteBatch();
            isCycle = false;
            setTouchable(Touchable.disabled);
        }
    }

    public Particle(String filePath, String pngDir) {
        init(filePath, pngDir);
        setTouchable(Touchable.disabled);
    }

    /**
     * A finished effect with isCycle false is reset and hidden, and because update only runs while
     * visible, a hidden particle stops advancing.
     */
    public void act(float dt) {
        if (!Global.isSmallScreen) {
            if (particleEffect.isComplete() && !isCycle) {
                particleEffect.reset();
                setVisible(false);
            }
            if (this.isVisible()) {
                particleEffect.update(dt);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (!Global.isSmallScreen) particleEffect.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!Global.isSmallScreen) {
            if (isVisible()) {
                int oldBlendSrc = batch.getBlendSrcFunc();
                int oldBlendDst = batch.getBlendDstFunc();
                // GL_SRC_ALPHA, GL_ONE adds the particle colour onto what is already drawn;
                // restoring the previous functions afterwards keeps later actors on the same batch
                // at their usual blending.
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                particleEffect.draw(batch);
                batch.setBlendFunction(oldBlendSrc, oldBlendDst);
            }
        }
    }

    public void init(String filePath, String pngDir) {
        if (!Global.isSmallScreen) {
            particleEffect = new ParticleEffect();
            // The first handle is the effect file and the second the directory its images load
            // from, both read as internal files.
            particleEffect.load(Gdx.files.internal(filePath), Gdx.files.internal(pngDir));
            particleEffect.setPosition(0, 0);
            if(particleSpriteBatch==null)particleSpriteBatch = new SpriteBatch();
            isCycle = false;
        }
    }

    public void reset(){}
}
