package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.brivolix.loveball.GamePanel;

/**
 * A level object built around a body of the loaded scene; updated once per world step and once
 * per frame, and drawn in world units.
 */
public class BaseObject {

    protected Body body;
    protected GamePanel gamePanel;

    public BaseObject(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
    }

    public Body getBody() {
        return body;
    }

    public void updateWorld(float delta) {
    }

    public void updateUI(float delta) {
    }

    public void draw(Batch batch, float parentAlpha) {
    }

    /**
     * The body's fixtures' bounds in body coordinates.
     */
    protected Rectangle localBounds() {
        Rectangle r = null;
        Vector2 v = new Vector2();
        for (Fixture f : body.getFixtureList()) {
            Shape s = f.getShape();
            if (s instanceof CircleShape) {
                float rad = s.getRadius();
                Vector2 c = ((CircleShape) s).getPosition();
                r = merge(r, c.x - rad, c.y - rad);
                r = merge(r, c.x + rad, c.y + rad);
            } else if (s instanceof PolygonShape) {
                for (int i = 0; i < ((PolygonShape) s).getVertexCount(); i++) {
                    ((PolygonShape) s).getVertex(i, v);
                    r = merge(r, v.x, v.y);
                }
            }
        }
        return r == null ? new Rectangle() : r;
    }

    private static Rectangle merge(Rectangle r, float x, float y) {
        return r == null ? new Rectangle(x, y, 0, 0) : r.merge(x, y);
    }

    /**
     * Draws the region over the given body-local rectangle, following the body's pose.
     */
    protected void drawRegion(Batch batch, TextureRegion region, Rectangle local) {
        Vector2 p = body.getPosition();
        batch.draw(region, p.x + local.x, p.y + local.y, -local.x, -local.y, local.width, local.height,
                1, 1, body.getAngle() * 57.29578f);
    }
}
