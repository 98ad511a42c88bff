/*
 * Offers coins for a rewarded video: btn_video closes the dialog and then hands off to the
 * CoinDialogListener, while each update() re-reads Configuration.videoAdReady to enable or block
 * that button.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Free coins for a rewarded video. btn_gray covers the video button while no video is ready.
 */
public class CoinDialog extends BaseDialog {

    CoinDialogListener coinDialogListener;

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_video", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Closed before the listener runs, so the dialog is already gone when the video
                // starts.
                close();
                coinDialogListener.playVideoAds();
            }
        });
    }

    @Override
    public void update() {
        super.update();
        // The touchability and the gray cover follow the same flag, so taps are ignored exactly
        // while the cover is shown.
        group.findActor("btn_video").setTouchable(Configuration.videoAdReady ? Touchable.enabled : Touchable.disabled);
        group.findActor("btn_gray").setVisible(!Configuration.videoAdReady);
    }

    public void setCoinDialogListener(CoinDialogListener coinDialogListener) {
        this.coinDialogListener = coinDialogListener;
    }

    public interface CoinDialogListener {
        void playVideoAds();
    }
}
