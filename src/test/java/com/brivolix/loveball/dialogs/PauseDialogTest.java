/*
 * Tests the pause dialog on a level screen: the back key, resume, the level list, home, the
 * challenge quit confirm and the out-of-lives failure dialog. The static helpers here are also
 * used by the other dialog tests. go sets up GameInfo and switches screens in one game-thread
 * task, and ready and settle wait for the new screen and for its dialogs to finish scaling in. tap
 * and back act, then settle, so the next step sees a stable screen.
 */
package com.brivolix.loveball.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.screens.LevelScreen;
import com.brivolix.loveball.screens.MenuScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pause dialog on a level: back key, resume, level list, home, and the challenge quit confirm. */
public class PauseDialogTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /**
     * The mode runs in the same task as end, so GameInfo is set before the new screen is built.
     */
    static <T extends BaseScreen> T go(final Class<T> type, final Runnable mode) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                mode.run();
                ((BaseScreen) GameHarness.game().getScreen()).end(type);
            }
        });
        return ready(type);
    }

    static <T extends BaseScreen> T ready(final Class<T> type) {
        T screen = GameHarness.waitForScreen(type);
        settle();
        return screen;
    }

    /** Waits until no dialog is still scaling in, which holds the input until it ends. */
    public static void settle() {
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                // Any child of the current screen's dialogs group with x scale below 1 is still
                // opening.
                for (Actor dialog : ((Group) ((BaseScreen) GameHarness.game().getScreen()).findActor("dialogs")).getChildren()) {
                    if (dialog.getScaleX() < 1) {
                        return false;
                    }
                }
                return true;
            }
        }, 30);
        // Six more frames pass after the scaling ends.
        GameHarness.frames(6);
    }

    /**
     * Opens level 1-2 in normal mode.
     */
    static GameScreen level() {
        return go(GameScreen.class, new Runnable() {
            @Override
            public void run() {
                GameInfo.normal(0);
                GameInfo.chapter = 1;
                GameInfo.id = 2;
            }
        });
    }

    /**
     * Searches the stage's top-level actors for the GamePanel and returns null if there is none.
     */
    static GamePanel panel(GameScreen screen) {
        for (Actor actor : screen.findActor("dialogs").getStage().getActors()) {
            if (actor instanceof GamePanel) {
                return (GamePanel) actor;
            }
        }
        return null;
    }

    static void back() {
        // Escape is sent as the back key.
        GameHarness.key(Input.Keys.ESCAPE);
        settle();
    }

    static void tap(BaseScreen screen, String name) {
        GameHarness.tap(screen.findActor(name));
        settle();
    }

    @Test
    public void pauseResumesOrLeavesForTheLevelListOrHome() {
        GameScreen game = level();
        back();
        assertNotNull(game.findActor("btn_resume"));
        // Pausing sets the panel's state to pause, and resuming returns it to ready.
        assertEquals(GamePanel.GameState.pause, panel(game).getState());
        tap(game, "btn_resume");
        assertNull(game.findActor("btn_resume"));
        assertEquals(GamePanel.GameState.ready, panel(game).getState());

        // The first back opens the pause dialog and the second closes it.
        back();
        back();
        assertNull(game.findActor("btn_resume"));

        back();
        // From the pause dialog, the menu button leads to the level list.
        tap(game, "btn_menu");
        ready(LevelScreen.class);

        game = level();
        back();
        // The home button leads to the menu screen.
        tap(game, "btn_home");
        ready(MenuScreen.class);
    }

    @Test
    public void leavingAChallengeAsksFirst() {
        GameScreen game = go(GameScreen.class, new Runnable() {
            @Override
            public void run() {
                GameInfo.challenge(1);
            }
        });
        back();
        // In a challenge, the menu button asks first; no closes only the question and leaves the
        // pause dialog up.
        tap(game, "btn_menu");
        tap(game, "btn_no");
        assertNull(game.findActor("btn_no"));
        assertNotNull(game.findActor("btn_resume"));
        tap(game, "btn_menu");
        // Yes leaves for the challenge list.
        tap(game, "btn_yes");
        ready(ChallengeScreen.class);
    }

    @Test
    public void outOfLivesOnlyLeavesByReviveOrHome() {
        final GameScreen game = go(GameScreen.class, new Runnable() {
            @Override
            public void run() {
                GameInfo.challenge(1);
                // Life 0 makes the failure dialog the out-of-lives version.
                GameInfo.life = 0;
            }
        });
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                game.showFailureDialog();
            }
        });
        settle();
        // A touch and the back key must both leave the failure dialog up.
        GameHarness.touch(5, 5, 0);
        GameHarness.touch(5, 5, 2);
        back();
        assertNotNull(game.findActor("btn_revive"));

        tap(game, "btn_revive");
        // Reviving builds a new screen with one life.
        assertNotSame(game, ready(GameScreen.class));
        assertEquals(1, GameInfo.life);
    }
}
