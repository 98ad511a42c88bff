/*
 * Rating prompt: btn_rate opens rating through HelloZombieGame.launcherListener, records the rate
 * flag in the settings and saves them before closing; the close button and dim tap come from the
 * base wiring.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Asks for a rating; rating marks it done so it is not asked again.
 */
public class RateDialog extends BaseDialog {

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_rate", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                HelloZombieGame.launcherListener.rate();
                // Set and saved right away, so the flag persists even if the app is left once
                // rating opens.
                Configuration.settingData.setRate(true);
                Configuration.saveData();
                close();
            }
        });
    }
}
