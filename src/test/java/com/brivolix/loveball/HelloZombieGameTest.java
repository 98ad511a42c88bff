/*
 * Checks the started game as a whole: the 480x800 world, the loaded level, chapter and goods data,
 * the menu's coin and star labels, a rewarded video granted through the desktop launcher, and
 * saved settings read back after the game is disposed. There is no class setup. Each test calls
 * GameHarness.start, which starts the game on its first call and only returns it afterwards.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.MenuScreen;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class HelloZombieGameTest {

    /**
     * Reads a menu label on the GL thread. The casts fail if the current screen is not the menu or
     * the actor is not a Label.
     */
    private static String label(final String name) {
        return GameHarness.call(new Callable<String>() {
            @Override
            public String call() {
                return ((Label) ((MenuScreen) GameHarness.game().getScreen()).findActor(name)).getText().toString();
            }
        });
    }

    @Test
    public void startLoadsTheDataAndShowsCoinsAndStarsOnTheMenu() {
        GameHarness.start();
        assertEquals(480, Configuration.width);
        assertEquals(800, Configuration.height);
        assertEquals(800, HelloZombieGame.getViewport().getWorldHeight(), 0);
        assertEquals(20, Assets.instance.levelsData.size);
        assertEquals(11, Assets.instance.chaptersData.get(10004).getLevelId(1));
        assertEquals(3, Assets.instance.getGoodsNum(2));
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The coins are set and the menu's update is called in one GL step, so the labels
                // read next reflect 1500.
                Configuration.settingData.setCoin(1500);
                ((BaseScreen) GameHarness.game().getScreen()).update();
            }
        });
        // The count shows with a thousands separator: 1500 reads "1,500".
        assertEquals("1,500", label("coin_font"));
        // The star label pairs the saved star total with a fixed 90.
        assertEquals(Configuration.settingData.getStarTotal() + "/90", label("star_font"));
    }

    @Test
    public void rewardedVideoResultIsAppliedOnTheNextFrame() {
        final HelloZombieGame game = GameHarness.start();
        final int coins = Configuration.settingData.getCoin();
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The desktop start grants the video at once, through handlePendingAction(true).
                ((BaseScreen) GameHarness.game().getScreen()).playVideoReward(BaseScreen.PendingAction.ADD_COIN, 200);
            }
        });
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                // Polled, because the reward lands on a later frame and not inside
                // playVideoReward.
                return Configuration.settingData.getCoin() == coins + 200;
            }
        }, 30);
        assertEquals(0, game.getPendingActionState());
    }

    @Test
    public void savedProgressSurvivesARestart() {
        final HelloZombieGame game = GameHarness.start();
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                Configuration.settingData.setCoin(4321);
                Configuration.settingData.setStar(1, 2, 3, 0);
                Configuration.settingData.setMusic(false);
                // Dispose, clearing settingData and prepare run in one GL step, so the checks
                // below read settings rebuilt from saved preferences rather than the old object.
                game.dispose();
                Configuration.settingData = null;
                Configuration.prepare();
            }
        });
        assertEquals(4321, Configuration.settingData.getCoin());
        assertEquals(3, Configuration.settingData.getStars(1, 2, 0));
        assertFalse(Configuration.settingData.isMusic());
    }
}
