package com.brivolix.loveball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * Passes the world's contacts on to the listeners kept per body. Fixtures keep the contact's
 * order; isA tells a listener that its body is fixture A's. B's listener is looked up only after
 * A's has run, so a listener removed by A's callback is skipped.
 */
public class WorldContactHandler implements ContactListener {

    private static final IdentityHashMap<Body, BodyContactAdapter> listeners = new IdentityHashMap<>();

    public static void setListener(Body body, BodyContactAdapter listener) {
        if (listener == null) {
            listeners.remove(body);
        } else {
            listeners.put(body, listener);
        }
    }

    /** Drops the listeners of the bodies of one world (a new level's world may already be in use). */
    public static void clear(World world) {
        Iterator<Body> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getWorld() == world) {
                iterator.remove();
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        BodyContactAdapter l = listeners.get(a.getBody());
        if (l != null) l.beginContact(contact, a, b, true);
        l = listeners.get(b.getBody());
        if (l != null) l.beginContact(contact, a, b, false);
    }

    @Override
    public void endContact(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        BodyContactAdapter l = listeners.get(a.getBody());
        if (l != null) l.endContact(contact, a, b, true);
        l = listeners.get(b.getBody());
        if (l != null) l.endContact(contact, a, b, false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        BodyContactAdapter l = listeners.get(a.getBody());
        if (l != null) l.preSolve(contact, a, b, true, oldManifold);
        l = listeners.get(b.getBody());
        if (l != null) l.preSolve(contact, a, b, false, oldManifold);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        BodyContactAdapter l = listeners.get(a.getBody());
        if (l != null) l.postSolve(contact, a, b, true, impulse);
        l = listeners.get(b.getBody());
        if (l != null) l.postSolve(contact, a, b, false, impulse);
    }
}
