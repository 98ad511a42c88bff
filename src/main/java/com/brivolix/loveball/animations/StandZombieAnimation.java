/*
 * Ground zombie variant. init loads a skeleton file and attachment prefix that are both chosen by
 * the configured zombie type, and idle, scared, smooth and showBoomAnimation each replace the
 * track 0 animation.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;

public class StandZombieAnimation extends ZombieAnimation {

    @Override
    public void init() {
        super.init();
        // super.init must have set type: type 2 gives prefix "zombie2_" and file
        // "animations/zombie2.skel".
        MAtlasAttachmentLoader.prefix = "zombie" + type + "_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary skeletonBinary = HelloZombieGame.getSkeletonBinary();
        skeletonBinary.setScale(1 / 160f);
        SkeletonData data = skeletonBinary.readSkeletonData(Gdx.files.internal("animations/zombie" + type + ".skel"));
        AnimationStateData animationStateData = new AnimationStateData(data);
        state = new AnimationState(animationStateData);
        skeleton = new Skeleton(data);

        // Reset so later skeleton reads start with an empty attachment prefix.
        MAtlasAttachmentLoader.prefix = "";
    }

    @Override
    public void idle() {
        state.setTimeScale(1);
        rotationOffset = rotation;
        state.setAnimation(0, "idle", true);
    }
    @Override
    public void scared() {
        state.setTimeScale(1);
        rotationOffset = rotation;
        // Unlike the flying zombie, fear replaces the current animation at once with no mix.
        state.setAnimation(0, "fear", true);
    }

    @Override
    public void smooth() {
        super.smooth();
        state.setAnimation(0, "smooth", true);
    }

    @Override
    public void showBoomAnimation() {
        super.showBoomAnimation();
        // The ground explosion loads at scale 1/80, twice the 1/160 used for zombie skeletons, and
        // copies the zombie's flip so it faces the same way.
        zombieBoomAnimation = new CommonAnimation("animations/zombieBoom_animation_ground.skel", 1 / 80f, "baozha");
        zombieBoomAnimation.getState().setAnimation(0, "baozha",false);
        zombieBoomAnimation.getSkeleton().setFlipX(skeleton.getFlipX());
    }

}
