/*
 * Draws a dynamic box body as a stretchable nine-patch, sized from the body's polygon and placed
 * each frame at the body's position and angle.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

public class SquareDynamic extends BaseObject{

    Vector2 position;
    float rotation;
    float targetScale = 0.00625f;
    NinePatch ninePatch;
    float width,height;

    public SquareDynamic(Body body,GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        ninePatch = new NinePatch(Assets.instance.game.findRegion("square_dynamic"),15,15,15,15);
        Vector2 temp = new Vector2();
        ((PolygonShape) body.getFixtureList().get(0).getShape()).getVertex(0,temp);
        // Assumes fixture 0 is a box centred on the body. With a half-width of 0.5, width =
        // 0.5*2/0.00625 = 160 texture pixels, which draws back at scale 0.00625 as 1 world unit.
        width = Math.abs(temp.x*2/targetScale);
        height = Math.abs(temp.y*2/targetScale);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        position = body.getPosition();
        // Box2D angles are in radians; the origin at half size makes the patch rotate and scale
        // about the body position.
        rotation = body.getAngle()/MathUtils.PI*180;
        ninePatch.draw(batch,
                position.x-width/2, position.y-height/2,
                width/2, height/2,
                width, height,
                targetScale, targetScale,
                rotation);
    }
}
