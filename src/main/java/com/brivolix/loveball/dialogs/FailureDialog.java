/*
 * Shown when challenge lives run out, with two exits: btn_revive asks the ReviveDialogListener to
 * play a video tagged PendingAction.REVIVE, and btn_home ends the screen through baseListener with
 * MenuScreen as the next screen. The listener must be set before revive is pressed, since it is
 * read at touch time.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Out of challenge lives: revive by a video or go home. It cannot be dismissed, so
 * super.initButtons() (close button and dim-layer tap) is skipped.
 */
public class FailureDialog extends BaseDialog {

    ReviveDialogListener reviveDialogListener;

    @Override
    protected void initButtons() {
        CocosUtil.findActor(group, "btn_revive", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // The value argument is 0 here. The dialog stays open; whatever follows the video
                // is left to the listener.
                reviveDialogListener.playVideo(BaseScreen.PendingAction.REVIVE, 0);
            }
        });
        CocosUtil.findActor(group, "btn_home", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // baseListener comes from BaseDialog; the class passed names the screen to switch
                // to.
                baseListener.screenEnd(MenuScreen.class);
            }
        });
    }

    public void setReviveDialogListener(ReviveDialogListener reviveDialogListener) {
        this.reviveDialogListener = reviveDialogListener;
    }

    public interface ReviveDialogListener {
        void playVideo(BaseScreen.PendingAction action, int value);
    }
}
