/*
 * Plays normal-mode levels in the running game and checks the HUD's retry and hint buttons, and
 * how a win is scored and saved. Each test opens its level by setting GameInfo's static mode,
 * chapter and id and ending the current screen in one GL-thread step, then waits for the new
 * GameScreen to take input. ChallengeUIPanelTest uses started as well. Coins, stars and unlocks
 * are read from Configuration.settingData, which stays in place across the tests in one JVM.
 */
package com.brivolix.loveball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.screens.BaseScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The normal-mode HUD on a real level: retry, stars from ink on success, the hint button. */
public class GameUIPanelTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    static GameScreen openLevel(final int chapter, final int id) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The mode, chapter, id and screen change all happen in one GL-thread step, so the
                // new screen reads all three together.
                GameInfo.normal(0);
                GameInfo.chapter = chapter;
                GameInfo.id = id;
                ((BaseScreen) GameHarness.game().getScreen()).end(GameScreen.class);
            }
        });
        return started();
    }

    /** Waits for a GameScreen whose stage takes input (its fade-in is over). */
    static GameScreen started() {
        return GameHarness.waitForScreen(GameScreen.class);
    }

    @Test
    public void retryRestartsTheLevelAndCountsAFailure() {
        GameScreen screen = openLevel(1, 2);
        // Read after the level has opened, so only the failure counted by the retry shows.
        int failures = GameInfo.failureTimes;
        GameHarness.tap(screen.uiPanel.getRoot().findActor("btn_retry"));
        GameScreen again = started();
        assertNotSame(screen, again);
        assertEquals(failures + 1, GameInfo.failureTimes);
        // The retry brings back the same level id.
        assertEquals(2, GameInfo.id);
    }

    @Test
    public void successSavesStarsFromTheInkUsedAndUnlocksTheNextChapter() {
        final GameScreen screen = openLevel(1, 10);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                LevelData data = GameInfo.levelData;
                // Between the 3-star and the 2-star limits: 2 stars.
                screen.gamePanel.getPaintPanel().pen.write((data.getInk3() + data.getInk2()) / 200f);
                screen.gamePanel.end(true);
            }
        });
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                // The stars are polled rather than read at once, because saving may happen on
                // later frames.
                return Configuration.settingData.getStars(1, 10, 0) > 0;
            }
        }, 30);
        assertEquals(2, Configuration.settingData.getStars(1, 10, 0));
        assertTrue(Configuration.settingData.isChapterUnLocked(2));
    }

    @Test
    public void hintButtonPaysCoinsOrOffersAVideo() {
        final GameScreen screen = openLevel(1, 3);
        final int price = GameInfo.levelData.getHintPrice();
        // The coins are set to price plus 5, so one paid hint leaves exactly 5 and a second hint
        // can't be paid.
        Configuration.settingData.setCoin(price + 5);
        Actor hint = screen.uiPanel.getRoot().findActor("btn_hint");
        GameHarness.tap(hint);
        assertTrue(GameInfo.hint);
        assertEquals(5, Configuration.settingData.getCoin());

        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Cleared on the GL thread, so the second tap starts with no hint.
                GameInfo.hint = false;
            }
        });
        GameHarness.tap(hint);
        GameHarness.frames(20);
        // Too few coins: the video offer opens; its "yes" plays the (desktop: granted) video.
        Actor yes = GameHarness.call(new Callable<Actor>() {
            @Override
            public Actor call() {
                return screen.findActor("btn_yes");
            }
        });
        GameHarness.tap(yes);
        GameHarness.frames(5);
        assertTrue(GameInfo.hint);
        // Coins stay at 5, so the second hint came from the video and not from coins.
        assertEquals(5, Configuration.settingData.getCoin());
    }
}
