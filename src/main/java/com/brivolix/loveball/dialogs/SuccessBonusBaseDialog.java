/*
 * Shared logic for the bonus dialogs shown after a level: load fills a pool of candidate reward
 * ids from the level data, begin draws one reward id, and reward grants it, either as coins taken
 * from Constant.rewardNum or as a limited skin reported through SuccessBonusBaseDialogListener.
 * Closing asks the listener to show the success dialog. Subclasses decide when begin and reward
 * run.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.Log;

public class SuccessBonusBaseDialog extends BaseDialog {

    protected int[] coinValue = Constant.rewardNum;
    public SuccessBonusBaseDialogListener successBonusBaseDialogListener;
    int reward;
    int limitGoodsPenId;
    int limitGoodsBallId;
    int limitGoodsZombieId;
    Array<Integer> showRewardInt;

    @Override
    public void load(Group group) {
        super.load(group);
        // The turntable subclass asks for a pool of 6 ids; every other subclass asks for 4.
        if (this instanceof SuccessBonusTurntableDialog) {
            showRewardInt = GameInfo.levelData.getCanPushIds(6);
        } else {
            showRewardInt = GameInfo.levelData.getCanPushIds(4);
        }

    }

    @Override
    public void show(Group group) {
        super.show(group);
        // Unlike the base update, this sets coinLabel without a null check, so the layout must
        // contain coin_font.
        coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
        // Centres an 800-high dialog vertically; with a world height of 960 the group sits at y
        // 80.
        this.group.setPosition(0, (HelloZombieGame.getViewport().getWorldHeight() - 800) / 2);
    }

    public void init() {
        // Removes the base tap-on-backdrop close, so these dialogs close only through their own
        // buttons.
        layer.clearListeners();
    }

    /**
     * Types 0, 1 and 2 refresh only the pen, ball or zombie id; any other value refreshes all
     * three.
     */
    protected void initLimitGoods(int type) {
        if (type == 0) {
            limitGoodsPenId = Configuration.checkLimitPenId();
        } else if (type == 1) {
            limitGoodsBallId = Configuration.checkLimitBallId();
        } else if (type == 2) {
            limitGoodsZombieId = Configuration.checkLimitZombieId();
        } else {
            limitGoodsPenId = Configuration.checkLimitPenId();
            limitGoodsBallId = Configuration.checkLimitBallId();
            limitGoodsZombieId = Configuration.checkLimitZombieId();
        }
    }

    protected void reward(boolean animation) {
        Log.log("SuccessBonusBaseDialog", "reward()----> reward " + reward);
        Log.log("SuccessBonusBaseDialog", "reward()----> showRewardInt " + showRewardInt);
        // Ids 1, 2, 3, 7 and 8 pay the coin amount stored at that index; 9, 6 and 10 hand over the
        // current limited pen, ball or zombie and then fetch the next one of that kind; any other
        // id grants nothing.
        switch (reward) {
            case 1:
                addCoin(coinValue[1], animation);
                break;
            case 2:
                addCoin(coinValue[2], animation);
                break;
            case 3:
                addCoin(coinValue[3], animation);
                break;
            case 9:
                successBonusBaseDialogListener.limitGoodsGot(limitGoodsPenId);
                initLimitGoods(0);
                break;
            case 6:
                successBonusBaseDialogListener.limitGoodsGot(limitGoodsBallId);
                initLimitGoods(1);
                break;
            case 10:
                successBonusBaseDialogListener.limitGoodsGot(limitGoodsZombieId);
                initLimitGoods(2);
                break;
            case 7:
                addCoin(coinValue[7], animation);
                break;
            case 8:
                addCoin(coinValue[8], animation);
                break;
        }
    }

    protected void addCoin(int num, boolean animation) {
        // The animated path adds no coins here; it asks the listener for a coin animation and only
        // refreshes the label when that animation completes.
        if (animation) {
            CommonAnimation coinGot = successBonusBaseDialogListener.coinGot(num);
            coinGot.getState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    updateCoin();
                }
            });
        } else {
            Configuration.settingData.addCoin(num);
        }
    }

    protected void updateCoin() {
        coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
    }

    public void begin() {
        // Subclasses may redraw this id, as the box dialog does to keep it inside showRewardInt.
        reward = GameInfo.levelData.getPushId();
        Log.log("SuccessBonusBaseDialog", "begin()----> reward " + reward);
    }


    @Override
    protected void initButtons() {
        super.initButtons();
    }

    @Override
    public void close() {
        // The base close runs first, so baseListener.close is called before showSuccessDialog.
        super.close();
        if (successBonusBaseDialogListener != null) {
            successBonusBaseDialogListener.showSuccessDialog();
        }
    }

    public interface SuccessBonusBaseDialogListener {
        void showSuccessDialog();

        CommonAnimation coinGot(int num);

        void playVideo(BaseScreen.PendingAction action, int coefficient);

        void limitGoodsGot(int unlockId);

        void next();

    }

    public void setSuccessBonusBaseDialogListener(SuccessBonusBaseDialogListener successBonusBaseDialogListener) {
        this.successBonusBaseDialogListener = successBonusBaseDialogListener;
    }
}
