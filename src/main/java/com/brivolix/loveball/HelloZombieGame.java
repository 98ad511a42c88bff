/*
 * Sets up the shared rendering, JSON and input objects once in create() and exposes them through
 * static getters, so screens and panels reach them without a game reference. The order in create()
 * matters: configuration is prepared, the virtual size is derived, all assets load synchronously,
 * and only then are the spine loader and UI editor built from the loaded atlases. Every input
 * event passes through one multiplexer that drops it while input is paused. Ad results from the
 * platform are stored and passed to the current screen on the render thread.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonRenderer;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

import java.util.Arrays;

/**
 * The game: loads everything, owns the renderers, the shared viewport and the input multiplexer,
 * and receives the ad results from the platform.
 */
public class HelloZombieGame extends Game {

    /**
     * Static, so code without the game instance can still reach the platform.
     */
    public static LauncherListener launcherListener;
    public static ImageUtil imageUtil;

    private static Viewport viewport;
    private static PolygonSpriteBatch batch;
    private static ShapeRenderer shapeRenderer;
    private static Json json;
    private static SkeletonRenderer skeletonRenderer;
    private static SkeletonBinary skeletonBinary;
    private static FrameBuffer frameBuffer;
    private static CocoStudioUIEditor cocoStudioUIEditor;
    /**
     * Checked first in every multiplexer override; while it is true each event returns false and
     * no processor sees it.
     */
    private static boolean inputPaused;
    private static final InputMultiplexer inputMultiplexer = new InputMultiplexer() {
        @Override
        public boolean keyDown(int keycode) {
            return !inputPaused && super.keyDown(keycode);
        }

        @Override
        public boolean keyUp(int keycode) {
            return !inputPaused && super.keyUp(keycode);
        }

        @Override
        public boolean keyTyped(char character) {
            return !inputPaused && super.keyTyped(character);
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            return !inputPaused && super.touchDown(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            return !inputPaused && super.touchUp(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            return !inputPaused && super.touchDragged(screenX, screenY, pointer);
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return !inputPaused && super.mouseMoved(screenX, screenY);
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            return !inputPaused && super.scrolled(amountX, amountY);
        }
    };

    /** 0 = nothing pending, 1 = the rewarded video finished, -1 = it did not. */
    private volatile int pendingActionState;

    /**
     * Only stores the listener; all GL work waits for create().
     */
    public HelloZombieGame(LauncherListener l) {
        launcherListener = l;
    }

    @Override
    public void create() {
        json = new Json();
        // Unknown keys in the data read through this Json are skipped instead of raising an error.
        json.setIgnoreUnknownFields(true);
        Configuration.prepare();

        Configuration.width = 480;
        // Width is fixed at 480 and height follows the screen's aspect, but never below 800.
        // 1080x2340 gives 1040, 720x1280 gives 853 (integer division), and 1200x1600 gives 640,
        // which is raised to 800.
        Configuration.height = Math.max(800, 480 * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
        viewport = new StretchViewport(Configuration.width, Configuration.height);
        batch = new PolygonSpriteBatch();
        shapeRenderer = new ShapeRenderer();

        Assets.prepare();
        Assets.instance.load();
        // finishLoading blocks until every queued asset is loaded, so loadFinish and the atlas
        // lookups below can read them.
        Assets.instance.assetManager.finishLoading();
        Assets.instance.loadFinish();

        skeletonRenderer = new SkeletonRenderer();
        // The skeleton loader resolves attachments from the animation atlas, so it must be built
        // after loading finishes.
        skeletonBinary = new SkeletonBinary(new MAtlasAttachmentLoader(Assets.instance.animation));
        // AssetManager.get throws if this atlas was not loaded under this exact prefixed name.
        TextureAtlas chapters = Assets.instance.assetManager.get(Assets.instance.prefix + "chapters_.atlas", TextureAtlas.class);
        cocoStudioUIEditor = new CocoStudioUIEditor(
                Arrays.asList(Assets.instance.ui, Assets.instance.game, Assets.instance.animation, chapters),
                Assets.instance.fonts, Assets.FONT_NAME);
        try {
            // Sized to the virtual resolution, not the real screen.
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Configuration.width, Configuration.height, false);
        } catch (Exception e) {
            e.printStackTrace();
            // When creation fails, frameBuffer stays null, so users of getFrameBuffer must handle
            // null.
            frameBuffer = null;
        }

        GameInfo.init();

        // The one multiplexer stays installed; screens add or clear processors on it rather than
        // replacing it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Back key events reach the processors instead of going to the system.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        setScreen(new MenuScreen(this));
    }

    @Override
    public void render() {
        // Accumulates elapsed time on every frame, whatever the screen.
        Configuration.full_screen_time += Gdx.graphics.getDeltaTime();
        super.render();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Game.dispose hides the current screen first, then the data is saved and the assets are
        // released.
        Configuration.saveData();
        Assets.dispose();
    }

    public int getPendingActionState() {
        return pendingActionState;
    }

    public void setPendingActionState(int pendingActionState) {
        this.pendingActionState = pendingActionState;
    }

    /**
     * The rewarded video's result. It may come from the platform's UI thread, so the screen is
     * refreshed (and the reward applied) on the GL thread.
     */
    public void handlePendingAction(boolean done) {
        // The field is volatile, so the render thread sees this value written from the platform
        // thread.
        pendingActionState = done ? 1 : -1;
        updateScreen();
    }

    /** May come from the platform's UI thread, like {@link #handlePendingAction(boolean)}. */
    public void unityAdReady(boolean ready) {
        Configuration.videoAdReady = ready;
        updateScreen();
    }

    private void updateScreen() {
        // The update runs on the render thread at the next frame; the cast requires the current
        // screen to be a BaseScreen.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ((BaseScreen) getScreen()).update();
            }
        });
    }

    public static Viewport getViewport() {
        return viewport;
    }

    public static Batch getBatch() {
        return batch;
    }

    public static CocoStudioUIEditor getCocoStudioUIEditor() {
        return cocoStudioUIEditor;
    }

    public static InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    public static void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }

    public static void clearInputProcessor() {
        inputMultiplexer.clear();
    }

    /**
     * Processors stay registered while paused; resumeInputProcessor lets events through again.
     */
    public static void pauseInputProcessor() {
        inputPaused = true;
    }

    public static void resumeInputProcessor() {
        inputPaused = false;
    }

    public static SkeletonRenderer getSkeletonRenderer() {
        return skeletonRenderer;
    }

    public static SkeletonBinary getSkeletonBinary() {
        return skeletonBinary;
    }

    public static Json getJson() {
        return json;
    }

    public static ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    /**
     * May be null when creation failed in create().
     */
    public static FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }
}
