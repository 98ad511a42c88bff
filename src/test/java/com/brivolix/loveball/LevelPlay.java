package com.brivolix.loveball;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.screens.BaseScreen;

import java.util.concurrent.Callable;

/** Opens levels of the running game and draws on them with touches through the input multiplexer. */
final class LevelPlay {

    private LevelPlay() {
    }

    /** Leaves the current screen for the given level and waits until the level takes input. */
    static GameScreen open(final Runnable mode) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                mode.run();
                ((BaseScreen) GameHarness.game().getScreen()).end(GameScreen.class);
            }
        });
        return started();
    }

    static GameScreen open(final int chapter, final int id) {
        return open(new Runnable() {
            @Override
            public void run() {
                GameInfo.normal(chapter > 1000 ? 1 : 0);
                GameInfo.chapter = chapter;
                GameInfo.id = id;
            }
        });
    }

    static GameScreen started() {
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return GameHarness.game().getScreen() instanceof GameScreen
                        && HelloZombieGame.getInputMultiplexer().size() >= 2;
            }
        }, 30);
        GameHarness.frames(10);
        return (GameScreen) GameHarness.screen();
    }

    /** Waits for the screen that replaces this one to take input. */
    static GameScreen next(final GameScreen screen) {
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return GameHarness.game().getScreen() != screen;
            }
        }, 30);
        return started();
    }

    /** Draws one stroke through the world points x0,y0,x1,y1,... in steps of at most 0.1 m. */
    static void draw(final GameScreen screen, FloatArray points) {
        int phase = 0;
        Vector2 p = null;
        for (int i = 0; i + 1 < points.size; i += 2) {
            int n = i == 0 ? 1 : (int) Math.ceil(Vector2.dst(points.get(i - 2), points.get(i - 1), points.get(i),
                    points.get(i + 1)) / 0.1f);
            for (int k = 1; k <= n; k++) {
                float t = i == 0 ? 1 : (float) k / n;
                final float x = i == 0 ? points.get(0) : points.get(i - 2) + (points.get(i) - points.get(i - 2)) * t;
                final float y = i == 0 ? points.get(1) : points.get(i - 1) + (points.get(i + 1) - points.get(i - 1)) * t;
                p = GameHarness.call(new Callable<Vector2>() {
                    @Override
                    public Vector2 call() {
                        OrthographicCamera c = screen.gamePanel.getCamera();
                        return GameHarness.toScreen(((x - c.position.x) / c.zoom + c.viewportWidth / 2) / 0.0125f,
                                ((y - c.position.y) / c.zoom + c.viewportHeight / 2) / 0.0125f);
                    }
                });
                GameHarness.touch((int) p.x, (int) p.y, phase);
                phase = 1;
            }
        }
        GameHarness.touch((int) p.x, (int) p.y, 2);
        GameHarness.frames(2);
    }

    static void draw(GameScreen screen, float... points) {
        draw(screen, new FloatArray(points));
    }

    /** Waits until the level is over; true for a win. */
    static boolean result(final GameScreen screen) {
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return screen.gamePanel.getState() == GamePanel.GameState.end
                        || screen.gamePanel.getState() == GamePanel.GameState.success
                        || screen.gamePanel.getState() == GamePanel.GameState.failure;
            }
        }, 20);
        return screen.gamePanel.success;
    }
}
