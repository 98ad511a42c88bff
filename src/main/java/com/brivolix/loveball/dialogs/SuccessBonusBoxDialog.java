/*
 * Four-box reward pick after a level. load builds the boxes and drops the backdrop close; each box
 * reports its state changes through changeState, a compare-and-set on the shared BoxState. A tap
 * on an unopened box during waitForChoose pays the current cost, and flop draws a unique reward
 * id, reveals it on that box, grants it and advances openInt, which drives both the cost table and
 * which buttons update shows.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.Box;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.LClickListener;

public class SuccessBonusBoxDialog extends SuccessBonusBaseDialog {

    final int BOX_NUM = 4;
    Box[] boxes = new Box[BOX_NUM];
    BoxState boxState = BoxState.none;
    int redrawTimes;


    private int openInt = 0;
    /**
     * Cost of the next box, indexed by openInt: the first is free, then 100, 200 and 300; the
     * trailing 0 covers openInt 4, after all boxes are open, so update can still index it.
     */
    private int[] openCost = new int[]{0, 100, 200, 300, 0};
    public SuccessBonusBoxDialog() {
        redrawTimes = 0;
    }

    @Override
    public void load(Group group) {
        super.load(group);
        // init runs after super.load, so it clears the layer listener that initButtons has just
        // added.
        init();
    }

    @Override
    public void init() {
        super.init();
        initLimitGoods(-1);
        initAnimation();
    }

    private void initAnimation() {
        for (int i = 0; i < BOX_NUM; i++) {
            boxes[i] = new Box(CocosUtil.findActor(group, "box" + (i + 1), Touchable.enabled), i + 1);
            boxes[i].setBoxListener(new Box.BoxListener() {
                @Override
                public boolean changeDialogState(BoxState from, BoxState to) {
                    // Boxes change the dialog state only through this call, so a box cannot move
                    // it out of a state other than the one it expects.
                    return changeState(from, to);
                }

                @Override
                public void updateDialogCoin() {
                    updateCoin();
                }
            });

            float w = boxes[i].getGroup().getWidth();
            float h = boxes[i].getGroup().getHeight();
            // Centring the origin makes shuffle scaling and rotation happen around each box's
            // middle.
            boxes[i].getGroup().setOrigin(w / 2, h / 2);

            boxes[i].addShuffleAction(4);

        }


    }

    public boolean changeState(BoxState from, BoxState to) {
        boolean success = false;
        // If boxState differs from the expected state nothing changes and false is returned.
        if (boxState == from) {
            boxState = to;
            success = true;
            update();
        }
        return success;
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        initBoxButton();

        CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Full-screen ads are turned off before moving on.
                GameScreen.canShowFullAds = false;
                successBonusBaseDialogListener.next();
            }
        });
        CocosUtil.findActor(group, "btn_open_all", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                successBonusBaseDialogListener.playVideo(BaseScreen.PendingAction.SECOND_BONUS, 3);
            }
        });
    }

    private void initBoxButton() {
        for (int i = 0; i < BOX_NUM; i++) {
            Group boxGroup = CocosUtil.findActor(group, "box" + (i + 1), Touchable.enabled);
            // Copied into a final local so each listener keeps its own box index.
            final int boxInt = i;
            boxGroup.addListener(new LClickListener() {
                @Override
                public void touchDownEffect() {
                    super.touchDownEffect();
                    // A visible back marks an unopened box; taps in other states or on opened
                    // boxes are ignored, and a failed payment opens nothing.
                    if (boxGroup.findActor("back").isVisible() && boxState == BoxState.waitForChoose) {
                        if (Configuration.settingData.cost(openCost[openInt])) {
                            updateCoin();
                            flop(boxInt, false);
                        }

                    }

                }
            });
        }
    }

    private void flop(int i, boolean needCoinAnimation) {
        // Only a flop made during waitForChoose moves the state to showReward; any other state is
        // left as it is.
        if (boxState == BoxState.waitForChoose) {
            boxState = BoxState.showReward;
        }
        begin();

        boxes[i].boxFlop(reward, limitGoodsBallId, limitGoodsPenId, limitGoodsZombieId);
        // needCoinAnimation is passed as the animation flag, so false adds coins at once, without
        // animation.
        reward(needCoinAnimation);

        update();

        // Raised after update, so the cost badges show the new cost only on the next update.
        openInt++;

    }

    /**
     * Opens every box still showing its back at no cost and without coin animation; each raises
     * openInt, leaving it at 4 once all four are open.
     */
    public void flopAll() {
        for (int i = 0; i < BOX_NUM; i++) {
            if (boxes[i].getGroup().findActor("back").isVisible()) {
                flop(i, false);
            }
        }

    }

    @Override
    public void begin() {
        super.begin();
        // Redraws until the id is still in showRewardInt and then removes it, so no two boxes get
        // the same id. redrawTimes is never reset, so after 1000 misses in total each later miss
        // takes the first remaining id at once; until then the redraw recurses, up to 1000 calls
        // deep.
        if (!showRewardInt.contains(reward, false)) {
            if (redrawTimes >= 1000) {
                reward = showRewardInt.get(0);
                showRewardInt.removeValue(reward, false);
            } else {
                redrawTimes++;
                begin();
            }
        } else {
            showRewardInt.removeValue(reward, false);
        }
    }

    @Override
    protected void reward(boolean animation) {
        super.reward(animation);
    }

    @Override
    public void show(Group group) {
        super.show(group);
    }

    @Override
    public void update() {
        // Starts with both buttons hidden and shows them by state: open_all while waiting with a
        // video ready, next after at least one box is open, and open_all hidden again once all
        // four are open. The base coin refresh is not called here.
        group.findActor("btn_next").setVisible(false);
        group.findActor("btn_open_all").setVisible(false);
        for (Box box : boxes) {
            // Opened boxes and free picks show no cost badge.
            if (openCost[openInt] > 0 && !box.isOpen()) {
                box.getGroup().findActor("cost").setVisible(true);
                ((Label) box.getGroup().findActor("cost_font")).setText("" + openCost[openInt]);
            } else {
                box.getGroup().findActor("cost").setVisible(false);
            }
        }
        if (boxState == BoxState.waitForChoose && Configuration.videoAdReady) {
            group.findActor("btn_open_all").setVisible(true);
        }
        if (boxState == BoxState.waitForChoose && openInt >= 1) {
            group.findActor("btn_next").setVisible(true);
        }
        if (boxState == BoxState.waitForChoose && openInt >= BOX_NUM) {
            group.findActor("btn_open_all").setVisible(false);
        }
    }


    public enum BoxState {
        none,
        shuffle,//洗牌
        waitForChoose,//等待玩家选择
        showReward,//显示奖励
        watchVideoToOpenAll,
        out,
    }
}
