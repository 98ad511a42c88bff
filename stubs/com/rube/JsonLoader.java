// Stands in for the RUBE loader library (com.rube): reads RUBE JSON scene files.
package com.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the standard RUBE JSON export. Missing values are 0, false or "", except as RUBE assumes:
 * gravityScale 1, allowSleep and active true, filter category 1 and mask 0xFFFF, image body -1,
 * scale, aspectScale and opacity 1, colorTint white. A zero vector may be the number 0 and any
 * float may be a hex string of its IEEE bits.
 */
public class JsonLoader {

    public static WorldData load(String internalPath) {
        JsonValue root = new JsonReader().parse(Gdx.files.internal(internalPath));
        WorldData data = new WorldData(root);
        for (JsonValue v = child(root, "image"); v != null; v = v.next) {
            ImageData image = new ImageData();
            String file = v.getString("file", "");
            file = file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1);
            image.filename = file.lastIndexOf('.') > 0 ? file.substring(0, file.lastIndexOf('.')) : file;
            image.name = v.getString("name", "");
            if (image.name.isEmpty()) {
                image.name = image.filename;
            }
            image.bodyIndex = v.getInt("body", -1);
            Vector2 center = vec(v, "center", new Vector2());
            image.centerX = center.x;
            image.centerY = center.y;
            image.angle = f(v, "angle", 0);
            image.scale = f(v, "scale", 1);
            image.aspectScale = f(v, "aspectScale", 1);
            image.opacity = f(v, "opacity", 1);
            image.flip = v.getBoolean("flip", false);
            color(v.get("colorTint"), image.colorTint);
            data.images.add(image);
        }
        return data;
    }

    /** Looks each image's region up by its file name; loading again only looks it up again. */
    public static void loadImages(WorldData data, TextureAtlas atlas) {
        for (ImageData image : data.images) {
            image.region = atlas.findRegion(image.filename);
        }
    }

    static JsonValue child(JsonValue value, String name) {
        JsonValue list = value == null ? null : value.get(name);
        return list == null ? null : list.child;
    }

    static float f(JsonValue value, String name, float def) {
        JsonValue v = value.get(name);
        return v == null ? def : f(v);
    }

    static float f(JsonValue v) {
        return v.isString() ? Float.intBitsToFloat((int) Long.parseLong(v.asString(), 16)) : v.asFloat();
    }

    static Vector2 vec(JsonValue value, String name, Vector2 out) {
        JsonValue v = value.get(name);
        return v == null || !v.isObject() ? out.setZero() : out.set(f(v, "x", 0), f(v, "y", 0));
    }

    /** x,y pairs from a RUBE {x: [...], y: [...]} vertex list. */
    static float[] vertices(JsonValue value) {
        JsonValue xs = value.get("vertices").get("x");
        JsonValue ys = value.get("vertices").get("y");
        float[] vertices = new float[xs.size * 2];
        for (int i = 0; i < xs.size; i++) {
            vertices[i * 2] = f(xs.get(i));
            vertices[i * 2 + 1] = f(ys.get(i));
        }
        return vertices;
    }

    /** A RUBE colour [r, g, b, a] of 0..255 into out; missing leaves it white. */
    static Color color(JsonValue v, Color out) {
        return v == null ? out.set(Color.WHITE) : out.set(v.getInt(0) / 255f, v.getInt(1) / 255f, v.getInt(2) / 255f, v.getInt(3) / 255f);
    }

    static CustomProperties properties(JsonValue value) {
        CustomProperties properties = new CustomProperties();
        for (JsonValue p = child(value, "customProperties"); p != null; p = p.next) {
            String name = p.getString("name");
            Object v;
            if (p.has("int")) v = p.getInt("int");
            else if (p.has("float")) v = f(p, "float", 0);
            else if (p.has("string")) v = p.getString("string");
            else if (p.has("bool")) v = p.getBoolean("bool");
            else if (p.has("vec2")) v = vec(p, "vec2", new Vector2());
            else if (p.has("color")) v = color(p.get("color"), new Color());
            else continue;
            properties.values.put(name, v);
        }
        return properties;
    }
}
