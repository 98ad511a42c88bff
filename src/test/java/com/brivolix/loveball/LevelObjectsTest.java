package com.brivolix.loveball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.objects.Ball;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

/** Each level object acting on the ball, in the running levels 3, 4 and 5. */
public class LevelObjectsTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /** Puts the ball, at rest, at a point of the running world; returns its velocity n frames later. */
    static Vector2 place(final GameScreen screen, final float x, final float y, int frames) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                Body ball = screen.gamePanel.getBall().getBody();
                ball.setTransform(x, y, 0);
                ball.setLinearVelocity(0, 0);
                ball.setAngularVelocity(0);
            }
        });
        GameHarness.frames(frames);
        return GameHarness.call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return screen.gamePanel.getBall().getBody().getLinearVelocity().cpy();
            }
        });
    }

    static Body named(GameScreen screen, String name) {
        Array<Body> bodies = new Array<>();
        screen.gamePanel.getWorld().getBodies(bodies);
        for (Body body : bodies) {
            if (name.equals(screen.gamePanel.getScene().getName(body))) {
                return body;
            }
        }
        return null;
    }

    static Vector2 ball(final GameScreen screen) {
        return GameHarness.call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return screen.gamePanel.getBall().getBody().getPosition().cpy();
            }
        });
    }

    @Test
    public void netFanConveyorBeltAndInkBottle() {
        final GameScreen screen = LevelPlay.open(1, 3);
        // A stroke down through the net stops at its top edge (y 7.6); it starts the world.
        LevelPlay.draw(screen, 4.5f, 8.2f, 4.5f, 7.0f);
        FloatArray line = screen.gamePanel.getPaintPanel().lines.getValueAt(0);
        assertTrue(line.get(line.size - 1) + 8.2f > 7.6f);
        GameHarness.frames(10);
        assertTrue("conveyor belt", ball(screen).x > 0.3f);
        assertTrue("fan", place(screen, 1.0f, 7.3f, 15).y > 0);
        place(screen, 4.0f, 8.2f, 90);
        assertEquals("net", 7.81f, ball(screen).y, 0.05f);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                screen.gamePanel.getPaintPanel().pen.write(5);
            }
        });
        place(screen, 3.0f, 5.5f, 30);
        assertEquals("ink bottle", 1f, screen.gamePanel.inkLeftPercent(), 0.001f);
    }

    @Test
    public void seesawAndMovingPlatform() {
        final GameScreen screen = LevelPlay.open(1, 4);
        final Body platform = GameHarness.call(new Callable<Body>() {
            @Override
            public Body call() {
                return named(screen, "move_platform_dynamic");
            }
        });
        LevelPlay.draw(screen, 5.2f, 6.5f, 5.7f, 6.5f);
        place(screen, 2.3f, 8.4f, 30);
        assertTrue("platform", platform.getPosition().x > 3.8f);
        float angle = GameHarness.call(new Callable<Float>() {
            @Override
            public Float call() {
                return named(screen, "seesaw").getAngle();
            }
        });
        assertTrue("seesaw", angle < -0.1f);
    }

    @Test
    public void warpGateAntiGravityAndVortex() {
        final GameScreen screen = LevelPlay.open(1, 5);
        LevelPlay.draw(screen, 5.2f, 6.5f, 5.7f, 6.5f);
        place(screen, 5.3f, 8.5f, 4);
        assertTrue("warp gate", ball(screen).dst(0.8f, 8.5f) < 0.5f);
        assertTrue("anti gravity", place(screen, 3.0f, 7.5f, 15).y > 0);
        place(screen, 3.6f, 1.5f, 60);
        assertEquals("vortex", Ball.BallState.boom, screen.gamePanel.getBall().state);
        assertFalse(LevelPlay.result(screen));
    }
}
