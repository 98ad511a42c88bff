/*
 * The actor is remembered in touchDown before the base class calls touchDownEffect(), which saves
 * its scale and shrinks it; touchUp restores that scale and forgets the actor.
 */
package com.brivolix.loveball.utils.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

/**
 * Button listener: the pressed actor shrinks to 90% about its centre until released.
 */
public class ButtonListener extends LClickListener {

    private Actor button;
    private float scaleX, scaleY;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Must be set before super, because super's touchDown calls touchDownEffect(), which reads
        // it.
        this.button = event.getListenerActor();
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (this.button != null) {
            this.button.setScale(scaleX, scaleY);
            // Cleared so a second touchUp restores nothing.
            this.button = null;
        }
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void touchDownEffect() {
        if (button != null) {
            scaleX = button.getScaleX();
            scaleY = button.getScaleY();
            // The centre origin makes the shrink stay centred on the actor.
            button.setOrigin(Align.center);
            button.setScale(scaleX * 0.9f, scaleY * 0.9f);
        }
    }
}
