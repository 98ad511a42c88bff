/*
 * Plays challenge rounds in the running game and checks its HUD. A failure costs a life, and at
 * zero lives it leaves the round failed with dialogs open. The clear button records a CLEAR
 * pending action. Chapter two's countdown ends the round when it runs out. Each test opens its
 * round through the shared GameScreen wait in GameUIPanelTest and reaches the game only on the GL
 * thread through GameHarness. Lives and round state sit in GameInfo's static fields, so each test
 * sees what the earlier ones left.
 */
package com.brivolix.loveball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.brivolix.loveball.screens.BaseScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

/** Challenge HUD: lives and the revive dialog, the clear button, the 30-second timer. */
public class ChallengeUIPanelTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /**
     * Challenge mode is set and the current screen is ended in one GL-thread step, so no frame
     * runs between them. It then waits until a GameScreen takes input.
     */
    static GameScreen openChallenge(final int chapter) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                GameInfo.challenge(chapter);
                ((BaseScreen) GameHarness.game().getScreen()).end(GameScreen.class);
            }
        });
        return GameUIPanelTest.started();
    }

    @Test
    public void failureCostsALifeAndShowsTheReviveDialogAtZero() {
        final GameScreen screen = openChallenge(1);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                screen.gamePanel.failure();
            }
        });
        // Waits for a GameScreen that takes input after the failure; the second failure is made on
        // that screen.
        final GameScreen again = GameUIPanelTest.started();
        assertEquals(4, GameInfo.life);
        int dialogs = GameHarness.call(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Lives are set to one so that the next failure reaches zero. Setting the lives,
                // failing and counting the dialogs all happen in one GL-thread call, so no frame
                // can change the dialogs in between.
                GameInfo.life = 1;
                again.gamePanel.failure();
                return ((Group) again.findActor("dialogs")).getChildren().size;
            }
        });
        assertEquals(0, GameInfo.life);
        assertEquals(GamePanel.GameState.failure, again.gamePanel.getState());
        // A lower bound rather than an exact count, so other children of the dialogs group don't
        // break it.
        assertTrue(dialogs >= 2);
    }

    @Test
    public void clearButtonAsksForAClearVideo() {
        final GameScreen screen = openChallenge(1);
        final Actor clear = screen.uiPanel.getRoot().findActor("btn_clear");
        // The dim layer under the sliding title takes the touches until the title's slide ends.
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return !screen.uiPanel.getRoot().findActor("challenge_title_group").hasActions();
            }
        }, 30);
        // A few extra frames after the slide's last action before the touch is sent.
        GameHarness.frames(5);
        BaseScreen.PendingAction action = GameHarness.call(new Callable<BaseScreen.PendingAction>() {
            @Override
            public BaseScreen.PendingAction call() {
                final Application app = Gdx.app;
                LauncherListener listener = HelloZombieGame.launcherListener;
                // Only getType is changed, so that it reports Android; every other call is passed
                // on to the real application held in app.
                Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Application.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                                return m.getName().equals("getType") ? Application.ApplicationType.Android : m.invoke(app, args);
                            }
                        });
                // The video is left unplayed so the recorded action can be read.
                HelloZombieGame.launcherListener = (LauncherListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{LauncherListener.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method m, Object[] args) {
                                // Boolean queries answer false and every other call returns null,
                                // so the button's launcher calls play nothing.
                                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                            }
                        });
                try {
                    Vector2 p = clear.localToStageCoordinates(new Vector2(clear.getWidth() / 2, clear.getHeight() / 2));
                    p = GameHarness.toScreen(p.x, p.y);
                    // The touch goes straight to the input processor inside this GL-thread call
                    // rather than through GameHarness.tap, so the swapped globals are still in
                    // place while the button reacts.
                    Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
                    Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
                    return screen.getPendingAction();
                } finally {
                    Gdx.app = app;
                    HelloZombieGame.launcherListener = listener;
                }
            }
        });
        assertEquals(BaseScreen.PendingAction.CLEAR, action);
    }

    @Test
    public void chapterTwoTimerEndsTheRoundAtZero() {
        final GameScreen screen = openChallenge(2);
        // The 30 s count starts after the title; it is cut to 1 s here.
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                // This returns false until the countdown reads above 1, meaning it has started. It
                // is then cut to 1, so the round runs out about a second later.
                if (screen.uiPanel.countdownTime > 1) {
                    screen.uiPanel.countdownTime = 1;
                    return true;
                }
                return false;
            }
        }, 30);
        // The time-out is seen as lives reading 4, the same count one failure left in the first
        // test.
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return GameInfo.life == 4;
            }
        }, 30);
    }
}
