package com.brivolix.loveball.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Fills a bar actor from its left edge to a fraction (0..1) and writes that fraction as a
 * percentage on a label.
 */
public class ProgressBar {

    private final Actor bar;
    private final Label label;

    public ProgressBar(Actor bar, Label label) {
        this.bar = bar;
        this.label = label;
        bar.setOrigin(0, bar.getHeight() / 2);
    }

    public void update(float percent) {
        bar.setScaleX(percent);
        label.setText(MathUtils.round(percent * 100) + "%");
    }
}
