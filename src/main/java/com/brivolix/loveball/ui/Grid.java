package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Assets;

/**
 * Graph-paper backdrop. It covers twice its size times its scale, centred on the centre of its
 * box; the scale sets the cell size. With needBg the area is first filled with the actor colour.
 */
public class Grid extends Actor {

    private static final float CELL = 20;
    private static final Color LINE = new Color(0.45f, 0.55f, 0.7f, 0.5f);

    private boolean needBg;
    private final TextureRegion white;

    public Grid() {
        white = Assets.instance.ui.findRegion("white");
        setTouchable(Touchable.disabled);
    }

    public void setNeedBg(boolean needBg) {
        this.needBg = needBg;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float halfW = getWidth() * getScaleX(), halfH = getHeight() * getScaleY();
        float left = getX() + getWidth() / 2 - halfW, bottom = getY() + getHeight() / 2 - halfH;
        Color old = batch.getColor().cpy();
        Color c = getColor();
        if (needBg) {
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(white, left, bottom, halfW * 2, halfH * 2);
        }
        batch.setColor(LINE.r, LINE.g, LINE.b, LINE.a * c.a * parentAlpha);
        float cellX = CELL * getScaleX(), cellY = CELL * getScaleY();
        for (float x = left + cellX; x < left + halfW * 2; x += cellX) {
            batch.draw(white, x, bottom, 1, halfH * 2);
        }
        for (float y = bottom + cellY; y < bottom + halfH * 2; y += cellY) {
            batch.draw(white, left, y, halfW * 2, 1);
        }
        batch.setColor(old);
    }
}
