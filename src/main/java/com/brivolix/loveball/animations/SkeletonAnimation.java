/*
 * Loads a Spine binary skeleton once at the given scale, then on each update() advances its
 * animation state by the frame delta, poses the skeleton at the stored position plus the vertical
 * offset and refreshes its world transform; draw() renders that pose through the game's shared
 * skeleton renderer. Callers set position, offset or colour and queue animations through
 * getState(), and must call update() before draw() so the drawn pose reflects the latest state.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A skeleton drawn in world units by the game panel (not an actor). The attachment prefix is the
 * file name: "animations/pot.skel" reads its regions as "pot_...".
 */
public class SkeletonAnimation {
    private final Skeleton skeleton;
    private final AnimationState state;
    private float x, y, yOffset;

    public SkeletonAnimation(String skelPath, float scale) {
        // For "animations/pot.skel" lastIndexOf('/') finds the last slash, so file is "pot.skel";
        // a path without a slash gives -1 + 1 = 0 and keeps the whole string.
        String file = skelPath.substring(skelPath.lastIndexOf('/') + 1);
        // Drops the last five characters, assuming a ".skel" ending: "pot.skel" becomes the prefix
        // "pot_". The prefix is static and shared, so it is set only around this read.
        MAtlasAttachmentLoader.prefix = file.substring(0, file.length() - 5) + "_";
        SkeletonBinary skeletonBinary = HelloZombieGame.getSkeletonBinary();
        // The SkeletonBinary is shared, so this scale stays on it until the next reader sets its
        // own.
        skeletonBinary.setScale(scale);
        SkeletonData data = skeletonBinary.readSkeletonData(Gdx.files.internal(skelPath));
        // Reset so later skeleton reads elsewhere start without this file's prefix.
        MAtlasAttachmentLoader.prefix = "";
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
    }

    public void setColor(float r, float g, float b, float a) {
        skeleton.getColor().set(r, g, b, a);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public AnimationState getState() {
        return state;
    }

    public void update() {
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // The offset is added only here, so it can change without touching the stored base
        // position.
        skeleton.setPosition(x, y + yOffset);
        skeleton.updateWorldTransform();
    }

    public void draw(Batch batch) {
        // The cast requires the caller's batch to be a PolygonSpriteBatch; any other Batch throws
        // ClassCastException.
        HelloZombieGame.getSkeletonRenderer().draw((PolygonSpriteBatch) batch, skeleton);
    }
}
