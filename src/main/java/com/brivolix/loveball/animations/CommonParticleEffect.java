package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A particle effect file (images from the given atlas) shown at the actor's position. It starts
 * when made.
 */
public class CommonParticleEffect extends Actor {
    private final ParticleEffect effect = new ParticleEffect();

    public CommonParticleEffect(String effectPath, TextureAtlas atlas) {
        effect.load(Gdx.files.internal(effectPath), atlas);
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
