package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.brivolix.loveball.assets.Assets;

/** Net drawn over the ball: no line can be drawn in it (GamePanel.isInBodies) and it catches the ball, solid with no bounce. */
public class Net extends BaseObject {

    TextureRegion region = Assets.instance.game.findRegion("net");
    Rectangle bounds;

    public Net(Body body) {
        super(null);
        this.body = body;
        for (Fixture f : body.getFixtureList()) {
            f.setRestitution(0);
            f.setFriction(1);
        }
        bounds = localBounds();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
