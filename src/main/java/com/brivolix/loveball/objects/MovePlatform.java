/*
 * Moves the body back and forth along its own x axis, measured from where the body stands when the
 * constructor runs. The constructor reads the two properties, stores the start point and the axis
 * direction once, and sets the first velocity. After that, each world step works out how far along
 * the axis the body is and reverses direction at either end. Drawing uses fixture bounds taken
 * once at construction.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.rube.CustomProperties;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

/**
 * Kinematic platform going back and forth along its local x axis from where it starts: float properties
 * "distance" (m, default 2) and "speed" (m/s, default 1).
 */
public class MovePlatform extends BaseObject {

    float distance = 2, speed = 1;
    int direction = 1;
    Vector2 start = new Vector2(), axis = new Vector2(), tmp = new Vector2();
    TextureRegion region = Assets.instance.game.findRegion("move_platform");
    Rectangle bounds;

    public MovePlatform(Body body, CustomProperties properties, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        distance = number(properties.get("distance"), distance);
        speed = number(properties.get("speed"), speed);
        start.set(body.getPosition());
        axis.set(1, 0).rotateRad(body.getAngle());
        body.setLinearVelocity(axis.x * speed, axis.y * speed);
        bounds = localBounds();
    }

    private static float number(Object value, float otherwise) {
        return value instanceof Number ? ((Number) value).floatValue() : otherwise;
    }

    @Override
    public void updateWorld(float delta) {
        // Signed distance of the body from start along the axis. Example: start (0,0), axis (1,0),
        // position (2.1,0.3) gives along 2.1. That is at least distance 2, so direction becomes
        // -1. Any value strictly between 0 and distance keeps the current direction.
        float along = tmp.set(body.getPosition()).sub(start).dot(axis);
        if (along >= distance) {
            direction = -1;
        } else if (along <= 0) {
            direction = 1;
        }
        // The velocity is set again every step, but reversal only happens once an end has been
        // reached. So the body can pass 0 or distance by up to one step's travel before it turns.
        body.setLinearVelocity(axis.x * speed * direction, axis.y * speed * direction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
