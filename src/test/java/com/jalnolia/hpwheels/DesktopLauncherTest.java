/*
 * Starts the game through GameHarness and checks that the harness's launcher is the listener the
 * game holds and that the first screen is the menu.
 */
package com.jalnolia.hpwheels;

import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.screens.MenuScreen;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DesktopLauncherTest {

    @Test
    public void desktopStartOpensTheMenu() {
        HelloZombieGame game = GameHarness.start();
        assertSame(GameHarness.launcher, HelloZombieGame.launcherListener);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }
}
