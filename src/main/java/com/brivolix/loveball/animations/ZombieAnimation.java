/*
 * Base zombie animation. The constructor runs init, which subclasses override to load their
 * skeleton after this class reads the zombie type from settings. Each frame, update advances and
 * applies the animation state, then positions and rotates the skeleton and drives any explosion
 * animation. draw renders both only while the zombie is visible, and boom decides between a death
 * animation with explosion and simply hiding.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.assets.Configuration;

public class ZombieAnimation {
    protected Skeleton skeleton;
    protected AnimationState state;
    SkeletonRenderer renderer;
    float x, y;
    float rotation;
    float rotationOffset = 0; //fake rotation
    protected int type;

    boolean faceLeft = false; //true 脸向左边
    /**
     * Set to invisible by boom for balls other than 2 and 3; draw then renders nothing.
     */
    ZombieAnimationState zombieAnimationState = ZombieAnimationState.visible;
    //死了能量爆炸的动画
    CommonAnimation zombieBoomAnimation;
    //偏移量
    float xOffset = 0, yOffset;

    public ZombieAnimation() {
        init();
    }

    //初始化不同的人
    public void init() {
        type = Configuration.settingData.getZombieId();
    }

    public void idle() {
    }

    //脸朝左侧,或者朝右
    public void faceLeft(boolean faceLeft) {
        this.faceLeft = faceLeft;
        // The explosion animation, if already created, is mirrored too so both stay on the same
        // side.
        skeleton.setFlipX(faceLeft);
        if (zombieBoomAnimation != null) {
            zombieBoomAnimation.getSkeleton().setFlipX(faceLeft);
        }
    }

    public void scared() {
    }
    public void smooth() {
    }

    //被我的球球打中，死亡
    public void boom(int curBallId) {
        state.setTimeScale(1);
        rotationOffset = rotation;
        // Ball ids 2 and 3 play the non-looping die animation and spawn the explosion; any other
        // id hides the zombie immediately.
        if(curBallId == 2 || curBallId == 3) {
            state.setAnimation(0, "die", false);
            showBoomAnimation();
        }else {
            zombieAnimationState = ZombieAnimationState.invisible;
        }
    }

    public void showBoomAnimation() {
    }

    public void happy() {
        state.setAnimation(0, "happy", false);
    }

    public void update(float x, float y, float rotation, float delta) {
        this.x = x;
        this.y = y;
        // Facing left mirrors the skeleton, so rotation is negated: 30 becomes -30.
        if (faceLeft) {
            this.rotation = -rotation;
        } else {
            this.rotation = rotation;
        }

        state.update(delta);
        state.apply(skeleton);
        // Position and root rotation are set after apply, so they override whatever the animation
        // keyed on the root bone.
        skeleton.setPosition(xOffset + x, yOffset + y);
        skeleton.getRootBone().setRotation(this.rotation);
        skeleton.updateWorldTransform();

        if (zombieBoomAnimation != null) {
            zombieBoomAnimation.setPosition(x, y);
            zombieBoomAnimation.setxOffset(xOffset);
            zombieBoomAnimation.setyOffset(yOffset);
            // The explosion advances by the frame time from Gdx.graphics, not by the delta passed
            // in.
            zombieBoomAnimation.act(Gdx.graphics.getDeltaTime());
        }
    }

    public void draw(Batch batch) {
        if(zombieAnimationState == ZombieAnimationState.visible) {
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
            if (zombieBoomAnimation != null) {
                zombieBoomAnimation.draw(batch, 1);
            }
        }
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setOffset(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    enum ZombieAnimationState {
        visible,
        invisible,
    }
}
