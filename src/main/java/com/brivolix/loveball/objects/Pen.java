package com.brivolix.loveball.objects;

import com.badlogic.gdx.math.MathUtils;
import com.brivolix.loveball.assets.LevelData;

/**
 * The player's pen. Ink is counted in hundredths of a metre of drawn line: a 1 m stroke spends 100.
 * Capacity, starting ink and stroke limit come from the level data.
 */
public class Pen {

    public static class PenConfig {
        /** True: drawing may go on once the ink is used up. */
        public static boolean ink_off_write = true;
        /** Strokes allowed. */
        public static int max_write_times = Integer.MAX_VALUE;
    }

    float inkAll;
    float ink;
    int times;
    int writeTimes;

    public Pen(LevelData levelData) {
        inkAll = levelData.getInkAll();
        ink = levelData.getInkInitial();
        times = Math.min(levelData.getTimes(), PenConfig.max_write_times);
    }

    public boolean canWrite() {
        return writeTimes < times && (ink > 0 || PenConfig.ink_off_write);
    }

    public float inkLeftPercent() {
        return inkAll <= 0 ? 0 : MathUtils.clamp(ink / inkAll, 0, 1);
    }

    /**
     * Spends the ink of a piece of line length metres long; returns the length the ink allows.
     */
    public float write(float length) {
        if (!PenConfig.ink_off_write) {
            length = Math.max(0, Math.min(length, ink / 100));
        }
        ink -= length * 100;
        return length;
    }

    /** Counts a finished stroke. */
    public void endWrite() {
        writeTimes++;
    }

    public void refill() {
        ink = inkAll;
    }
}
