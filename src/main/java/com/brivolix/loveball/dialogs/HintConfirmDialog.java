/*
 * Asks whether to watch a video ad for a hint: btn_yes closes and starts the ad through
 * HintConfirmDialogListener, btn_no only closes, and update makes btn_yes touchable and hides
 * btn_gray only while Configuration.videoAdReady is true.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class HintConfirmDialog extends BaseDialog {

    HintConfirmDialogListener hintConfirmDialogListener;

    @Override
    public void show(Group group) {
        super.show(group);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_yes", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // With no listener set, btn_yes does nothing at all, not even close.
                if (hintConfirmDialogListener != null) {
                    // The dialog is closed before the ad starts, so the base close callback runs
                    // first.
                    close();
                    hintConfirmDialogListener.playVideoAds();
                }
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

    @Override
    public void update() {
        super.update();
        // Nothing here watches the flag, so update must be called again when ad readiness changes;
        // btn_gray is shown exactly while btn_yes cannot be touched.
        if (Configuration.videoAdReady) {
            group.findActor("btn_yes").setTouchable(Touchable.enabled);
            group.findActor("btn_gray").setVisible(false);
        } else {
            group.findActor("btn_yes").setTouchable(Touchable.disabled);
            group.findActor("btn_gray").setVisible(true);
        }
    }

    public void setHintConfirmDialogListener(HintConfirmDialogListener hintConfirmDialogListener) {
        this.hintConfirmDialogListener = hintConfirmDialogListener;
    }

    public interface HintConfirmDialogListener {
        void playVideoAds();
    }
}
