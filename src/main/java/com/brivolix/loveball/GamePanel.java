/*
 * Runs one level as a scene2d Group that owns a Box2D world, an orthographic camera, the
 * background, the Scene and the PaintPanel; every draw call first advances the game and then
 * renders it. Physics steps at a fixed rate only in the gaming or end states, and before each
 * batch of steps preprocess applies body changes that were queued while the world was locked. The
 * state moves from ready to gaming through start; pause and resume save and restore the previous
 * state; end starts a timer in GameTime, and once it expires the result goes to the UIPanel.
 * Timers live in the static GameTime class, which the constructor resets.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.rube.Box2dLoader;
import com.rube.Drawer;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Ball;
import com.brivolix.loveball.objects.GameBg;
import com.brivolix.loveball.objects.Hint;
import com.brivolix.loveball.objects.Scene;
import com.brivolix.loveball.objects.Zombie;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.Matrix4s;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GamePanel extends Group {

	Box2dLoader box2dLoader;

	Drawer drawer;

	World world;
	OrthographicCamera camera;
	protected Hint hint;
	protected Box2DDebugRenderer renderer;

	GameBg bg;
	Scene scene;

	PaintController paintController;
	PaintPanel paintPanel;
	/**
	 * Tracked bodies: filled from the world in initGame and by createBody, pruned on destruction;
	 * isInBodies scans only this list.
	 */
	Array<Body> bodies = new Array<Body>();
	/**
	 * Deferred mutations, filled when the world is locked and drained by preprocess; the maps are
	 * keyed by body, so a second request for the same body before the next step replaces the
	 * first.
	 */
	Set<Body> bodyRemoveList = new HashSet<Body>();
	ArrayMap<Body, Boolean> bodyActiveList = new ArrayMap<Body, Boolean>();
	ArrayMap<Body, Vector3> bodyTransformList = new ArrayMap<Body, Vector3>();
	ArrayMap<Body, FixtureDef> bodyCreateFixtureList = new ArrayMap<Body, FixtureDef>();
	ArrayMap<Body, Fixture> bodyDestoryFixture = new ArrayMap<Body, Fixture>();
	Set<Body> objectRemoveList = new HashSet<Body>();

	GameState state = GameState.ready;
	/**
	 * State saved by pause so resume can return to ready or gaming.
	 */
	private GameState oldState = GameState.ready;
	boolean success = false;
	Vector3 tmpVector3 = new Vector3();
	float deltaScale = 1;
	float startTime = 0;
	int velocityIterations = 8;
	int positionIterations = 3;
	Vector2 tmpVector2 = new Vector2();
	LevelData levelData;
	private UIPanel gameUI;

	/**
	 * The camera must exist before initGame, because GameBg is built with it; hint() then relies
	 * on the hint that initGame takes from paintPanel.
	 */
	public GamePanel(float width, float height, UIPanel uiPane) {
		levelData = GameInfo.levelData;
		gameUI = uiPane;

		initCamera(width, height);
		initGame();

		GameTime.reset();

		if (GameInfo.hint || GameInfo.levelData.isShowHint()) {
			hint();
		}

	}

	/**
	 * Gravity points down the y axis, and bodies may sleep; a velocity threshold of 0 makes Box2D
	 * apply restitution to collisions at any speed.
	 */
	protected void initGame() {
		world = new World(new Vector2(0, -9.8f), true);
		World.setVelocityThreshold(0);

		drawer = new Drawer();
		box2dLoader = new Box2dLoader();
		box2dLoader.setHook(box2dLoader.getHook());

		bg = new GameBg(camera);

		paintPanel = new PaintPanel(this);

		scene = new Scene(this);

		// Refills the list with every body the world holds after the constructors above have run.
		world.getBodies(bodies);

		world.setContactListener(new WorldContactHandler());
		if (Configuration.box2dDebug) {
			renderer = new Box2DDebugRenderer();
		}

		paintController = new PaintController();
		System.out.println("paintController!!");

		// Taken from paintPanel, so it must come after the PaintPanel is built.
		hint = paintPanel.hint;

	}

	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent != null) {
			parent.addActor(paintController);
			paintController
					.setListener(new PaintController.PaintControllerListener() {

						@Override
						public void touchUp(float x, float y) {
							paintPanel.end(x, y);
						}

						@Override
						public void touchDragged(float x, float y) {
							paintPanel.painting(x, y);
						}

						@Override
						public void touchDown(float x, float y) {
							paintPanel.start(x, y);
						}
					});
		}
	}

	/**
	 * Centers the camera on half the viewport, so the world origin sits at the bottom-left;
	 * HAPPY_GLASS zoom 2 shows twice the area, and Matrix4s.game keeps the matrix for this
	 * starting zoom only.
	 */
	private void initCamera(float width, float height) {
		camera = new OrthographicCamera(width, height);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);

		if (GameScreen.gameType == GameScreen.GameType.NORMAL) {
			camera.zoom = 1;
		} else if (GameScreen.gameType == GameScreen.GameType.HAPPY_GLASS) {
			camera.zoom = 2;
		}

		camera.update();
		Matrix4s.game.set(camera.combined);

	}

	public PaintPanel getPaintPanel() {

		return paintPanel;
	}

	public World getWorld() {
		return world;
	}

	public enum GameState {
		ready, pause, gaming, end, success, failure;
	}

	public void updateWorldPosition(Vector2 position) {
		gameUI.updateWorldPosition(position);
	}

	float cameraHeight = -1;

	public void drawMagnifier(Batch batch) {
		bg.draw(batch, 1);
		scene.draw(batch, 1);
		paintPanel.draw(batch);
	}

	/**
	 * Point test against each fixture of every active tracked body; a hit on a body named "fan" is
	 * ignored, but its other fixtures and later bodies are still tested.
	 */
	public boolean isInBodies(float x, float y) {
		for (Body b : bodies) {
			if (!b.isActive()) {
				continue;
			}
			for (Fixture f : b.getFixtureList()) {
				if (f.testPoint(x, y)) {
					// fans do not count as solid bodies
					if (scene.getName(b) != null && scene.getName(b).equals("fan")) {
						continue;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Use this instead of world.createBody so the body enters the tracked list.
	 */
	public Body createBody(BodyDef bdef) {
		Body body = world.createBody(bdef);
		bodies.add(body);
		return body;
	}

	public Box2dLoader getBox2dLoader() {
		return box2dLoader;
	}

	public void failure() {
		Log.log("GamePanel", "failure");
		// The guard stops gameUI.failure from being called again for a level that has already
		// failed.
		if (state != GameState.failure) {
			state = GameState.failure;
			gameUI.failure(false);
		}
	}

	/**
	 * Acts only when not already ended and blocks input. On success it hides the buttons, zooms in
	 * when GameInfo.type is 0, and waits 2.3s for ball ids 2 and 3, or 1.5s with slow motion for
	 * type 0 otherwise. An endDelay of -1 keeps these defaults; any other value overrides them,
	 * e.g. endNoDelay gives 0.1s.
	 */
	public void end(boolean success, float endDelay) {
		if (state != GameState.end) {
			Log.log("GamePanel", "end()");
			HelloZombieGame.pauseInputProcessor();
			this.success = success;
			state = GameState.end;
			if (success) {
				gameUI.hideButtons();

				if (GameInfo.type == 0) {
					cameraZoomIn = true;
				}
				int ballId = Configuration.settingData.getBallId();
				if (ballId == 2 || ballId == 3) {
					GameTime.endDelay = 2.3f;
				} else {
					if (GameInfo.type == 0) {
						slowMotion = true;
					}
					GameTime.endDelay = 1.5f;
				}
				gameUI.screenShot();
			} else {
				GameTime.endDelay = 1.5f;
			}
                         if (endDelay != -1) {
                                 GameTime.endDelay = endDelay;
                         }
                         gameUI.end();
                         paintPanel.end();
                 }
         }

	public void end(boolean success) {
		end(success, -1);
	}

        public void endNoDelay(boolean success) {
                end(success, 0.1f);
        }

	private void success() {
		if (state != GameState.success) {
			state = GameState.success;
			gameUI.success();
			Log.log("GamePanel", "success");
		}
	}

	/**
	 * Box2D forbids destroying bodies during a step or contact callback, so when the world is
	 * locked the body waits for preprocess; the contact listener is detached before destruction.
	 */
	public void destroyBody(Body b) {
		if (b != null) {
			if (!world.isLocked()) {
				WorldContactHandler.setListener(b, null);
				bodies.removeValue(b, true);
				world.destroyBody(b);
			} else {
				bodyRemoveList.add(b);
			}
		}
	}

	/**
	 * Deferred like destroyBody when the world is locked.
	 */
	public void destoryFixture(Body b, Fixture fixture) {
		if (!world.isLocked()) {
			b.destroyFixture(fixture);
		} else {
			bodyDestoryFixture.put(b, fixture);
		}
	}

	public void activeBody(Body b, boolean active) {
		if (!world.isLocked()) {
			b.setActive(active);
		} else {
			bodyActiveList.put(b, active);
		}

	}

	public void createFixture(final Body b, final FixtureDef fixtureDef) {
		if (!world.isLocked()) {
			b.createFixture(fixtureDef);
		} else {
			bodyCreateFixtureList.put(b, fixtureDef);
		}
	}

	public Drawer getDrawer() {
		return drawer;
	}

	boolean slowMotion;
	float stepTime;

	/**
	 * Slow motion divides delta by four and turns itself off once unActiveTime reaches 0.3s. The
	 * world steps before the hint and state updates, so they see this frame's physics.
	 */
	public void updateGame(float deltaTime) {
		{
			float delta = deltaTime;
			if (slowMotion) {
				delta = delta / 4;
				if (GameTime.unActiveTime >= 0.3f) {
					slowMotion = false;
				}
			}
			updateWorld(delta);
			hint.updateHint();
			updateState(delta);

			scene.updateUI(delta);
		}
	}

	/**
	 * Fixed-step accumulator. Slow motion quarters both the delta and the step (1/240), so each
	 * frame runs about as many steps, each covering less time. Example: delta 0.05 at 1/60 exceeds
	 * 2/60, so the iterations drop to 4 and 1 and about three steps run.
	 */
	private void updateWorld(float deltaTime) {
		if (state == GameState.gaming || state == GameState.end) {
			preprocess();
			stepTime += deltaTime;
			float TIME_STEP = 1 / 60f;
			if (slowMotion) {
				TIME_STEP = 1 / 240f;
			}
			// fewer solver iterations when falling behind
			if (stepTime > 2 * TIME_STEP) {
				velocityIterations = 4;
				positionIterations = 1;
			} else {
				velocityIterations = 8;
				positionIterations = 3;
			}
			while (stepTime >= TIME_STEP) {
				stepTime -= TIME_STEP;
				world.step(TIME_STEP, velocityIterations, positionIterations);
				scene.updateWorld(TIME_STEP);

			}
		}
	}

	/**
	 * Runs between steps, when the world is unlocked, in this order: removals, activation,
	 * transforms, fixture creation, fixture destruction, then object removals; every queue is
	 * cleared afterwards.
	 */
	private void preprocess() {
		{
			Iterator<Body> iterator = bodyRemoveList.iterator();
			while (iterator.hasNext()) {
				Body b = iterator.next();
				bodies.removeValue(b, true);
				WorldContactHandler.setListener(b, null);
				world.destroyBody(b);
			}
		}

		{
			Iterator<ObjectMap.Entry<Body, Boolean>> iter = bodyActiveList.iterator();
			while (iter.hasNext()) {
				ObjectMap.Entry<Body, Boolean> e = iter.next();
				e.key.setActive(e.value);
			}
		}

		{
			Iterator<ObjectMap.Entry<Body, Vector3>> iter = bodyTransformList.iterator();
			while (iter.hasNext()) {
				ObjectMap.Entry<Body, Vector3> e = iter.next();
				e.key.setTransform(e.value.x, e.value.y, e.value.z);
			}
		}

		{
			Iterator<ObjectMap.Entry<Body, FixtureDef>> iter = bodyCreateFixtureList
					.iterator();
			while (iter.hasNext()) {
				ObjectMap.Entry<Body, FixtureDef> e = iter.next();
				e.key.createFixture(e.value);
			}
		}

		{
			Iterator<ObjectMap.Entry<Body, Fixture>> iter = bodyDestoryFixture
					.iterator();
			while (iter.hasNext()) {
				ObjectMap.Entry<Body, Fixture> e = iter.next();
				e.key.destroyFixture(e.value);
			}
		}

		{
			// Scene objects are detached from paintPanel and scene before their body is destroyed;
			// destroyBody acts at once here because the world is unlocked.
			Iterator<Body> iterator = objectRemoveList.iterator();
			while (iterator.hasNext()) {
				Body b = iterator.next();
				paintPanel.removeObject(b);
				scene.removeObject(b);
				destroyBody(b);
			}
		}

		bodyActiveList.clear();
		bodyRemoveList.clear();
		bodyTransformList.clear();
		bodyCreateFixtureList.clear();
		bodyDestoryFixture.clear();
		objectRemoveList.clear();
	}

	/**
	 * Always deferred to the next preprocess, which runs only while the state is gaming or end.
	 */
	public void removeObject(Body b) {
		objectRemoveList.add(b);
	}

	/**
	 * Game time grows only while gaming. The HAPPY_GLASS countdown fires on the frame that crosses
	 * 27s: old 26.99 gives 3.01 >= 3, new 27.01 gives 2.99 <= 3.
	 */
	private void updateState(float delta) {
		float oldGameTime = GameTime.gameTime;
		if (state == GameState.gaming) {
			GameTime.gameTime += delta;
		}

		if (GameScreen.gameType == GameScreen.GameType.HAPPY_GLASS) {
                         if ((30 - oldGameTime) >= 3
                                         && (30 - GameTime.gameTime <= 3)) {
                                 gameUI.countdown(true, 3);
                         }
                 }

                 // Idle time grows whenever the player is not drawing; after Constant.handSecond
                 // of it, with no hint used, the hand prompt shows.
                 if (!paintPanel.painting) GameTime.unActiveTime += delta;
                 if (gameUI != null && gameUI.noviceCourse != null)
                         gameUI.noviceCourse.noviceCourseCheck(GameTime.unActiveTime, state);

		if (GameTime.unActiveTime > Constant.handSecond && !GameInfo.hint
				&& (state == GameState.ready || state == GameState.gaming)) {
                         gameUI.showHand(true);
                 } else if (gameUI != null) {
                         gameUI.showHand(false);
                 }

		// Once the level has failed at least once and a hint is on screen, the skip button is
		// offered every 3s that passes.
		if (!GameInfo.levelData.isShowHint() && GameInfo.failureTimes != 0
                                 && hint.isShowHint()
                                 && (state == GameState.gaming || state == GameState.ready)) {
                         GameTime.hintTime += delta;
                         if (GameTime.hintTime > 3.0f) {
                                 gameUI.showSkip(true);
				GameTime.hintTime = 0;
			}
		}

		// After endDelay seconds in end, success or failure moves the state away from end, so this
		// fires once.
		if (state == GameState.end) {
			GameTime.stateTime += delta;
			if (GameTime.stateTime >= GameTime.endDelay) {
				if (success) {
					success();
				} else {
					failure();
				}
				GameTime.stateTime = 0;
			}
		}
	}

	/**
	 * Always queued; z holds the angle.
	 */
	public void transformBody(Body b, float x, float y, float a) {
		bodyTransformList.put(b, new Vector3(x, y, a));
	}

	/**
	 * Updates before drawing; the projection is switched to the UI matrix afterwards so that later
	 * actors and the debug overlay use it.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		float deltaTime = Gdx.graphics.getDeltaTime();
		updateGame(deltaTime);

		batch.setProjectionMatrix(camera.combined);

		if (cameraZoomIn) {
			zoomIn(deltaTime);
		}

		bg.draw(batch, parentAlpha);

		scene.draw(batch, parentAlpha);

		paintPanel.draw(batch);

		if (paintPanel.painting) {
			if (gameUI != null)
				gameUI.magnifier(true);
		} else {
			if (gameUI != null)
				gameUI.magnifier(false);
		}


		batch.setProjectionMatrix(Matrix4s.ui);
		if (Configuration.box2dDebug) {
			box2dDebug(batch);
		}
	}

	boolean cameraZoomIn;

	/**
	 * Shrinks zoom toward 0.5 over about 0.2s while panning toward the last zombie blast point,
	 * clamped 1.5 units in x and 2.5 units in y inside the target view. Example: aimScale 1, zoom
	 * 1 drops at 2.5 per second, so it takes about 0.2s; the pan adds up to (aimX - 3, aimY - 5)
	 * over that time.
	 */
	protected void zoomIn(float deltaTime) {
		float centerX = 3;
		float centerY = 5;
		float aimScale = 1;

		float zoomInTime = 0.2f;
		if (GameInfo.type == 0) {
			aimScale = 1;
		} else if (GameInfo.type == 1) {
			aimScale = 2;
		}

		float leftBottomX = centerX - centerX * aimScale;
		float leftBottomY = centerY - centerY * aimScale
				- (aimScale - 1) * (getCamera().viewportHeight - 10) / 2;
		float topRightX = leftBottomX + getCamera().viewportWidth * aimScale;
		float topRightY = leftBottomY + getCamera().viewportHeight * aimScale;

		float aimX = Math.max(
				Math.min((topRightX - 1.5f), this.getLastZombieBoomPosition().x),
				(leftBottomX + 1.5f));

		float aimY = Math.max(
				Math.min((topRightY - 2.5f),
						(this.getLastZombieBoomPosition().y + 0.5f)),
				(leftBottomY + 2.5f));

		if (camera.zoom > 0.5f) {
			camera.zoom -= (aimScale - 0.5f) * deltaTime / zoomInTime;
			camera.translate((aimX - centerX) * deltaTime / zoomInTime,
					(aimY - centerY) * deltaTime / zoomInTime);
			camera.update();
		} else {
			cameraZoomIn = false;
		}
	}

	/**
	 * The batch is ended because the debug renderer draws on its own, and it is restarted for the
	 * caller.
	 */
	private void box2dDebug(Batch batch) {
		batch.end();
		renderer.render(world, camera.combined);
		batch.begin();
	}

	/**
	 * Contact listeners are cleared before the world is disposed; world is nulled so a repeat call
	 * skips the disposal.
	 */
	public void dispose() {
		Log.log("GamePanel", "dispose()");
		scene.dispose();
		if (world != null) {
			WorldContactHandler.clear(world);
			world.dispose();
			world = null;
		}

		if (paintController != null) {
			paintController.remove();
		}
		bodies.clear();

		scene = null;
		gameUI = null;
		box2dLoader.dispose();
	}

	/**
	 * Only a ready game can start; other states are left as they are.
	 */
	public void start() {

		if (state == GameState.ready) {
			state = GameState.gaming;
		}

	}

	public Scene getScene() {

		return scene;
	}

	/**
	 * Returns false, changing nothing, unless the state is ready or gaming.
	 */
	public boolean pause() {
		if ((state == GameState.gaming || state == GameState.ready)) {
			oldState = state;
			state = GameState.pause;
			return true;
		} else {
			return false;
		}
	}

	public GameState getState() {

		return state;
	}

	public boolean resume() {
		if (state == GameState.pause) {
			state = oldState;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * In challenge mode, once the pen can no longer write, a 5-second countdown starts.
	 */
	public void updateUI() {
		gameUI.update();
		if (GameInfo.challenge && !paintPanel.pen.canWrite()) {
			gameUI.countdown(true, 5);
		}
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	/**
	 * Projects the zombie's world position to screen coordinates in a new vector.
	 */
	public Vector3 getZombieScreenPosition() {
		Vector2 position = scene.getZombie().getPosition();
		Vector3 tmp = new Vector3();
		tmp.set(position, 0);
		camera.project(tmp);
		return tmp;
	}

	Vector2 lastZombieBoomPosition;

	public void setLastZombieBoomPosition(Vector2 position) {
		lastZombieBoomPosition = position;
	}

	/**
	 * Returns the stored reference, or a new origin vector when no blast has been recorded.
	 */
	public Vector2 getLastZombieBoomPosition() {
		return lastZombieBoomPosition == null ? new Vector2(0, 0)
				: lastZombieBoomPosition;
	}

	/**
	 * With no hint line, the world origin is projected instead.
	 */
	public Vector3 getHintLineScreenPosition() {
		Vector2 position = getHintLinePosition();
		Vector3 tmp = new Vector3();
		if (position != null) tmp.set(position, 0);
		else tmp.set(0, 0, 0);
		camera.project(tmp);
		return tmp;
	}

	/**
	 * Setting GameInfo.hint also keeps the idle hand prompt hidden from now on.
	 */
	public void hint() {
		hint.hint();
		GameInfo.hint = true;
		GameTime.unActiveTime = 0;
		if (gameUI != null) {
			gameUI.showHand(false);
		}
	}

	public GameBg getBg() {

		return bg;
	}

	public void paintEnd() {
		if (GameInfo.challenge && !paintPanel.pen.canWrite()) {
			gameUI.countdown(true, 5);
		}
	}

	public float inkLeftPercent() {
		return paintPanel.pen.inkLeftPercent();
	}

	public float getHintLength() {
		return hint.getHintLength();
	}

	public Zombie getZombie() {

		return scene.getZombie();
	}

	public Ball getBall() {
		return scene.getBall();
	}

	/**
	 * The first vertex comes from entries 0 and 1 of the flat vertex list; null when no hint is
	 * shown.
	 */
	public Vector2 getHintLinePosition() {
		Vector2 p = new Vector2();
		if (hint.isShowHint()) {
			p.set(hint.getHintLine().getVertexes().get(0), hint
					.getHintLine().getVertexes().get(1));
		} else {
			p = null;
		}
		return p;
	}

	/**
	 * Inverse of the zoomIn view mapping, using the same center (3, 5) and height offset; at zoom
	 * 1 the offset is 0 and pos is returned unchanged. The result is the shared tmpVector2,
	 * overwritten by the next call.
	 */
	public Vector2 gamePanelCameraPositionToZoom1(Vector2 pos) {
		tmpVector2.x = 3 - camera.zoom * 3;
		tmpVector2.y = 5 - camera.zoom * 5
				- (camera.zoom - 1) * (camera.viewportHeight - 10) / 2;

		tmpVector2.x = (pos.x - tmpVector2.x) / camera.zoom;
		tmpVector2.y = (pos.y - tmpVector2.y) / camera.zoom;
		return tmpVector2;
	}

	private long vibrateTime;

	/**
	 * Vibrates for 100 ms, at most once every 200 ms.
	 */
	public void vibrate() {
		long time = System.currentTimeMillis();
		long delta = time - vibrateTime;
		if (delta >= 200) {
			vibrateTime = time;
			Gdx.input.vibrate(100);
		}
	}

	/**
	 * Static timers in seconds, shared by all panels and reset when a panel is constructed.
	 */
	public static class GameTime {
		static float gameTime;
		static float unActiveTime;
		static float endDelay;
		static float stateTime;
		static float hintTime;

		public static void reset() {
			stateTime = 0;
			gameTime = 0;
			unActiveTime = 0;
			endDelay = 0;
			hintTime = 0;
		}
	}

}
