package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

/**
 * Pickup: the first dynamic body (a ball or a drawn line) that touches it refills the pen's ink,
 * and the bottle leaves the level.
 */
public class InkBottle extends AreaObject {

    TextureRegion region = Assets.instance.game.findRegion("ink_bottle");
    Rectangle bounds;

    public InkBottle(Body body, GamePanel gamePanel) {
        super(body, gamePanel);
        bounds = localBounds();
    }

    @Override
    void enter(Body other) {
        gamePanel.getPaintPanel().pen.refill();
        gamePanel.updateUI();
        removeSelf();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
    }
}
