/*
 * Tests the store's ball tab by driving the running game. ball finds an item card inside the
 * scroll pane of the center group. tap taps an actor and then calls PauseDialogTest.settle. Coins,
 * ball deadlines and unlocks are written straight into Configuration.settingData before the store
 * is opened or updated, because the asserts read the results back from there.
 */
package com.brivolix.loveball.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.dialogs.PauseDialogTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** The store's ball tab: buying, refusing when short, selecting, and a limited-time ball. */
public class StoreScreenTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /** The n-th item card (0-based, in the order the panel adds them) of the ball tab. */
    static Group ball(StoreScreen store, int n) {
        // The first child of the center group is assumed to be the ScrollPane that holds the
        // cards.
        ScrollPane pane = (ScrollPane) ((Group) store.findActor("center")).getChildren().first();
        int found = 0;
        for (Actor actor : ((Group) pane.getActor()).getChildren()) {
            // Only Group children are counted, so any other actor between the cards is skipped.
            // found is compared before it is incremented, so n = 2 returns the third Group. If
            // there are fewer cards, the method returns null.
            if (actor instanceof Group && found++ == n) {
                return (Group) actor;
            }
        }
        return null;
    }

    static void tap(Actor actor) {
        GameHarness.tap(actor);
        PauseDialogTest.settle();
    }

    @Test
    public void buysWithCoinsRefusesWhenShortAndSelects() {
        // 100 coins is less than ball 2's price of 300, so the first tap opens the offer with
        // btn_video instead of buying, and the coins stay at 100.
        Configuration.settingData.setCoin(100);
        StoreScreen store = LevelSelectTest.open(StoreScreen.class);
        // The ball tab adds ball 1 and 3 in the first row, then ball 2 (300 coins).
        Group ball2 = ball(store, 2);

        tap(ball2.findActor("cost_coin"));
        assertNotNull(store.findActor("btn_video"));
        assertFalse(Configuration.settingData.isGoodUnlocked(2, 1));
        assertEquals(100, Configuration.settingData.getCoin());
        // Escape closes that offer, and three frames let it leave the stage before btn_video is
        // checked as gone.
        GameHarness.key(Input.Keys.ESCAPE);
        GameHarness.frames(3);
        assertNull(store.findActor("btn_video"));

        // With 1000 coins the purchase goes through: 1000 - 300 = 700. Buying also selects ball 2
        // and hides its cost.
        Configuration.settingData.setCoin(1000);
        tap(ball2.findActor("cost_coin"));
        assertTrue(Configuration.settingData.isGoodUnlocked(2, 1));
        assertEquals(700, Configuration.settingData.getCoin());
        assertEquals(2, Configuration.settingData.getBallId());
        assertFalse(ball2.findActor("cost").isVisible());

        // Tapping card 0, which holds ball 1, selects ball 1 and moves the "using" mark from ball
        // 2 to ball 1.
        tap(ball(store, 0));
        assertEquals(1, Configuration.settingData.getBallId());
        assertTrue(ball(store, 0).findActor("using").isVisible());
        assertFalse(ball2.findActor("using").isVisible());
    }

    @Test
    public void limitedTimeBallCountsDownAndCanBeUsed() {
        // A new limited-time deadline for ball 3 makes its card show a timer that starts just
        // under 24 hours, hence the "23:59:" prefix.
        Configuration.settingData.setBallDeadline(3);
        StoreScreen store = LevelSelectTest.open(StoreScreen.class);
        Group ball3 = ball(store, 1);
        assertTrue(ball3.findActor("time_panel").isVisible());
        final Label time = ball3.findActor("time_label");
        final String start = time.getText().toString();
        assertTrue(start, start.startsWith("23:59:"));
        // Waits until the timer text changes, which shows the countdown updates while the store is
        // open. The limit passed to waitFor is 30.
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                return !time.getText().toString().equals(start);
            }
        }, 30);

        // Tapping the timer puts ball 3 in use without unlocking it for good.
        tap(ball3.findActor("time_panel"));
        assertEquals(3, Configuration.settingData.getBallId());
        assertEquals("USING", ((Label) ball3.findActor("select_label")).getText().toString());
        assertFalse(Configuration.settingData.isGoodUnlocked(3, 1));

        // Won (ball 3 costs stars) while in use, it keeps no countdown that could take it away at
        // the old deadline.
        Configuration.settingData.unlockGood(3, 1);
        // update runs on the game thread after the unlock. Ball 3 must stay in use, and its card
        // must have no queued actions left.
        GameHarness.run(store::update);
        assertEquals(3, Configuration.settingData.getBallId());
        assertEquals(0, ball3.getActions().size);
    }
}
