/*
 * Tests the menu's settings dialog and coin dialog on a MenuScreen opened once for the class. Taps
 * go through PauseDialogTest helpers, which wait for dialogs to finish scaling in. Saved state is
 * checked through saved(), which rereads the stored preferences rather than the live settings
 * object. Coins and the pending video reward work on the shared Configuration.settingData.
 */
package com.brivolix.loveball.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Base64Coder;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.MenuScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The menu's settings and coin dialogs. */
public class MenuDialogsTest {

    /**
     * One menu screen serves every test, so each test must close the dialogs it opens.
     */
    static MenuScreen menu;

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
        // The coins on the menu show once level 1-2 is open.
        Configuration.settingData.unlockLevel(1, 2, 0);
        // The empty runnable leaves GameInfo as it is and only switches to the menu.
        menu = PauseDialogTest.go(MenuScreen.class, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reads the stored "setting_data" string from the "game_data" preferences, decodes it from
     * Base64 and parses the JSON into a SettingData, on the game thread.
     */
    static SettingData saved() {
        return GameHarness.call(new Callable<SettingData>() {
            @Override
            public SettingData call() {
                String data = Gdx.app.getPreferences("game_data").getString("setting_data");
                return HelloZombieGame.getJson().fromJson(SettingData.class, Base64Coder.decodeString(data));
            }
        });
    }

    @Test
    public void settingTogglesAreSaved() {
        PauseDialogTest.tap(menu, "btn_setting");
        assertTrue(menu.findActor("music_on").isVisible());
        // All three toggles start on here, so one tap each turns music, sound and notifications
        // off.
        PauseDialogTest.tap(menu, "btn_music");
        PauseDialogTest.tap(menu, "btn_sound");
        PauseDialogTest.tap(menu, "btn_notification");
        assertFalse(menu.findActor("music_on").isVisible());
        assertTrue(menu.findActor("music_off").isVisible());
        // The saved copy must show all three as off, not just the dialog's icons.
        SettingData saved = saved();
        assertFalse(saved.isMusic());
        assertFalse(saved.isSound());
        assertFalse(saved.isNotification());

        // A second tap turns music back on and saves again.
        PauseDialogTest.tap(menu, "btn_music");
        assertTrue(saved().isMusic());
        PauseDialogTest.tap(menu, "btn_close");
        // Closing removes the dialog's actors, so its button can no longer be found.
        assertNull(menu.findActor("btn_music"));
    }

    @Test
    public void coinDialogPaysAfterTheVideoAndIsGreyWithoutOne() {
        // With no video ready, the coin dialog shows the grey button and disables the video
        // button.
        Configuration.videoAdReady = false;
        PauseDialogTest.tap(menu, "money");
        assertTrue(menu.findActor("btn_gray").isVisible());
        assertEquals(Touchable.disabled, menu.findActor("btn_video").getTouchable());
        // The back key closes the coin dialog.
        PauseDialogTest.back();
        assertNull(menu.findActor("btn_video"));

        Configuration.videoAdReady = true;
        int coins = Configuration.settingData.getCoin();
        PauseDialogTest.tap(menu, "money");
        assertFalse(menu.findActor("btn_gray").isVisible());
        PauseDialogTest.tap(menu, "btn_video");
        // Watching the video adds 200 coins and closes the dialog.
        assertEquals(coins + 200, Configuration.settingData.getCoin());
        assertNull(menu.findActor("btn_video"));
        // The coin animation and its layer hold the screen for two seconds.
        GameHarness.waitFor(new GameHarness.Condition() {
            @Override
            public boolean test() {
                // The wait ends once the dialogs group holds no Image or CommonAnimation.
                for (Actor actor : ((Group) menu.findActor("dialogs")).getChildren()) {
                    if (actor instanceof Image || actor instanceof CommonAnimation) {
                        return false;
                    }
                }
                return true;
            }
        }, 30);
    }

    @Test
    public void discountedBallVideoCompletesThePurchase() {
        // With 1000 coins to start, the 225-coin price leaves 775.
        Configuration.settingData.setCoin(1000);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Ball 2 at 225 coins, as the success dialog's offer packs it.
                menu.playVideoReward(BaseScreen.PendingAction.BALL_UNLOCK, 2 * 100000 + 225);
            }
        });
        PauseDialogTest.settle();
        assertEquals(775, Configuration.settingData.getCoin());
        // The purchase unlocks ball 2 and also selects it as the current ball.
        assertTrue(Configuration.settingData.isGoodUnlocked(2, 1));
        assertEquals(2, Configuration.settingData.getBallId());
        // The OK button closes the purchase dialog.
        PauseDialogTest.tap(menu, "btn_ok");
        assertNull(menu.findActor("btn_ok"));
    }
}
