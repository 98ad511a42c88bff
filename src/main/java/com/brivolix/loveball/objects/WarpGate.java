/*
 * Moves each dynamic body that starts touching this gate to the position of the exit body given by
 * setOut. When no exit has been set, entering does nothing. The gate's picture follows its body's
 * pose, and the same picture is also drawn unrotated at the exit's position.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

/**
 * Entry gate: a dynamic body that enters it is moved, keeping its velocity, to the exit gate.
 */
public class WarpGate extends AreaObject {

    Body out;
    TextureRegion region = Assets.instance.game.findRegion("warp_gate");
    Rectangle bounds;

    public WarpGate(Body body, GamePanel gamePanel) {
        super(body, gamePanel);
        bounds = localBounds();
    }

    public void setOut(Body out) {
        this.out = out;
    }

    @Override
    void enter(Body other) {
        if (out != null) {
            Vector2 p = out.getPosition();
            // Only the position changes: the body keeps its own angle, and its velocity is not
            // touched. enter runs from beginContact during the world step.
            gamePanel.transformBody(other, p.x, p.y, other.getAngle());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, region, bounds);
        if (out != null) {
            Vector2 p = out.getPosition();
            batch.draw(region, p.x + bounds.x, p.y + bounds.y, bounds.width, bounds.height);
        }
    }
}
