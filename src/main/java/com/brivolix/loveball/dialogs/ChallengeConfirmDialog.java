/*
 * Yes/no confirmation for entering a challenge level: btn_yes hands control to the
 * ChallengeConfirmDialogListener without closing, and btn_no closes. show reshapes the text label
 * after the base show has attached the layout.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class ChallengeConfirmDialog extends BaseDialog {

    Label titleLabel;
    Label contentLabel;
    ChallengeConfirmDialogListener challengeConfirmDialogListener;

    @Override
    public void show(Group group) {
        super.show(group);
        // The labels are looked up again on each show, from the group filled by load.
        titleLabel = this.group.findActor("font_title");
        contentLabel = this.group.findActor("font_text");
        contentLabel.setAlignment(Align.center);
        // The centre x is saved before widening to 360 and restored after, so the label grows
        // evenly on both sides and wrapped text stays centred.
        float labelX = contentLabel.getX(Align.center);
        contentLabel.setWidth(360);
        contentLabel.setX(labelX, Align.center);
        contentLabel.setWrap(true);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        // Unlike btn_close, btn_yes and btn_no are used without a null check, so the layout must
        // provide them.
        CocosUtil.findActor(group, "btn_yes", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Yes leaves the dialog open; what happens next is up to the listener.
                if (challengeConfirmDialogListener != null) {
                    challengeConfirmDialogListener.jumpToChallengeLevelScreen();
                }
            }
        });

        CocosUtil.findActor(group, "btn_no", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                close();
            }
        });
    }

    public void setChallengeConfirmDialogListener(ChallengeConfirmDialogListener challengeConfirmDialogListener) {
        this.challengeConfirmDialogListener = challengeConfirmDialogListener;
    }

    public interface ChallengeConfirmDialogListener {
        void jumpToChallengeLevelScreen();
    }
}
