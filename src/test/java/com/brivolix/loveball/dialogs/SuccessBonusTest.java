/*
 * Tests the success bonuses opened by a rewarded video on level 1-1: boxes, cards and the
 * turntable each pay one reward, and the rate dialog saves the rating without paying coins. The
 * bonuses are started directly through playVideoReward with a bonus code. Coin totals are awaited
 * instead of read at once, since each payout lands after its animation.
 */
package com.brivolix.loveball.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.screens.BaseScreen;

import org.junit.Test;

/**
 * The success bonuses reached by a rewarded video (box, card, turntable) pay out, and the rate
 * dialog records the rating. Level 1-1 offers only reward 7.
 */
public class SuccessBonusTest {

    /**
     * Sends the bonus code as the pending video reward: 4 opens the boxes, 3 the cards and 2 the
     * turntable.
     */
    static void video(final GameScreen game, final int bonus) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                game.playVideoReward(BaseScreen.PendingAction.SUCCESS_BONUS, bonus);
            }
        });
    }

    /**
     * A missing actor counts as not visible, so the wait can begin before the actor exists.
     */
    static void waitVisible(final GameScreen game, final String name) {
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                Actor actor = game.findActor(name);
                return actor != null && actor.isVisible();
            }
        }, 30);
    }

    /**
     * Waits until the coins are exactly the expected total, so an extra payout would also fail the
     * wait.
     */
    static void waitCoins(final int coins) {
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return Configuration.settingData.getCoin() == coins;
            }
        }, 30);
    }

    @Test
    public void bonusesPayOutAndRatingIsRecorded() {
        GameHarness.start();
        GameScreen game = PauseDialogTest.go(GameScreen.class, new Runnable() {
            @Override
            public void run() {
                GameInfo.normal(0);
                GameInfo.chapter = 1;
                GameInfo.id = 1;
            }
        });
        // Payouts are measured from the coins held before the first bonus.
        int coins = Configuration.settingData.getCoin();
        // Reward 7 is the only reward on level 1-1, so each bonus pays rewardNum[7].
        int reward = Constant.rewardNum[7];

        // Boxes: after the shuffle the first box is free.
        video(game, 4);
        // The open-all button showing marks the point where boxes can be picked.
        waitVisible(game, "btn_open_all");
        GameHarness.tap(game.findActor("box1"));
        waitCoins(coins + reward);

        // Cards, stacked on top: the first card is free too.
        video(game, 3);
        waitVisible(game, "card1");
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                // The cards' open-all button is looked up in card1's own parent group, because the
                // boxes' button may still be found elsewhere.
                return game.findActor("card1").getParent().findActor("btn_open_all").isVisible();
            }
        }, 30);
        GameHarness.tap(game.findActor("card1"));
        waitCoins(coins + 2 * reward);

        // The wheel spins by itself and pays when it stops.
        video(game, 2);
        // The wheel needs no tap; the third reward lands when it stops.
        waitCoins(coins + 3 * reward);

        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                game.showRateDialog();
            }
        });
        PauseDialogTest.settle();
        PauseDialogTest.tap(game, "btn_rate");
        // The rating is set both in memory and in the saved preferences.
        assertTrue(Configuration.settingData.isRate());
        assertTrue(MenuDialogsTest.saved().isRate());
        assertNull(game.findActor("btn_rate"));
        // Rating pays nothing, so the coins stay at three rewards.
        assertEquals(coins + 3 * reward, Configuration.settingData.getCoin());
    }
}
