/*
 * Replaces a body's loaded fixtures with four sensor edges that frame the camera's visible area
 * plus a 0.2 margin. It explodes or destroys objects that reach those edges. The bounds come from
 * the camera's zoom and viewport size, so the camera must be set up before construction. Contacts
 * with "ball" bodies call Ball.bomb, and "heart" bodies are destroyed as zombies only while
 * Zombie.outDie is set.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;

public class Border extends BaseObject {
    Vector2 position;

    public Border(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;

        Array<Fixture> fixtures = new Array<>();
        // The fixtures are copied first so they can be destroyed without iterating the body's own
        // list while it shrinks.
        fixtures.addAll(body.getFixtureList());

        initBounds(fixtures);
    }

    private void initBounds(Array<Fixture> fixtures) {

        // Worked case: zoom 1 gives x = 0 and y = 0; with zoom 1.2 and viewportHeight 12, x = -0.6
        // and y = -1 - 0.2*2/2 = -1.2.
        float x = 3f - gamePanel.getCamera().zoom * 3f;
        float y = 5f - gamePanel.getCamera().zoom * 5f;

        y -= (gamePanel.getCamera().zoom - 1) * (gamePanel.getCamera().viewportHeight - 10f) / 2;

        float x2 = x + gamePanel.getCamera().viewportWidth * gamePanel.getCamera().zoom;
        float y2 = y + gamePanel.getCamera().viewportHeight * gamePanel.getCamera().zoom;
        // With the body at the origin and zero angle, the edge coordinates below are world
        // coordinates.
        body.setTransform(0, 0, 0);

        for (Fixture temp : fixtures) {
            body.destroyFixture(temp);
        }

        FixtureDef fixtureDef = new FixtureDef();
        // Sensor edges report contacts without pushing bodies back.
        fixtureDef.isSensor = true;

        EdgeShape shape = new EdgeShape();
        fixtureDef.shape = shape;

        // The edges sit 0.2 units outside the view, so a body is out of sight before it touches
        // one.
        float o = 0.2f;
        //left
        shape.set(x - o, y - o, x - o, y2 + o);
        body.createFixture(fixtureDef);
        //down
        shape.set(x - o, y - o, x2 + o, y - o);
        body.createFixture(fixtureDef);
        //right
        shape.set(x2 + o, y - o, x2 + o, y2 + o);
        body.createFixture(fixtureDef);
        //top
        shape.set(x - o, y2 + o, x2 + o, y2 + o);
        body.createFixture(fixtureDef);
        shape.dispose();


        WorldContactHandler.setListener(body, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                super.beginContact(contact, fixtureA, fixtureB, isA);
                Body tmpBody;
                if (isA) {
                    tmpBody = fixtureB.getBody();
                } else {
                    tmpBody = fixtureA.getBody();
                }

                String name = gamePanel.getScene().getName(tmpBody);
                // Balls explode and heart bodies are cast to Zombie and destroyed (while
                // Zombie.outDie holds); other names pass through.
                if (name != null) {
                    if (name.startsWith("ball")) {
                        ((Ball) tmpBody.getUserData()).bomb(false, null);
                    } else if (name.startsWith("heart") && Zombie.outDie) {
                        ((Zombie) tmpBody.getUserData()).boom(false, 1);
                    }
                }
            }
        });
    }
}
