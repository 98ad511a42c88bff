/*
 * Makes the body a plank that turns about its body origin. The constructor replaces each fixture's
 * density, friction and restitution with the seesaw constants and recomputes the mass. It then
 * creates an extra body at the same position and pins the plank to it with a revolute joint. That
 * joint is limited to a symmetric range when the "limit" property is a number.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.rube.CustomProperties;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

/**
 * Plank pivoting about its body origin, with the seesaw material; the float property "limit"
 * (degrees) bounds its tilt.
 */
public class Seesaw extends BaseObject {

    TextureRegion region = Assets.instance.game.findRegion("seesaw");
    Rectangle bounds;

    public Seesaw(Body body, GamePanel gamePanel, CustomProperties properties) {
        super(gamePanel);
        this.body = body;
        for (Fixture f : body.getFixtureList()) {
            f.setDensity(Constant.seesaw.density);
            f.setFriction(Constant.seesaw.friction);
            f.setRestitution(Constant.seesaw.restitution);
        }
        // New densities only change the body's mass once resetMassData runs. Without this call the
        // plank would keep the mass computed from its old densities.
        body.resetMassData();
        bounds = localBounds();

        BodyDef anchorDef = new BodyDef();
        anchorDef.position.set(body.getPosition());
        // The anchor is a separate body built from default BodyDef settings (a static body) at the
        // plank's origin, giving the joint its fixed pivot.
        Body anchor = gamePanel.getWorld().createBody(anchorDef);
        RevoluteJointDef joint = new RevoluteJointDef();
        joint.initialize(anchor, body, body.getPosition());
        Object limit = properties.get("limit");
        if (limit instanceof Number) {
            joint.enableLimit = true;
            // The limit is given in degrees and converted to radians. For example, limit 30 gives
            // lowerAngle -0.5236 and upperAngle 0.5236, measured from the plank's angle when the
            // joint is created.
            joint.lowerAngle = -((Number) limit).floatValue() * MathUtils.degreesToRadians;
            joint.upperAngle = -joint.lowerAngle;
        }
        gamePanel.getWorld().createJoint(joint);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
