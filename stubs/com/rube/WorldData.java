// Stands in for the RUBE loader library (com.rube): one parsed RUBE JSON scene.
package com.rube;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/** A parsed RUBE scene: the raw body and joint lists and the images. It can be loaded many times. */
public class WorldData {
    final JsonValue bodies;
    final JsonValue joints;
    final Array<ImageData> images = new Array<>();

    WorldData(JsonValue root) {
        bodies = root.get("body");
        joints = root.get("joint");
    }

    public Array<ImageData> getImageList() {
        return images;
    }
}
