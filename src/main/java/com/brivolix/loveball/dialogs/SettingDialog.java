/*
 * Settings panel whose three buttons each flip one flag in Configuration.settingData and then go
 * through changed(), which saves the data and re-runs update() so the on/off labels match. The
 * music switch also acts at once, starting the "bgm" loop or stopping the music. update() reads
 * all three flags each time, so every label is correct whichever one changed.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Sound, music and notification switches, saved at once. Each button shows its *_on or *_off word.
 */
public class SettingDialog extends BaseDialog {

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_sound", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                SettingData data = Configuration.settingData;
                // Sound off takes effect on the next playSound, which checks this flag; sounds
                // already playing are not stopped here.
                data.setSound(!data.isSound());
                changed();
            }
        });
        CocosUtil.findActor(group, "btn_music", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                SettingData data = Configuration.settingData;
                data.setMusic(!data.isMusic());
                // Read after the flip: playMusicLoop plays only because the music setting is now
                // true.
                if (data.isMusic()) {
                    AudioProcess.playMusicLoop("bgm");
                } else {
                    AudioProcess.stopMusic();
                }
                changed();
            }
        });
        CocosUtil.findActor(group, "btn_notification", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                SettingData data = Configuration.settingData;
                data.setNotification(!data.isNotification());
                changed();
            }
        });
    }

    /**
     * Saves before refreshing, so the labels show what was just written.
     */
    private void changed() {
        Configuration.saveData();
        update();
    }

    @Override
    public void update() {
        super.update();
        SettingData data = Configuration.settingData;
        showState("sound", data.isSound());
        showState("music", data.isMusic());
        showState("notification", data.isNotification());
    }

    /**
     * Expects actors named name + "_on" and name + "_off", e.g. "sound_on" and "sound_off";
     * exactly one of the pair is visible.
     */
    private void showState(String name, boolean on) {
        group.findActor(name + "_on").setVisible(on);
        group.findActor(name + "_off").setVisible(!on);
    }
}
