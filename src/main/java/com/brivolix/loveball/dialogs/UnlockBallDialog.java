/*
 * Handles one dialog: setData records the ball as owned and puts that ball's store picture on
 * skin_mask, and the ok button closes the dialog.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Shows the discounted ball just paid for (BaseScreen.unlockBall) and completes the purchase:
 * the ball is unlocked, selected and saved.
 */
public class UnlockBallDialog extends BaseDialog {

    @Override
    protected void initButtons() {
        super.initButtons();
        // btn_ok is made touchable here so it gets touches; its touch-up plays the button effect
        // first, then closes.
        CocosUtil.findActor(group, "btn_ok", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });
    }

    public void setData(int ballId) {
        // The unlock runs before the picture lookup, so the ball stays owned even if that lookup
        // throws; 1 is GoodData's ball type.
        Configuration.settingData.unlockGood(ballId, 1);
        Image image = group.findActor("skin_mask");
        image.setDrawable(new SpriteDrawable(Assets.instance.ui.createSprite(Assets.instance.getGoodData(ballId, 1).getResources())));
    }
}
