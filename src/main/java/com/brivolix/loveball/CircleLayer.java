/*
 * Animates a black nine-patch as an opening or closing screen transition. open() starts from a
 * small middle around a point, then widens the middle while the borders shrink, and removes the
 * actor when finished. close() centers a large middle on the screen, shrinks it to zero, and calls
 * the LayerListener. Both set the patch sizes and compute a per-frame step from outTime and the
 * travel distance. act() applies that step, and draw() renders the patch centered on the actor's
 * position.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Assets;

public class CircleLayer extends Actor {

    private float stateTime;
    private boolean start = false;
    private NinePatch circlePatch;
    /**
     * Remaining travel. open() counts it down and close() counts it up, each by half the step per
     * act call.
     */
    float distance = 480 * 2;
    private boolean hasShowFullADS = false;
    /**
     * 0 means opening and 1 means closing.
     */
    private int open = 0;
    private float outTime;
    /**
     * Step size in units per 1/60 s frame.
     */
    private float offset = 40;

    LayerListener listener;

    public CircleLayer(float outTime) {
        this.outTime = outTime;
        setTouchable(Touchable.disabled);
        circlePatch = new NinePatch(Assets.instance.ui.findRegion("circle_black"), 4, 4, 4, 4);
    }

    public void open(float sx, float sy) {
        // Starts with a total size of 1015 by 2015 and a 15-unit middle.
        circlePatch.setLeftWidth(500);
        circlePatch.setRightWidth(500);
        circlePatch.setTopHeight(1000);
        circlePatch.setBottomHeight(1000);
        circlePatch.setMiddleHeight(15);
        circlePatch.setMiddleWidth(15);
        open = 0;
        // A point outside the 480 by 800 area falls back to its center, (240, 400).
        if(sx > 480 || sx < 0) {
            sx = 480f / 2;
        }
        if (sy > 800 || sy < 0) {
            sy = 800f / 2;
        }
        start = true;

        setPosition(sx, sy);

        distance = Math.max(getY(), 480 * 2 - getY());
        // With outTime 1 and sy 400, distance = max(400, 560) = 560 and offset = 50 * 560 / 960 ≈
        // 29.2.
        offset = 50f / outTime  * distance  / (480 * 2);
    }

    public void setOutTime(float outTime) {
        this.outTime = outTime;
    }

    public void close(LayerListener listener) {
        this.listener = listener;

        start = true;
        circlePatch.setLeftWidth(10);
        circlePatch.setRightWidth(10);
        circlePatch.setTopHeight(10);
        circlePatch.setBottomHeight(10);
        circlePatch.setMiddleHeight(1000);
        circlePatch.setMiddleWidth(1000);
        open = 1;
        // Closing always centers on the screen, whatever point open() used. A 1000-unit middle
        // with 10-unit borders gives a 1020 total.
        setX(480f / 2);
        setY(HelloZombieGame.getViewport().getWorldHeight() / 2);
        distance = getY();

        // With outTime 1 and a world height of 800, distance is 400 and offset ≈ 20.8. At 60 fps
        // the middle reaches zero in about 48 frames.
        offset = 50f / outTime  * distance  / (480 * 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (start) {
            stateTime += delta;
            // Scaling by delta * 60 keeps the speed the same at other frame rates. At 1/60 s, dt
            // equals offset.
            float dt = offset * delta * 60;
            if (open == 0) {
                // Opening stops once distance drops below -200, or after 5 s of accumulated time,
                // whichever comes first. With distance 560 and offset 29.2, distance falls 14.6
                // per act call, so the first limit is passed after 53 calls.
                if (distance < -200 || stateTime > 5) {
                    start = false;
                    remove();
                }
                if (start) {
                    circlePatch.setMiddleWidth(circlePatch.getMiddleWidth() + dt);
                    circlePatch.setMiddleHeight(circlePatch.getMiddleHeight() + dt);
                    // Each border loses half the middle's gain, so the total size stays constant.
                    circlePatch.setBottomHeight(circlePatch.getBottomHeight() - dt / 2);
                    circlePatch.setTopHeight(circlePatch.getTopHeight() - dt / 2);
                    circlePatch.setLeftWidth(circlePatch.getLeftWidth() - dt / 2);
                    circlePatch.setRightWidth(circlePatch.getRightWidth() - dt / 2);

                }


                distance -= offset / 2;

                setOriginX(circlePatch.getTotalWidth() / 2);
                setOriginY(circlePatch.getTotalHeight() / 2);
            } else {

                if (start) {
                    circlePatch.setMiddleWidth(circlePatch.getMiddleWidth() - dt);
                    circlePatch.setMiddleHeight(circlePatch.getMiddleHeight() - dt);
                    circlePatch.setBottomHeight(circlePatch.getBottomHeight() + dt / 2);
                    circlePatch.setTopHeight(circlePatch.getTopHeight() + dt / 2);
                    circlePatch.setLeftWidth(circlePatch.getLeftWidth() + dt / 2);
                    circlePatch.setRightWidth(circlePatch.getRightWidth() + dt / 2);

                }

                // Closing ends when the middle width goes negative. It is clamped to zero and the
                // listener is notified, but the actor stays on the stage.
                if (circlePatch.getMiddleWidth() < 0) {
                    circlePatch.setMiddleWidth(0);
                    start = false;
                    if (listener != null) {
                        listener.end();
                    }
                }
                distance += offset / 2;

                setOriginX(circlePatch.getTotalWidth() / 2);
                setOriginY(circlePatch.getTotalHeight() / 2);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the batch tint to opaque white so the patch is drawn in its own colors.
        batch.setColor(1, 1, 1, 1);

        // Drawing from the position minus the origin centers the patch on (x, y), because act()
        // sets the origin to half the total size.
        circlePatch.draw(batch, getX() - getOriginX(), getY() - getOriginY(),
                getOriginX(), getOriginY(), circlePatch.getTotalWidth(), circlePatch.getTotalHeight(), 1, 1, 0);

    }


    public static interface LayerListener {
        void end();
    }
}
