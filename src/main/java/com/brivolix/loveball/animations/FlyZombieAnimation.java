/*
 * Flying zombie variant. init loads the zombieFly skeleton, picks a skin from the configured
 * zombie type and sets an idle-to-fear crossfade, while idle, scared and showBoomAnimation choose
 * which Spine animation runs.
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

public class FlyZombieAnimation extends ZombieAnimation {

    @Override
    public void init() {
        // Must run first because super.init sets type, which picks the skin below; type 0 selects
        // skin "1".
        super.init();
        MAtlasAttachmentLoader.prefix = "zombieFly_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary skeletonBinary = HelloZombieGame.getSkeletonBinary();
        skeletonBinary.setScale(1 / 160f);
        SkeletonData data = skeletonBinary.readSkeletonData(Gdx.files.internal("animations/zombieFly.skel"));
        AnimationStateData animationStateData = new AnimationStateData(data);
        // Switching from idle to fear blends over half a second instead of snapping.
        animationStateData.setMix("idle", "fear", 0.5f);
        state = new AnimationState(animationStateData);
        skeleton = new Skeleton(data);
        skeleton.setSkin((type + 1) + "");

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
        // Fear is queued after the current entry with a 0.2 second delay rather than replacing it.
        state.addAnimation(0, "fear", true, 0.2f);
    }

    @Override
    public void showBoomAnimation() {
        super.showBoomAnimation();
        // Flying zombies use the air explosion at scale 1/160 with its own attachment prefix.
        zombieBoomAnimation = new CommonAnimation("animations/zombieBoom_animation_air.skel", 1 / 160f, "baozha2");
        zombieBoomAnimation.getState().setAnimation(0, "die",false);
        zombieBoomAnimation.getSkeleton().setFlipX(skeleton.getFlipX());
    }

}
