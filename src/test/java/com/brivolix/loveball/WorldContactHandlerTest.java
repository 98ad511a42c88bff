/*
 * Tests WorldContactHandler, which sends Box2D begin and end contacts to listeners registered per
 * body with setListener. Each test builds a small world in which a ball falls onto a static box.
 * It records each listener call as "name phase isA" in a shared list and compares the exact order.
 * The tests also cover removing a listener during a callback, and clearing one world while another
 * keeps its listeners.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class WorldContactHandlerTest {

    /**
     * Shared by every listener in a test, so the order across bodies can be asserted as one
     * string.
     */
    private final List<String> calls = new ArrayList<>();

    /** A static box under a falling ball: Box2D makes the polygon fixture A. */
    private World world(Body[] bodies) {
        // Box2D.init loads the native library before any World is made.
        Box2D.init();
        // Gravity of -10 on y makes the ball fall, and the true flag lets resting bodies sleep.
        World world = new World(new Vector2(0, -10), true);
        world.setContactListener(new WorldContactHandler());
        BodyDef def = new BodyDef();
        bodies[0] = world.createBody(def);
        PolygonShape box = new PolygonShape();
        // Half extents of 2 and 0.5 put the box's top at y 0.5, so the ball of radius 0.2 at y 1
        // falls 0.3 m before touching it, well within one simulated second.
        box.setAsBox(2, 0.5f);
        // Density 0 suits the static ground; the ball gets density 1.
        bodies[0].createFixture(box, 0);
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(0, 1);
        bodies[1] = world.createBody(def);
        CircleShape circle = new CircleShape();
        circle.setRadius(0.2f);
        bodies[1].createFixture(circle, 1);
        return world;
    }

    private BodyContactAdapter recorder(final String name, final Body self) {
        return new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                // Each listener gets the contact's own fixture A and B unswapped; isA tells
                // whether the registered body is on side A.
                assertSame(contact.getFixtureA(), fixtureA);
                assertSame(isA ? fixtureA.getBody() : fixtureB.getBody(), self);
                calls.add(name + " begin " + isA);
            }

            @Override
            public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                calls.add(name + " end " + isA);
            }
        };
    }

    private void step(World world, int steps) {
        // Steps of 1/60 s with 8 velocity and 3 position iterations; 60 steps make one simulated
        // second.
        for (int i = 0; i < steps; i++) world.step(1 / 60f, 8, 3);
    }

    @Test
    public void bothListenersGetTheUnswappedFixturesWithTheirSide() {
        Body[] b = new Body[2];
        World world = world(b);
        WorldContactHandler.setListener(b[0], recorder("ground", b[0]));
        WorldContactHandler.setListener(b[1], recorder("ball", b[1]));
        step(world, 60);
        // Deactivating the ball removes its contact, which fires endContact for both listeners.
        b[1].setActive(false);
        // The box is fixture A, so the ground's listener is called first with true and the ball's
        // second with false, for both begin and end.
        assertEquals("[ground begin true, ball begin false, ground end true, ball end false]", calls.toString());
        // Listeners are cleared for this world before it is disposed.
        WorldContactHandler.clear(world);
        world.dispose();
    }

    @Test
    public void listenerRemovedByTheFirstCallbackOrWithItsWorldIsSkipped() {
        Body[] b = new Body[2];
        World world = world(b);
        final Body ball = b[1];
        WorldContactHandler.setListener(b[0], new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                calls.add("ground");
                // Removing the ball's listener inside the ground's beginContact must stop the
                // ball's call for this same contact.
                WorldContactHandler.setListener(ball, null);
            }
        });
        WorldContactHandler.setListener(ball, recorder("ball", ball));
        Body[] other = new Body[2];
        // A second world gets its own ground listener, which must outlive the clearing of the
        // first world.
        World next = world(other);
        WorldContactHandler.setListener(other[0], recorder("next", other[0]));
        step(world, 60);
        assertEquals("[ground]", calls.toString());

        WorldContactHandler.clear(world);
        world.dispose();
        step(next, 60);
        // Only the second world's listener fires, showing that clearing the first world did not
        // remove it.
        assertEquals("[ground, next begin true]", calls.toString());
        WorldContactHandler.clear(next);
        next.dispose();
    }
}
