/*
 * Confirmation dialog on BaseDialog's loaded group: after the base buttons are wired, btn_yes
 * calls the registered ConfirmListener and btn_no closes the dialog. The listener is read at touch
 * time, so setConfirmListener must be called before yes can be pressed.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Asks before leaving a challenge: yes goes to the listener, no closes.
 */
public class ChallengeQuitDialog extends BaseDialog {

    ConfirmListener confirmListener;

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_yes", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Yes does not close the dialog here; closing or leaving is up to the listener.
                confirmListener.confirm();
            }
        });
        CocosUtil.findActor(group, "btn_no", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void confirm();
    }
}
