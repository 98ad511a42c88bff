// Stands in for the RUBE loader library (com.rube): one RUBE image.
package com.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A RUBE image. The file's base name (no folder, no extension) is the atlas region name. Center and
 * angle are body-local when the image has a body, else world values; scale is the height in world units.
 */
public class ImageData {
    String name;
    String filename;
    int bodyIndex;
    float centerX, centerY, angle, scale, aspectScale, opacity;
    boolean flip;
    final Color colorTint = new Color(Color.WHITE);
    TextureRegion region;

    public String getFilename() {
        return filename;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getBodyIndex() {
        return bodyIndex;
    }
}
