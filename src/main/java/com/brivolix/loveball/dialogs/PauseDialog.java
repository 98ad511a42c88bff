/*
 * Pause menu over the game: after the base close wiring, btn_resume only closes the dialog, while
 * btn_home and btn_menu call the PauseDialogListener and leave any closing or screen change to it.
 * The listener is read when a button is touched, so it must be set before home or menu is pressed.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Pause: resume closes the dialog (the game resumes once no dialog is left), home and menu are
 * passed to the listener.
 */
public class PauseDialog extends BaseDialog {

    PauseDialogListener pauseDialogListener;

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_resume", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });
        CocosUtil.findActor(group, "btn_home", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Neither home nor menu closes the dialog here; the listener decides what happens
                // to it.
                pauseDialogListener.home();
            }
        });
        CocosUtil.findActor(group, "btn_menu", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                pauseDialogListener.menu();
            }
        });
    }

    public void setPauseDialogListener(PauseDialogListener pauseDialogListener) {
        this.pauseDialogListener = pauseDialogListener;
    }

    public interface PauseDialogListener {
        void home();

        void menu();
    }
}
