/*
 * Catches touches for drawing. hit() claims every point regardless of bounds, so the actor
 * receives any touch that nothing above it takes. The listener forwards down, drag and up to a
 * PaintControllerListener. Only pointer 0 is accepted, and scene2d sends drag and up only for a
 * pointer whose touchDown returned true, so extra fingers never reach the listener.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Invisible actor covering the whole stage under the UI; passes the first finger's touches, in
 * stage coordinates, to its listener.
 */
public class PaintController extends Actor {

    PaintControllerListener listener;

    public PaintController() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false keeps this pointer's later drag and up away from here. Those
                // callbacks assume the listener set at touchDown is still set.
                if (pointer != 0 || listener == null) {
                    return false;
                }
                listener.touchDown(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                listener.touchDragged(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                listener.touchUp(x, y);
            }
        });
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returns this actor for any coordinates; it returns null only when a touchable hit is
        // asked and the actor is not enabled.
        return touchable && getTouchable() != Touchable.enabled ? null : this;
    }

    public void setListener(PaintControllerListener listener) {
        this.listener = listener;
    }

    public interface PaintControllerListener {
        void touchDown(float x, float y);

        void touchDragged(float x, float y);

        void touchUp(float x, float y);
    }
}
