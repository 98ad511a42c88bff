// Stands in for the RUBE loader library (com.rube): draws RUBE images with a Batch.
package com.rube;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Draws an image's atlas region at its body's pose: centred on the image center, turned by body
 * plus image angle, as tall as the scale and as wide as the region's aspect times aspectScale,
 * mirrored when flipped, tinted by colorTint and faded by opacity. The batch colour is restored.
 */
public class Drawer {
    private final Vector2 center = new Vector2();

    public void draw(Batch batch, ImageUtils image) {
        ImageData data = image.getData();
        TextureRegion region = data.region;
        if (region == null) {
            return;
        }
        Body body = image.getBody();
        float angle = data.angle;
        center.set(data.centerX, data.centerY);
        if (body != null) {
            center.rotateRad(body.getAngle()).add(body.getPosition());
            angle += body.getAngle();
        }
        float height = data.scale;
        float width = height * data.aspectScale * region.getRegionWidth() / region.getRegionHeight();
        float oldColor = batch.getPackedColor();
        batch.setColor(data.colorTint.r, data.colorTint.g, data.colorTint.b, data.colorTint.a * data.opacity);
        batch.draw(region, center.x - width / 2, center.y - height / 2, width / 2, height / 2, width, height,
                data.flip ? -1 : 1, 1, angle * MathUtils.radiansToDegrees);
        batch.setPackedColor(oldColor);
    }
}
