/*
 * Turns one level body into a zombie and drives its look each frame. The constructor replaces the
 * body's first fixture with a box whose size, body type, sensor flag and collision filter depend
 * on type and on whether the chapter makes zombies touchable. Touchable walkers also get a small
 * jointed sensor body and a smoke animation. updateUI syncs the body pose and picks idle, scared
 * or sliding (smooth) from speed and nearby active balls. boom moves the zombie to the final boom
 * or out state, which drawZombieBoom paints. setBallArray must run before the first updateUI.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.rube.WorldData;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.animations.FlyZombieAnimation;
import com.brivolix.loveball.animations.StandZombieAnimation;
import com.brivolix.loveball.animations.ZombieAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.attributes.ZombieAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Log;

public class Zombie extends BaseObject {
    public static boolean outDie = true;
    /**
     * Created only for touchable walking zombies, so every use checks it for null.
     */
    CommonAnimation zombieSomkeAnimation;
    Vector2 tmpVector2 = new Vector2();

    private ZombieListener zombieListener;

    Array<Ball> ballArray;

    Vector2 position;
    Vector2 bodyLinearVelocity;
    float angularVelocity;
    float rotation;

    String bodyName;

    ZombieBoom zombieBoom;

    ZombieAnimation zombieAnimation;
    TextureRegion region;

    ZombieState zombieState = ZombieState.none;

    /**
     * Non-null only after initZombieAngleLimited, which runs only for touchable walking zombies.
     */
    Body jointBody;

    int type = 1;
    /**
     * True when GameInfo.chapter is zero or less; it picks the box, the collision filter, and
     * whether the joint and smoke are set up.
     */
    boolean zombieTouchable;

    private boolean dead = false;
    /**
     * Count of open contacts on jointBody's sensor; smoke is drawn only while it is above zero.
     */
    int bodyContactNum;

    public Zombie(Body body, String bodyName, GamePanel gamePanel, int type, WorldData boomData) {
        super(gamePanel);
        this.body = body;
        this.gamePanel = gamePanel;
        this.bodyName = bodyName;
        this.type = type;

        body.setUserData(this);

        region = Assets.instance.game.findRegion("heart");

        position = body.getPosition();
        bodyLinearVelocity = body.getLinearVelocity();

        //destroy the original fixture
        body.destroyFixture(body.getFixtureList().get(0));

        PolygonShape polygonShape = new PolygonShape();

        if (GameInfo.chapter <= 0) {
            zombieTouchable = true;
        } else {
            zombieTouchable = false;
        }

        if (type == 1) {// 行走殭屍
            if (zombieTouchable) {
                // This box spans y 0 to 0.8 from the origin and the body moves down 0.25, so in
                // the world it spans y minus 0.25 to y plus 0.55, the same as the untouchable box
                // below.
                polygonShape.set(new float[]{-0.08f, 0f, 0.11f, 0f, 0.15f, 0.8f, -0.15f, 0.8f});
                this.body.setTransform(this.body.getPosition().x, this.body.getPosition().y - 0.25f, this.body.getAngle());

                initZombieAngleLimited();
                initZombieSmokeAnimation();
            } else {
                // Rotation is locked here because untouchable walkers get no angle-limiting joint.
                polygonShape.set(new float[]{-0.1f, -0.25f, 0.2f, -0.25f, 0.2f, 0.55f, -0.1f, 0.55f});

                body.setFixedRotation(true);
            }

        } else if (type == 2) {// 飛行殭屍
            polygonShape.set(new float[]{-0.15f, -0.28f, 0.25f, -0.28f, 0.25f, 0.7f, -0.15f, 0.7f});
        }

        Fixture fixture = this.body.createFixture(polygonShape, Constant.zombie.density);
        polygonShape.dispose();
        fixture.setFriction(Constant.zombie.friction);



        if (zombieTouchable) {
            fixture.setFilterData(ZombieAttribute.filter);
        } else {
            fixture.setFilterData(ZombieAttribute.filter_no_touch);
        }

        // Walkers are solid dynamic bodies; flyers are static sensors, which report overlaps but
        // never push or get pushed.
        if (type == 1) {// 行走殭屍
            body.setType(BodyDef.BodyType.DynamicBody);
            zombieAnimation = new StandZombieAnimation();
            body.getFixtureList().get(0).setSensor(false);
        } else if (type == 2) {// 飛行殭屍
            body.setType(BodyDef.BodyType.StaticBody);
            zombieAnimation = new FlyZombieAnimation();
            body.getFixtureList().get(0).setSensor(true);
        }

        // These boxes reach about 0.25 below the body origin, while the touchable walker's box
        // starts at the origin, so the drawing is shifted down to match.
        if (type == 2 || (type == 1 && !zombieTouchable)) {
            zombieAnimation.setOffset(0.06f, -0.255f);
        }

        zombieBoom = new ZombieBoom(gamePanel, type, boomData);


        // Initial facing comes from the spawn x: beyond 3 world units the zombie faces left.
        if (position.x > 3) {
            zombieAnimation.faceLeft(true);
        } else {
            zombieAnimation.faceLeft(false);
        }

        zombieState = ZombieState.idle;
        zombieAnimation.idle();


        // Only touchable walkers have jointBody at this point; the listener adds one per begin and
        // subtracts one per end.
        if (jointBody != null) {
            WorldContactHandler.setListener(jointBody, new BodyContactAdapter() {
                @Override
                public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                    super.beginContact(contact, fixtureA, fixtureB, isA);
                    bodyContactNum++;
                }

                @Override
                public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                    super.endContact(contact, fixtureA, fixtureB, isA);
                    bodyContactNum--;
                }
            });
        }
    }

    /**
     * Pins a sensor circle of radius 0.1 to the body origin with a revolute joint limited to plus
     * or minus 0.15707964 rad, which is pi/20 or 9 degrees. The circle has fixed rotation, so the
     * zombie can tilt at most 9 degrees either way. For a touchable walker the origin is the
     * bottom edge of the box, so the sensor sits at its feet.
     */
    public void initZombieAngleLimited() {
        jointBody = gamePanel.createBody(new BodyDef());
        jointBody.setType(BodyDef.BodyType.DynamicBody);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.1f);
        jointBody.createFixture(circleShape, 0.05f);
        circleShape.dispose();
        jointBody.getFixtureList().get(0).setSensor(true);
        jointBody.setFixedRotation(true);
        jointBody.setTransform(this.body.getPosition(), 0);

        System.out.println("scene bodies-------->" + gamePanel.getScene());

        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.bodyA = body;
        revoluteJointDef.bodyB = jointBody;
        revoluteJointDef.localAnchorA.set(0, 0);
        revoluteJointDef.localAnchorB.set(0, 0);
        revoluteJointDef.upperAngle = 0.15707964f;// The upper angle in radians.
        revoluteJointDef.lowerAngle = -0.15707964f;// The lower angle in radians.
        revoluteJointDef.enableLimit = true;
        gamePanel.getWorld().createJoint(revoluteJointDef);
    }

    /**
     * Builds the smoke skeleton once and loops its animation on track 0; it advances and draws
     * only in the smooth state.
     */
    private void initZombieSmokeAnimation() {
        if (zombieSomkeAnimation == null) {
            zombieSomkeAnimation = new CommonAnimation("animations/smoke.skel", 1f / 160f, "smoke");
            zombieSomkeAnimation.getState().setAnimation(0, "animation", true);
        }
    }

    public void setBallArray(Array<Ball> ballArray) {
        this.ballArray = ballArray;
    }


    /**
     *  判断是否已击败
     */
    public boolean isDead() {
        return dead;
    }

    /**
     * dead is set first, so isDead is true even when a state check below returns early. A ball hit
     * deactivates the body and jointBody, records the position and plays the explosion; any other
     * call switches to out and has the scene run checkEnd. A repeat call of the same kind returns
     * before redoing its state work.
     */
    public void boom(boolean isball, int ballId) {
        dead = true;
        Log.log("Zombie", "boom()");

        if (isball) {
            gamePanel.activeBody(body, false);

            if (jointBody != null) {
                gamePanel.activeBody(jointBody, false);
            }
        }

        //判斷是否被球擊中
        if (!isball) {//未被球擊中
            if (zombieState == ZombieState.out) {//目前已 out狀
                return;
            }
            zombieState = ZombieState.out;
        } else {
            if (zombieState == ZombieState.boom) {//目前爆炸狀
                return;
            }
            zombieState = ZombieState.boom;
            gamePanel.setLastZombieBoomPosition(position);

            boomAnimation(ballId);
        }

        if (!isball) {
            gamePanel.getScene().checkEnd();
        }
    }

    /**
     * 殭屍boom動畫
     */
    private void boomAnimation(int ballId) {
        zombieAnimation.boom(ballId);

        gamePanel.activeBody(body, false);

        // Ball ids 2 and 3 play only the zombie's own boom animation, with no ZombieBoom load and
        // no vibration.
        if (ballId != 2 && ballId != 3) {
            // postRunnable runs the load on the render thread before the next frame, not inside
            // this call.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    zombieBoom.load(position);
                }
            });
            gamePanel.vibrate();
        }
    }

    public Vector2 getPosition() {
        return position;
    }

    @Override
    public void updateUI(float delta) {
        super.updateUI(delta);
        // Copied in place, so the vector returned by getPosition follows the body.
        position.set(body.getPosition());
        rotation = body.getAngle() / MathUtils.PI * 180f;
        angularVelocity = body.getAngularVelocity();

        zombieAnimation.update(position.x, position.y, rotation, delta);

        if (zombieSomkeAnimation != null && zombieState == ZombieState.smooth) {
            zombieSomkeAnimation.act(delta);
        }

        checkScared();
    }

    /**
     * Active balls to the right count against all the others, inactive balls included, and a tie
     * faces left. One active ball on the right plus one inactive ball gives 1 to 1, so the zombie
     * faces left.
     */
    public void checkFaceLeft() {
        int leftNum = 0;
        int rightNum = 0;

        for (Ball ball : ballArray) {
            if (ball.getBody().getPosition().x > position.x && ball.getBody().isActive()) {
                rightNum++;
            } else {
                leftNum++;
            }
        }

        if (leftNum >= rightNum) {
            zombieAnimation.faceLeft(true);
        } else {
            zombieAnimation.faceLeft(false);
        }
    }

    /**
     * Checks states in priority order. Horizontal speed of 0.4 or more is sliding and faces the
     * direction of travel; otherwise an active ball within 2 units means scared; otherwise idle.
     * The animation is called only on a state change, so a running clip is not restarted every
     * frame, and boom and out are never left here.
     */
    public void checkScared() {
        if (zombieState == ZombieState.boom || zombieState == ZombieState.out) {
            return;
        }

        boolean smooth = false;
        boolean scared = false;

        if (Math.abs(this.body.getLinearVelocity().x) >= 0.4f) {
            smooth = true;
        } else {
            for (Ball ball : ballArray) {
                if (ball.getBody().isActive() &&
                        ball.getBody().getPosition().sub(position).len() <= 2) {
                    scared = true;
                }
            }
        }

        if (smooth) {
            if (this.body.getLinearVelocity().x > 0) {
                zombieAnimation.faceLeft(false);
            } else {
                zombieAnimation.faceLeft(true);
            }

            if (zombieState != ZombieState.smooth) {
                zombieAnimation.smooth();
                zombieState = ZombieState.smooth;
            }
        } else if (scared) {
            if (zombieState != ZombieState.scared) {
                zombieAnimation.scared();
                zombieState = ZombieState.scared;
            }
            checkFaceLeft();
        } else {
            if (zombieState != ZombieState.idle) {
                zombieAnimation.idle();
                zombieState = ZombieState.idle;
            }
            checkFaceLeft();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        zombieAnimation.draw(batch);

        zombieSmokeAnimationDraw(batch, parentAlpha);
    }

    /**
     * Smoke shows only while sliding, when the smoke animation exists and the sensor touches
     * something. Its size is speed squared over 6: speed 1 gives about 0.17, and from about 1.55
     * upward it stays at 0.4.
     */
    protected void zombieSmokeAnimationDraw(Batch batch, float parentAlpha) {
        if (zombieState == ZombieState.smooth && zombieSomkeAnimation != null &&
                 bodyContactNum > 0) {
            float scale = Math.min(bodyLinearVelocity.len2() / 6f, 0.4f);
            float presentRotation = zombieSomkeAnimation.getRotation();
            float xOffset;
            float targetRotation;

            if (bodyLinearVelocity.x > 0) {
                xOffset = -0.08f;
                // Rightward motion puts the smoke 0.08 behind and mirrors the angle; a flat
                // rightward velocity (angle 0) gives (360 + 180) % 360 = 180.
                targetRotation = (360f - (bodyLinearVelocity.angle() - 180f)) % 360f;

                // When the flip changes, the rotation jumps straight to the target instead of
                // easing across the mirrored range.
                if (!zombieSomkeAnimation.getSkeleton().getFlipY()) {
                    zombieSomkeAnimation.getSkeleton().setFlipY(true);
                    presentRotation = targetRotation;
                }
            } else {
                xOffset = 0.11f;
                // For leftward motion the smoke sits at x plus 0.11; a flat leftward velocity
                // (angle 180) gives 0.
                targetRotation = (bodyLinearVelocity.angle() - 180f) % 360f;

                if (zombieSomkeAnimation.getSkeleton().getFlipY()) {
                    zombieSomkeAnimation.getSkeleton().setFlipY(false);
                    presentRotation = targetRotation;
                }
            }

            zombieSomkeAnimation.getSkeleton().getRootBone().setScale(scale);
            zombieSomkeAnimation.setPosition(position.x + xOffset, position.y);
            // Each draw closes a quarter of the remaining gap: going from 0 toward 20 gives 5,
            // then 8.75.
            zombieSomkeAnimation.setRotation(presentRotation + (targetRotation - presentRotation) / 4f);

            zombieSomkeAnimation.draw(batch, parentAlpha);
        }
    }

    /**
     * A separate entry point from draw, so the caller decides when the effect is painted; it
     * paints only in boom or out.
     */
    public void drawZombieBoom(Batch batch, float parentAlpha) {
        if (zombieState == ZombieState.boom || zombieState == ZombieState.out) {
            zombieBoom.draw(batch, parentAlpha);
        }
    }

    public static interface ZombieListener {
        public void getPosition(Vector2 point);
    }

    /**
     * States set by the constructor, boom and checkScared; none holds only until the constructor
     * sets idle.
     */
    enum ZombieState {
        none,
        idle, //閒置狀態
        scared,//受驚嚇狀態
        boom,//爆炸狀態
        out,//離開狀態
        smooth //滑行狀態
    }
}
