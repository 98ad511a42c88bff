package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.rube.CustomProperties;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

/**
 * Wind area: every dynamic body inside is accelerated along the fan's local y axis, by the float
 * property "force" (m/s^2, default 20). Lines may be drawn over it.
 */
public class Fan extends AreaObject {

    float force = 20;
    TextureRegion region = Assets.instance.game.findRegion("fan");
    Rectangle bounds;

    public Fan(Body body, GamePanel gamePanel, CustomProperties properties) {
        super(body, gamePanel);
        Object value = properties.get("force");
        if (value instanceof Number) {
            force = ((Number) value).floatValue();
        }
        bounds = localBounds();
    }

    @Override
    public void updateWorld(float delta) {
        float angle = body.getAngle();
        float dx = -(float) Math.sin(angle), dy = (float) Math.cos(angle);
        for (ObjectIntMap.Entry<Body> e : inside.entries()) {
            float f = force * e.key.getMass();
            e.key.applyForceToCenter(dx * f, dy * f, true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
