/*
 * Presses the menu's debug keys through GameHarness.key and checks Configuration.settingData after
 * each one. The three presses run in order in one test, so the R check runs against the coins and
 * ball 2 deadline that the earlier keys changed. The reset is judged against a freshly built
 * SettingData rather than against fixed numbers.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.Input;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The desktop debug keys on the menu: Up adds coins, 1 opens the limited-time ball, R resets the data. */
public class DebugKeysTest {

    @Test
    public void debugKeysChangeTheSavedData() {
        GameHarness.start();
        int coins = Configuration.settingData.getCoin();
        GameHarness.key(Input.Keys.UP);
        assertEquals(coins + 1000, Configuration.settingData.getCoin());

        GameHarness.key(Input.Keys.NUM_1);
        // A deadline later than now means ball 2 is currently available for a limited time.
        assertTrue(Configuration.settingData.getBallDeadlineTime(2) > System.currentTimeMillis());

        GameHarness.key(Input.Keys.R);
        assertEquals(new SettingData().getCoin(), Configuration.settingData.getCoin());
        assertEquals(0, Configuration.settingData.getBallDeadlineTime(2));
    }
}
