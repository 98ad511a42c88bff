package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.brivolix.loveball.GameInfo;

/**
 * The level's solution line, read from data/chapter/level&lt;N&gt;_hint.json
 * ({"line":[x0,y0,x1,y1,...]} in world units) when first needed, so after Scene has settled N.
 * Once shown it is drawn growing along its path, again and again.
 */
public class Hint {

    static final float GROW_TIME = 1.5f;

    public static class HintLine {
        FloatArray vertexes = new FloatArray();

        public FloatArray getVertexes() {
            return vertexes;
        }
    }

    HintLine line;
    boolean show;
    float time;

    public void hint() {
        show = true;
        time = 0;
    }

    public boolean isShowHint() {
        return show;
    }

    public void updateHint() {
        if (show) {
            time += Gdx.graphics.getDeltaTime();
        }
    }

    public HintLine getHintLine() {
        if (line == null) {
            line = new HintLine();
            FileHandle file = Gdx.files.internal("data/chapter/level" + GameInfo.levelFileName + "_hint.json");
            line.vertexes.addAll(new JsonReader().parse(file).get("line").asFloatArray());
        }
        return line;
    }

    /** Length of the line in ink units (hundredths of a metre). */
    public float getHintLength() {
        FloatArray v = getHintLine().vertexes;
        float length = 0;
        for (int i = 2; i + 1 < v.size; i += 2) {
            length += (float) Math.hypot(v.get(i) - v.get(i - 2), v.get(i + 1) - v.get(i - 1));
        }
        return length * 100;
    }

    /**
     * Draws the shown part of the line with the region, width thick, in world units.
     */
    public void draw(Batch batch, TextureRegion region, float width) {
        if (!show) {
            return;
        }
        FloatArray v = getHintLine().vertexes;
        float left = getHintLength() / 100 * Math.min(1, (time % (GROW_TIME + 1)) / GROW_TIME);
        batch.setColor(1, 1, 1, 0.5f);
        for (int i = 2; i + 1 < v.size && left > 0; i += 2) {
            float dx = v.get(i) - v.get(i - 2), dy = v.get(i + 1) - v.get(i - 1);
            float length = Math.min(left, (float) Math.hypot(dx, dy));
            left -= length;
            batch.draw(region, v.get(i - 2), v.get(i - 1) - width / 2, 0, width / 2, length, width, 1, 1,
                    (float) Math.toDegrees(Math.atan2(dy, dx)));
        }
        batch.setColor(1, 1, 1, 1);
    }
}
