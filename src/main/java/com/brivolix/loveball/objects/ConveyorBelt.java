package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.assets.Assets;

/**
 * Belt that carries what lies on it to the right at {@link #SPEED} m/s (set as the contacts'
 * tangent speed, which Box2D applies the same way whichever fixture is A).
 */
public class ConveyorBelt extends BaseObject {

    static final float SPEED = 2f;
    TextureRegion region = Assets.instance.game.findRegion("conveyor_belt");
    Rectangle bounds;

    public ConveyorBelt(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        bounds = localBounds();
        WorldContactHandler.setListener(body, new BodyContactAdapter() {
            @Override
            public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA, Manifold oldManifold) {
                super.preSolve(contact, fixtureA, fixtureB, isA, oldManifold);
                contact.setTangentSpeed(SPEED);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
