// Stands in for BodyContactAdapter of the patched libGDX the game was written for (per-body contact callbacks).
package com.badlogic.gdx.physics.box2d;

/**
 * Contact callbacks for one body. Fixtures come in the contact's own order; isA is true when the
 * listener's body is fixture A's.
 */
public class BodyContactAdapter {

    public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
    }

    public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
    }

    public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA, Manifold oldManifold) {
    }

    public void postSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA, ContactImpulse impulse) {
    }
}
