package com.brivolix.loveball;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.screens.BaseScreen;

/** Opens levels of the running game and draws on them with touches through the input multiplexer. */
final class LevelPlay {

    private LevelPlay() {
    }

    /** Sets the mode, leaves the current screen for a GameScreen and waits until it takes input. */
    static GameScreen open(final Runnable mode) {
        GameHarness.run(() -> {
            mode.run();
            ((BaseScreen) GameHarness.game().getScreen()).end(GameScreen.class);
        });
        return started();
    }

    static GameScreen open(final int chapter, final int id) {
        return open(() -> {
            GameInfo.normal(chapter > 1000 ? 1 : 0);
            GameInfo.chapter = chapter;
            GameInfo.id = id;
        });
    }

    static GameScreen started() {
        return GameHarness.waitForScreen(GameScreen.class);
    }

    /** Waits for the screen that replaces this one to take input. */
    static GameScreen next(final GameScreen screen) {
        GameHarness.waitFor(() -> GameHarness.game().getScreen() != screen, 30);
        return started();
    }

    /** Draws one stroke through the world points x0,y0,x1,y1,... in steps of at most 0.1 m. */
    static void draw(final GameScreen screen, FloatArray points) {
        Vector2 p = null;
        for (int i = 0; i + 1 < points.size; i += 2) {
            float x0 = i == 0 ? points.get(0) : points.get(i - 2), y0 = i == 0 ? points.get(1) : points.get(i - 1);
            int n = Math.max(1, (int) Math.ceil(Vector2.dst(x0, y0, points.get(i), points.get(i + 1)) / 0.1f));
            for (int k = 1; k <= n; k++) {
                final float x = x0 + (points.get(i) - x0) * k / n, y = y0 + (points.get(i + 1) - y0) * k / n;
                p = GameHarness.call(() -> {
                    OrthographicCamera c = screen.gamePanel.getCamera();
                    return GameHarness.toScreen(((x - c.position.x) / c.zoom + c.viewportWidth / 2) / 0.0125f,
                            ((y - c.position.y) / c.zoom + c.viewportHeight / 2) / 0.0125f);
                });
                GameHarness.touch((int) p.x, (int) p.y, i == 0 ? 0 : 1);
            }
        }
        GameHarness.touch((int) p.x, (int) p.y, 2);
        GameHarness.frames(2);
    }

    static void draw(GameScreen screen, float... points) {
        draw(screen, new FloatArray(points));
    }

    /** Waits until a challenge round's title has left and the layer under it no longer takes touches. */
    static void titleGone(final GameScreen screen) {
        GameHarness.waitFor(() -> !screen.uiPanel.getRoot().findActor("challenge_title_group").hasActions(), 30);
    }

    /** Waits until the round is over; true for a win. */
    static boolean result(final GameScreen screen) {
        GameHarness.waitFor(() -> screen.gamePanel.getState() == GamePanel.GameState.end
                || screen.gamePanel.getState() == GamePanel.GameState.success
                || screen.gamePanel.getState() == GamePanel.GameState.failure, 30);
        return screen.gamePanel.success;
    }
}
