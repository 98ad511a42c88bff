package com.brivolix.loveball.utils.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener with two hooks: touchDownEffect() when pressed, touchUpEffect() on a completed
 * click (released over the actor, not cancelled by a pan).
 */
public class LClickListener extends ClickListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (super.touchDown(event, x, y, pointer, button)) {
            touchDownEffect();
            return true;
        }
        return false;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        touchUpEffect();
    }

    public void touchDownEffect() {
    }

    public void touchUpEffect() {
    }
}
