/*
 * Acts on the bodies AreaObject records in inside. Each world step pulls every tracked body toward
 * this body's world centre with a force proportional to its mass, and collects those already
 * closer than SWALLOW_DISTANCE. After the loop, collected bodies are dropped from inside and then
 * handled by type: a Ball is burst, a Zombie is left as is, anything else is removed through the
 * game panel. The picture spins with UI time rather than with the body's angle.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

/**
 * Whirlpool: pulls the dynamic bodies inside towards its centre and swallows those that reach it.
 * A swallowed ball is lost; other bodies are removed from the level.
 */
public class Vortex extends AreaObject {

    static final float PULL = 30, SWALLOW_DISTANCE = 0.3f;
    TextureRegion region = Assets.instance.game.findRegion("vortex");
    Rectangle bounds;
    float spin;
    /**
     * Swallowed bodies are collected here first so that inside is not modified while its entries
     * are being iterated.
     */
    Array<Body> swallowed = new Array<>();
    Vector2 tmp = new Vector2();

    public Vortex(Body body, GamePanel gamePanel) {
        super(body, gamePanel);
        bounds = localBounds();
    }

    @Override
    public void updateWorld(float delta) {
        Vector2 centre = body.getWorldCenter();
        for (ObjectIntMap.Entry<Body> e : inside.entries()) {
            tmp.set(centre).sub(e.key.getWorldCenter());
            // tmp points from the body to the centre. Example: a 2 kg body 1 m away gets a 60 N
            // pull (30 m/s² for any mass), while a body 0.2 m away is swallowed instead.
            if (tmp.len() < SWALLOW_DISTANCE) {
                swallowed.add(e.key);
            } else {
                tmp.nor().scl(PULL * e.key.getMass());
                e.key.applyForceToCenter(tmp, true);
            }
        }
        for (Body b : swallowed) {
            // Once removed from inside, the body is no longer pulled on later steps. A later
            // endContact for it finds no count and leaves no entry behind.
            inside.remove(b, 0);
            Object user = b.getUserData();
            if (user instanceof Ball) {
                ((Ball) user).bomb(false, null);
            } else if (!(user instanceof Zombie)) {
                gamePanel.removeObject(b);
            }
        }
        swallowed.clear();
    }

    @Override
    public void updateUI(float delta) {
        // Turns at 180 degrees per second of UI time. draw passes spin as the rotation, so the
        // body's own angle does not affect the picture.
        spin += delta * 180;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Vector2 p = body.getPosition();
        batch.draw(region, p.x + bounds.x, p.y + bounds.y, -bounds.x, -bounds.y, bounds.width, bounds.height,
                1, 1, spin);
    }
}
