package com.brivolix.loveball.utils.listener;

import com.brivolix.loveball.audio.AudioProcess;

/**
 * Button listener that plays the "button" click sound on a click.
 */
public class SoundButtonListener extends ButtonListener {

    @Override
    public void touchUpEffect() {
        AudioProcess.playSound("button", 1f);
    }
}
