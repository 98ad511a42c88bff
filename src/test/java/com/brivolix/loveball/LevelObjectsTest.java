package com.brivolix.loveball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.objects.Ball;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each level object acting on the ball, in the running levels 3, 4 and 5. */
public class LevelObjectsTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /** Puts the ball, at rest, at a point of the running world. */
    static void place(final GameScreen screen, final float x, final float y) {
        GameHarness.run(() -> {
            Body ball = screen.gamePanel.getBall().getBody();
            ball.setTransform(x, y, 0);
            ball.setLinearVelocity(0, 0);
            ball.setAngularVelocity(0);
        });
    }

    /** Waits until the ball's velocity or position meets the condition. */
    static void until(final GameScreen screen, final boolean velocity, final Condition condition) {
        GameHarness.waitFor(() -> {
            Body ball = screen.gamePanel.getBall().getBody();
            return condition.test(velocity ? ball.getLinearVelocity() : ball.getPosition());
        }, 30);
    }

    interface Condition {
        boolean test(Vector2 v);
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

    @Test
    public void netFanConveyorBeltAndInkBottle() {
        final GameScreen screen = LevelPlay.open(1, 3);
        // A stroke down through the net stops at its top edge (y 7.6); it starts the world.
        LevelPlay.draw(screen, 4.5f, 8.2f, 4.5f, 7.0f);
        FloatArray line = screen.gamePanel.getPaintPanel().lines.getValueAt(0);
        assertTrue(line.get(line.size - 1) + 8.2f > 7.6f);
        place(screen, 0.5f, 5.97f);
        until(screen, true, v -> v.x > 0.3f); // conveyor belt
        place(screen, 1.0f, 7.3f);
        until(screen, true, v -> v.y > 0.5f); // fan
        place(screen, 4.0f, 8.2f);
        until(screen, false, p -> Math.abs(p.y - 7.81f) < 0.02f); // net
        GameHarness.frames(30);
        assertEquals("net", 7.81f, GameHarness.call(() -> screen.gamePanel.getBall().getBody().getPosition().y), 0.02f);
        GameHarness.run(() -> screen.gamePanel.getPaintPanel().pen.write(5));
        final Body bottle = GameHarness.call(() -> named(screen, "ink_bottle"));
        place(screen, 3.0f, 5.5f);
        GameHarness.waitFor(() -> screen.gamePanel.inkLeftPercent() == 1, 30); // ink bottle
        assertEquals("100%", GameHarness.call(() -> ((Label) screen.uiPanel.getRoot().findActor("ink_label")).getText().toString()));
        // The used bottle's body is destroyed and no longer in the panel's list.
        GameHarness.frames(3);
        assertFalse(GameHarness.call(() -> screen.gamePanel.bodies.contains(bottle, true)));
    }

    @Test
    public void seesawAndMovingPlatform() {
        final GameScreen screen = LevelPlay.open(1, 4);
        final Body platform = GameHarness.call(() -> named(screen, "move_platform_dynamic"));
        LevelPlay.draw(screen, 5.2f, 6.5f, 5.7f, 6.5f);
        place(screen, 2.3f, 8.4f);
        final Body seesaw = GameHarness.call(() -> named(screen, "seesaw"));
        // The platform moves right from x 3.5 and the seesaw tips under the ball.
        GameHarness.waitFor(() -> platform.getPosition().x > 3.8f && seesaw.getAngle() < -0.1f, 30);
    }

    @Test
    public void warpGateAntiGravityAndVortex() {
        final GameScreen screen = LevelPlay.open(1, 5);
        LevelPlay.draw(screen, 5.2f, 6.5f, 5.7f, 6.5f);
        place(screen, 5.3f, 8.5f);
        until(screen, false, p -> p.dst(0.8f, 8.5f) < 0.5f); // warp gate
        place(screen, 3.0f, 7.5f);
        until(screen, true, v -> v.y > 0.5f); // anti gravity
        place(screen, 3.6f, 1.5f);
        assertFalse("vortex", LevelPlay.result(screen));
        assertEquals(Ball.BallState.boom, screen.gamePanel.getBall().state);
    }
}
