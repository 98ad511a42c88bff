/*
 * Draws a tinted nine-patch background and a grid of "bg_net" tiles sized to the game camera's
 * zoom, which is read once in the constructor, so later zoom changes are not picked up. Drawing
 * can be switched off with setDrawable.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.utils.LayerUtils;

public class GameBg {
    private boolean drawable = true;
    NinePatch bg;
    float bgWidth = 480 + 100f;
    float bgHeight = 800 + 400f;
    float bgX = 0;
    float bgY = 0;
    float bgOffsetX = -100f * 0.00625f;
    float bgOffsetY = -400f * 0.0025f;
    TextureRegion gridRegion;

    /**
     * Field initializers run first, so the offsets (-0.625, -1) and sizes (580 x 1200) are scaled
     * by zoom here; at zoom 2, bgX is -3.
     */
    public GameBg(OrthographicCamera gameCamera){
        cameraZoom = gameCamera.zoom;

        bgOffsetX *= cameraZoom;
        bgOffsetY *= cameraZoom;

        bgX = 3f - cameraZoom * 3f;
        bgY = 5f - cameraZoom * 5f - (cameraZoom - 1f) * (gameCamera.viewportHeight - 10f) / 2f;

        bgWidth *= cameraZoom;
        bgHeight *= cameraZoom;

        bg = LayerUtils.createLayerNinePatch(0.6f);
        bg.setColor(new Color(249f/255f, 250f/255f, 232f/255f, 1));

        gridRegion = Assets.instance.ui.findRegion("bg_net");
    }

    public void setDrawable(boolean drawable){
        this.drawable = drawable;
    }

    float cameraZoom;
    public void draw(Batch batch, float parentAlpha){
        if(drawable){
            batch.setColor(1,1,1,1);
            bg.draw(batch, bgX + bgOffsetX, bgY + bgOffsetY, 0, 0, bgWidth, bgHeight, 0.0125f, 0.0125f, 0);
            // At scale 0.0125 a 480 x 800 tile covers 6 x 10 world units, matching the loop steps;
            // zoom 1.5 gives two rows and two columns.
            for(int i = 0; i <= cameraZoom; i++){
                for(int j = 0; j < cameraZoom; j++){
                    batch.draw(gridRegion, j*6+bgX, i*10+bgY, 0, 0, 480, 800, 0.0125f, 0.0125f, 0);
                }
            }
        }
    }
}
