package com.brivolix.loveball.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;

/**
 * Black dimming layers made from the ui atlas region "white". The image layer reaches a whole
 * screen beyond each side, so it covers the screen wherever its parent group is placed.
 */
public class LayerUtils {
    public static Image createLayer() {
        return createLayer(0.6f);
    }

    public static Image createLayer(float alpha) {
        Image layer = new Image(Assets.instance.ui.findRegion("white"));
        layer.setColor(0, 0, 0, alpha);
        layer.setBounds(-Configuration.width, -Configuration.height, Configuration.width * 3, Configuration.height * 3);
        return layer;
    }

    public static NinePatch createLayerNinePatch(float alpha) {
        NinePatch patch = new NinePatch(Assets.instance.ui.findRegion("white"));
        patch.getColor().set(0, 0, 0, alpha);
        return patch;
    }
}
