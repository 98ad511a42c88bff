package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

/**
 * The ball skin's skeleton ("animations/&lt;animation&gt;.skel", regions "&lt;animation&gt;_..."),
 * in world units (160 skeleton units per metre). It idles, rolls facing the way it spins and blows
 * up.
 */
public class NormalBallAnimation extends BallAnimation {

    public NormalBallAnimation(int id) {
        super(id);
    }

    @Override
    protected void init() {
        MAtlasAttachmentLoader.prefix = data.getAnimation() + "_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary skeletonBinary = HelloZombieGame.getSkeletonBinary();
        skeletonBinary.setScale(1 / 160f);
        SkeletonData skeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("animations/" + data.getAnimation() + ".skel"));
        MAtlasAttachmentLoader.prefix = "";
        skeleton = new Skeleton(skeletonData);
        state = new AnimationState(new AnimationStateData(skeletonData));
        idle();
    }

    @Override
    public void idle() {
        state.setAnimation(0, "idle", true);
    }

    @Override
    public void run(float angularVelocity) {
        // A negative (clockwise) spin rolls the ball to the right.
        setFaceRight(angularVelocity < 0);
        state.setAnimation(0, "run", true);
    }

    @Override
    public void boom() {
        state.setAnimation(0, "boom", false);
    }
}
