/*
 * Level area that on each world update pushes every body counted as inside it with a force
 * opposite gravity and twice its weight, so gravity's net pull on it is reversed; it draws the
 * anti_gravity region over its local bounds. Which bodies are inside is kept by AreaObject.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

/**
 * Area that reverses gravity for every dynamic body inside it.
 */
public class AntiGravity extends AreaObject {

    TextureRegion region = Assets.instance.game.findRegion("anti_gravity");
    Rectangle bounds;

    public AntiGravity(Body body, GamePanel gamePanel) {
        super(body, gamePanel);
        bounds = localBounds();
    }

    @Override
    public void updateWorld(float delta) {
        Vector2 g = gamePanel.getWorld().getGravity();
        for (ObjectIntMap.Entry<Body> e : inside.entries()) {
            // For mass m and gravity scale s the force is -2·m·s·g, which with the m·s·g gravity
            // applies nets -m·s·g; m=2, s=1, g=(0,-10) gives force (0,40), net (0,-20).
            float f = -2 * e.key.getMass() * e.key.getGravityScale();
            e.key.applyForceToCenter(g.x * f, g.y * f, true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
