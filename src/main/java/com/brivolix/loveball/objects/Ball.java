/*
 * Game ball bound to a Box2D body. The constructor swaps the body's fixture for a circle, applies
 * the variant chosen by type and registers a listener that explodes the ball on touching a "heart"
 * body. updateUI copies the body's position, angle and velocities each frame, switches from idle
 * to run on the first spin and feeds the animation that draw renders. bomb ends the ball: it marks
 * it boom, deactivates the body, plays the blast, may kill a zombie and asks the scene to check
 * for the level's end. The body's userData points back here so other objects can call bomb.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.animations.BallAnimation;
import com.brivolix.loveball.animations.NormalBallAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.BallAttribute;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Log;

public class Ball extends BaseObject {
    Vector2 position = new Vector2();
    Vector2 velocity = new Vector2();

    float rotation;

    float angularVelocity;

    /**
     * Moves from idle to run in updateUI and to boom in bomb; no code here sets contact or out.
     */
    public BallState state = BallState.idle;

    private Array<Zombie> zombieArray;

    private Array<BombListener> bombListenerArray = new Array<>();

    BodyContactAdapter contactListener = new BodyContactAdapter() {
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
            if (name != null && name.startsWith("heart")) {
                bomb(true, tmpBody);
            }
        }
    };

    TextureRegion region;

    /**
     * This initializer runs before the constructor body, which then range-checks the value.
     */
    int id = Configuration.settingData.getGoodId(1);

    BallAnimation ballAnimation;

    public Ball(Body body, GamePanel gamePanel, int type) {
        super(gamePanel);

        // An id of 0, a negative id or one above the number of ball goods falls back to 1 and is
        // saved to settings; for example 5 with 4 balls becomes 1.
        if (id <= 0 || id > Assets.instance.getGoodsNum(1)) {
            id = 1;
            Configuration.settingData.setBallId(1);
        }

        this.body = body;
        // Lets other contact handlers, such as those in AreaDanger and Border, cast userData to
        // Ball.
        body.setUserData(this);

        position.set(body.getPosition());
        // Keeps the loaded position but resets the angle to zero.
        body.setTransform(position, 0);

        this.gamePanel = gamePanel;

        ballAnimation = new NormalBallAnimation(id);

        region = Assets.instance.game.findRegion("ball_blue");

        WorldContactHandler.setListener(body, contactListener);

        // The loaded fixture is replaced, so density, friction, filter and restitution 0.15 come
        // from here; the shape is disposed once Box2D has copied it into the fixture.
        body.destroyFixture(body.getFixtureList().get(0));
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.21f);
        Fixture fixture = body.createFixture(circleShape, Constant.ball.density);
        circleShape.dispose();
        fixture.setFriction(Constant.ball.friction);
        fixture.setFilterData(BallAttribute.filter);
        fixture.setRestitution(0.15f);

        // Type 2 raises restitution on the new fixture, type 3 inverts gravity, and other types
        // keep the defaults.
        if (type == 2) {
            body.getFixtureList().get(0).setRestitution(Constant.ball_bouncy.restitution);
        } else if (type == 3) {
            // reversed gravity
            body.setGravityScale(-1f);
        }

        // Continuous collision keeps a fast ball from passing through thin bodies between steps.
        body.setBullet(true);
    }

    public void setZombieArray(Array<Zombie> zombieArray) {
        this.zombieArray = zombieArray;
    }

    @Override
    public void updateUI(float delta) {
        position.set(body.getPosition());
        rotation = body.getAngle() / MathUtils.PI * 180f;
        velocity.set(body.getLinearVelocity());
        angularVelocity = body.getAngularVelocity();

        // Only the first nonzero spin starts the run animation; later frames skip this because the
        // state is no longer idle.
        if (angularVelocity != 0 && state == BallState.idle) {
            state = BallState.run;

            ballAnimation.run(angularVelocity);
        }

        ballAnimation.update(position.x, position.y, rotation, delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.setColor(Color.WHITE);

        ballAnimation.draw(batch);
    }

    private void drawBallRegion(Batch batch) {
        batch.draw(region,
                position.x - 17.5f, position.y - 17.5f,
                17.5f, 17.5f,
                44, 47, 0.0125f, 0.0125f, rotation);
    }

    /**
     * With isZombie set, zombieBody must carry a Zombie as userData; touching a dead zombie leaves
     * the ball unchanged, so it can still explode later.
     */
    public void bomb(boolean isZombie, Body zombieBody) {
        // Calls after the ball has exploded do nothing.
        if (state != BallState.boom) {
            Zombie zombie = null;
            if (isZombie)
                zombie = (Zombie) zombieBody.getUserData();
            if (zombie != null && zombie.isDead()) {

            } else {
                Log.log("Ball", "bomb()");
                state = BallState.boom;

                // Deactivates the body before the effects so it stops colliding straight away.
                gamePanel.activeBody(body, false);

                ballAnimation.boom();
                if (zombie != null)
                    zombie.boom(true, id);

                // Detaching the listener stops later contacts from reaching this ball.
                WorldContactHandler.setListener(body, null);

                AudioProcess.playSound("bomb", 1f);

                // Runs last, after state is boom, so the end check sees the exploded ball.
                gamePanel.getScene().checkEnd();
            }


        }
    }

    public enum BallState {
        idle, run, contact, boom, out
    }

    public interface BombListener {
        void getPosition(Vector2 position);
    }
}
