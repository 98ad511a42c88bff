// Stands in for the RUBE loader library (com.rube): an image bound to a body (or to the world).
package com.rube;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;

/** A RUBE image placed on a body of one load, or in the world when the body is null. */
public class ImageUtils {
    private final Body body;
    private final ImageData data;

    public ImageUtils(Body body, ImageData data) {
        this.body = body;
        this.data = data;
    }

    public ImageData getData() {
        return data;
    }

    public Body getBody() {
        return body;
    }

    /** The RUBE image name; an image without one is named after its file. */
    public String getName() {
        return data.name;
    }

    public void draw(Drawer drawer, Batch batch) {
        drawer.draw(batch, this);
    }
}
