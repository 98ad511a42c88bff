/*
 * Drives the real game from JUnit. start launches it once per JVM through DesktopLauncher on a
 * daemon thread named gdx, then waits until the menu takes input. Every later helper reaches the
 * game only through call, which posts work to that thread and blocks until it has an answer.
 * waitFor polls a condition through call, frames counts empty posted runnables, and tap, touch and
 * key feed events to the current input processor. All test classes share the one launcher, so
 * screens, preferences and static game fields carry over from one test to the next.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivolix.loveball.screens.MenuScreen;
import com.jalnolia.hpwheels.DesktopLauncher;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the real game through the desktop start in an LWJGL3 window (under Xvfb) on a background
 * thread, with fresh preferences per JVM, and drives it from the test thread.
 */
public final class GameHarness {
    /**
     * Null until the first start. It is set before the gdx thread runs and is never reset, so
     * later starts return the same game.
     */
    public static DesktopLauncher launcher;

    public interface Condition {
        /**
         * May throw; waitFor runs it inside call, which rethrows anything as an AssertionError.
         */
        boolean test() throws Exception;
    }

    private GameHarness() {
    }

    /** Starts the game once per JVM and waits for the menu to take input. */
    public static synchronized HelloZombieGame start() {
        // The synchronized method and this check keep one game per JVM, even when several test
        // classes start it.
        if (launcher != null) {
            return launcher.game;
        }
        launcher = new DesktopLauncher();
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        // A new preferences file from nanoTime on each run, so coins and stars saved by an earlier
        // run are never read back.
        File prefs = new File(System.getProperty("java.io.tmpdir"), "hz-prefs-" + System.nanoTime());
        config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DesktopLauncher.launch(launcher, config);
            }
        }, "gdx");
        // A daemon thread, so the open window does not keep the JVM alive after the tests end.
        thread.setDaemon(true);
        thread.start();
        waitFor(new Condition() {
            @Override
            public boolean test() {
                // Gdx.app is only set once the application has started. Two or more processors in
                // the input multiplexer are taken to mean the menu's stage takes input.
                return launcher.game != null && Gdx.app != null && launcher.game.getScreen() instanceof MenuScreen
                        && HelloZombieGame.getInputMultiplexer().size() >= 2;
            }
        }, 60);
        frames(30);
        return launcher.game;
    }

    public static HelloZombieGame game() {
        return launcher.game;
    }

    public static Screen screen() {
        return call(new Callable<Screen>() {
            @Override
            public Screen call() {
                return launcher.game.getScreen();
            }
        });
    }

    /** Runs the code on the GL thread and waits for it; exceptions are rethrown here. */
    public static <T> T call(final Callable<T> callable) {
        // On the gdx thread itself the callable runs directly, because posting and then waiting
        // there would block the thread that has to run it.
        if (Thread.currentThread().getName().equals("gdx")) {
            try {
                return callable.call();
            } catch (Exception e) {
                // Checked exceptions become an AssertionError, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        final CountDownLatch done = new CountDownLatch(1);
        // The posted code runs on the GL thread when that thread handles its queue. The latch's
        // countDown in finally makes the test thread's await see the stored result or error.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(callable.call());
                } catch (Throwable t) {
                    error.set(t);
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            // If the GL thread gives no answer within thirty seconds, the test fails rather than
            // hanging.
            if (!done.await(30, TimeUnit.SECONDS)) {
                throw new AssertionError("the GL thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // An error thrown on the GL thread is rethrown here, wrapped, so the failure shows in the
        // test that caused it.
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    public static void run(final Runnable runnable) {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });
    }

    /** Waits until the condition, checked on the GL thread, holds; fails after the given seconds. */
    public static void waitFor(final Condition condition, float seconds) {
        // For example, seconds 0.5 gives a 500 ms deadline, and the condition is tried about every
        // 20 ms plus one GL round trip until then.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            // Until the application and the game exist, the condition is not run and the loop only
            // sleeps.
            if (Gdx.app != null && launcher.game != null) {
                Boolean ok = call(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return condition.test();
                    }
                });
                if (ok) {
                    return;
                }
            }
            sleep(20);
        }
        throw new AssertionError("condition not met in " + seconds + " s");
    }

    /** Waits for n rendered frames. */
    public static void frames(int n) {
        // Each empty runnable waits for the GL thread to handle its posted queue before the next
        // one is posted, so n calls span at least n frames.
        for (int i = 0; i < n; i++) {
            run(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /** Waits until the current screen is of the given class and its stage takes input (its fade-in is over). */
    public static <T extends Screen> T waitForScreen(final Class<T> type) {
        waitFor(new Condition() {
            @Override
            public boolean test() {
                return type.isInstance(launcher.game.getScreen()) && HelloZombieGame.getInputMultiplexer().size() >= 2;
            }
        }, 30);
        // Ten more frames after the condition holds, before the screen is handed back.
        frames(10);
        return type.cast(screen());
    }

    /** Screen coordinates (y down) of a point given in stage coordinates. */
    public static Vector2 toScreen(float stageX, float stageY) {
        // Maps the point through the game's viewport with an identity transform, so stage units go
        // straight to window pixels.
        return HelloZombieGame.getViewport().toScreenCoordinates(new Vector2(stageX, stageY), new Matrix4());
    }

    /** Touches down and up at the centre of the actor, through the game's input processors. */
    public static void tap(final Actor actor) {
        // The actor's centre is read and converted on the GL thread, where actors are moved.
        Vector2 p = call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                return toScreen(v.x, v.y);
            }
        });
        // Down and up are separate posted steps, so they reach the actor in different frames; the
        // three frames afterwards give its listener time to act.
        touch((int) p.x, (int) p.y, 0);
        touch((int) p.x, (int) p.y, 2);
        frames(3);
    }

    /** phase 0 = down, 1 = dragged, 2 = up; screen coordinates. */
    public static void touch(final int x, final int y, final int phase) {
        run(new Runnable() {
            @Override
            public void run() {
                InputProcessor input = Gdx.input.getInputProcessor();
                // Any phase other than 0 or 1 is sent as an up.
                if (phase == 0) {
                    input.touchDown(x, y, 0, 0);
                } else if (phase == 1) {
                    input.touchDragged(x, y, 0);
                } else {
                    input.touchUp(x, y, 0, 0);
                }
            }
        });
    }

    public static void key(final int keycode) {
        run(new Runnable() {
            @Override
            public void run() {
                // Down and up are sent in one GL step: a full key press with no frame between
                // them.
                Gdx.input.getInputProcessor().keyDown(keycode);
                Gdx.input.getInputProcessor().keyUp(keycode);
            }
        });
        frames(3);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
