package com.brivolix.loveball.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;

/**
 * An object that acts on the dynamic bodies touching it; keeps them in {@link #inside}.
 */
class AreaObject extends BaseObject {

    final ObjectIntMap<Body> inside = new ObjectIntMap<>();

    AreaObject(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        WorldContactHandler.setListener(body, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                super.beginContact(contact, fixtureA, fixtureB, isA);
                Body other = isA ? fixtureB.getBody() : fixtureA.getBody();
                if (other.getType() == BodyDef.BodyType.DynamicBody) {
                    inside.getAndIncrement(other, 0, 1);
                    enter(other);
                }
            }

            @Override
            public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                super.endContact(contact, fixtureA, fixtureB, isA);
                Body other = isA ? fixtureB.getBody() : fixtureA.getBody();
                if (inside.getAndIncrement(other, 0, -1) <= 1) {
                    inside.remove(other, 0);
                }
            }
        });
    }

    /**
     * Called inside the world step when a dynamic body starts touching the object.
     */
    void enter(Body other) {
    }

    /**
     * Stops acting on bodies and queues the object's removal from the level.
     */
    void removeSelf() {
        WorldContactHandler.setListener(body, null);
        inside.clear();
        gamePanel.removeObject(body);
    }
}
