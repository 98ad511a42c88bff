/*
 * Wraps a Spine skeleton as a scene2d actor. Construction reads binary skeleton data from an
 * internal file at a given scale. act advances the animation state while visible, and draw applies
 * it, places the skeleton at the actor position plus offsets and renders it. Callers pick
 * animations through getState and adjust the skeleton through getSkeleton.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;

public class CommonAnimation extends Actor {
	private Skeleton skeleton;
	private AnimationState state;
	SkeletonRenderer renderer;

	float xOffset, yOffset;
	float scale;
	String prefix;
	String name;

	public CommonAnimation(String name) {
		this.name = name;
		scale = 1;
		String[] tempStr = name.split("/");
		// Takes the second path segment minus its last five characters, the length of ".skel":
		// "animations/zombieBoom.skel" gives "zombieBoom".
		prefix = tempStr[1].substring(0, tempStr[1].length() - 5);
		init();
	}

	public CommonAnimation(String name, float scale) {
		this.scale = scale;
		this.name = name;
		String[] tempStr = name.split("/");
		prefix = tempStr[1].substring(0, tempStr[1].length() - 5);
		init();
	}

	public CommonAnimation(String name, float scale, String prefix) {
		this.scale = scale;
		this.name = name;
		this.prefix = prefix;
		init();
	}

	public void setxOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public void setyOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	private void init() {
		// The static loader prefix is set only around the skeleton read and reset to empty
		// afterwards, so other loads are not left with this prefix.
		MAtlasAttachmentLoader.prefix = this.prefix + "_";
		renderer = HelloZombieGame.getSkeletonRenderer();
		SkeletonBinary skeletonBinary = HelloZombieGame.getSkeletonBinary();
		skeletonBinary.setScale(scale);
		System.out.println(name);
		SkeletonData data = skeletonBinary.readSkeletonData(Gdx.files
				.internal(name));
		AnimationStateData animationStateData = new AnimationStateData(data);
		state = new AnimationState(animationStateData);
		skeleton = new Skeleton(data);
		skeleton.setPosition(getX(), getY());

		MAtlasAttachmentLoader.prefix = "";
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public AnimationState getState() {
		return state;
	}

	/** Updates the animation state. */
	@Override
	public void act(float delta) {
		super.act(delta);
		// Hidden actors do not advance their state, so their animation resumes where it stopped
		// when shown again.
		if(isVisible()) {
			state.update(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(isVisible()) {
			super.draw(batch, parentAlpha);
			// Blend functions are saved before rendering and restored after, so the batch leaves
			// draw with the blend state it entered with.
			int blendSrc = batch.getBlendSrcFunc();
			int blendDst = batch.getBlendDstFunc();
			int blendSrcAlpha = batch.getBlendSrcFuncAlpha();
			int blendDstAlpha = batch.getBlendDstFuncAlpha();
			skeleton.setPosition(getX() + xOffset, getY() + yOffset);
			state.apply(skeleton);
			skeleton.setPosition(getX() + xOffset, getY() + yOffset);
			skeleton.getRootBone().setRotation(getRotation());
			skeleton.updateWorldTransform();
			skeleton.setColor(getColor());
			// The batch must be a PolygonSpriteBatch or this cast throws.
			renderer.draw((PolygonSpriteBatch) batch, skeleton); // Draw the skeleton images.
			batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha,
					blendDstAlpha);
		}
	}
}
