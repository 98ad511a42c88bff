/*
 * Drives a Spine skeleton for a ball. The constructor fetches the ball's goods data and calls
 * init. Each frame, update places the skeleton, mirrors the rotation by facing, advances the
 * animation state and recomputes bone transforms before draw renders it.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.GoodData;

public class BallAnimation {

    protected Skeleton skeleton;
    protected AnimationState state;
    protected SkeletonRenderer renderer;
    protected float x, y;
    protected float rotation;
    protected float rotationOffset = 0; //fake rotation

    protected boolean faceRight = false;

    protected GoodData data;

    public BallAnimation(int id) {
        // Type 1 makes getGoodData look up id plus 100, so ball 3 reads goods entry 103.
        data = Assets.instance.getGoodData(id, 1);
        init();
    }
    protected void init() {
    }

    public void idle() {
    }
    public void run(float angularVelocity) {
    }
    public void setFaceRight(boolean faceRight) {
        this.faceRight = faceRight;
        skeleton.setFlipX(faceRight);
    }
    public void boom() {

    }
    public void update(float x, float y, float rotation, float delta) {
        this.x = x;
        this.y = y;
        // Facing right flips the skeleton on X, so the rotation is negated: 20 becomes -20.
        if(faceRight) {
            this.rotation = -rotation;
        }else {
            this.rotation = rotation;
        }
        skeleton.setPosition(x, y);
        skeleton.getRootBone().setRotation(this.rotation + rotationOffset);
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public void draw(Batch batch) {
        renderer.draw(batch, skeleton);
    }
}
