/*
 * Drives one ball card in the store, rooted at the Group root, from two flags. owned comes from
 * settingData. isLimitUse means the ball is unowned and its trial deadline is more than 10 s away.
 * update recomputes both flags, then shows or hides and places the cost, select, using and time
 * panel actors. It also shows a looping skeleton only for the selected ball, with the sprite mask
 * covering the others. During a trial, a repeating one-second action on root counts down a
 * TimeHandle; when it finishes, timeDown drops the selection back to ball 1 if needed. Taps on the
 * cost button buy or select, taps on the time panel select a trial ball, and touched selects an
 * owned ball.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.TimeHandle;
import com.brivolix.loveball.utils.listener.LClickListener;

public class BallStoreObject extends StoreObject {
    /**
     * Created only the first time this ball is selected, then hidden rather than discarded, so its
     * playback state survives later refreshes.
     */
    CommonAnimation animation;

    Group timePanel;
    Label timeLabel;
    TimeHandle timeHandle;
    /**
     * Set and cleared by checkLimitUse on each refresh, and also cleared by timeDown when the
     * countdown ends.
     */
    boolean isLimitUse = false;

    /**
     * This is the trial deadline in epoch milliseconds. It is read once here, and each later check
     * compares it against the current time.
     */
    long limitTime;

    public BallStoreObject(Group root, int id, int type, StoreObject.StoreObjectListener listener) {
        super(root, id, type, listener);

        limitTime = Configuration.settingData.getBallDeadlineTime(id);
        checkLimitUse();

        CocosUtil.findActor(root, "cost_coin", Touchable.enabled).addListener(new LClickListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();

                // 防止拖动误点
                if (!listener.isPanning()) {
                    costTouched();
                }
            }
        });

        root.findActor("time_panel").addListener(new LClickListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // During a trial the card is selected through setBallId without being bought.
                // Tapping it when it is already selected does nothing.
                if (isLimitUse && Configuration.settingData.getBallId() != BallStoreObject.this.id) {
                    Configuration.settingData.setBallId(BallStoreObject.this.id);
                    listener.update();
                }
            }
        });

        initUnlockCondition();
        update();
    }

    private void initUnlockCondition() {
        if (data.getCondition() == 1) { // 用星星解锁
            root.findActor("cost_coin").setVisible(false);
            Group starGroup = root.findActor("cost_star");
            starGroup.setVisible(true);
            Label starLabel = root.findActor("star_label");

            // layout is forced before each width reading so the glyph measurement matches the
            // label's current text.
            starLabel.layout();
            float oldWidth = starLabel.getGlyphLayout().width;
            // The star amount is taken from data.getCoin(), the same field the coin path uses as
            // its price.
            starLabel.setText(Configuration.numFormat.format(data.getCoin()));
            starLabel.layout();
            float newWidth = starLabel.getGlyphLayout().width;

            // The group shifts by half the width change to stay centred. For example, an old width
            // of 40 and a new width of 60 move it left by 10.
            starGroup.setX(starGroup.getX() + (oldWidth - newWidth) / 2);
        } else {
            root.findActor("cost_coin").setVisible(true);
            root.findActor("cost_star").setVisible(false);
        }
    }

    /* 显示时间相关view*/
    private void checkLimitUse() {
        timePanel = root.findActor("time_panel");
        timeLabel = timePanel.findActor("time_label");

        long currentTime = System.currentTimeMillis();

        // More than 10 000 ms must remain, so a deadline 9 s away counts as expired. The handle is
        // given whole seconds, e.g. 125 400 ms becomes 125.
        if (!owned && (limitTime - currentTime) > 10000) {
            timePanel.setVisible(true);
            isLimitUse = true;

            if (timeHandle == null) {
                timeHandle = new TimeHandle((limitTime - currentTime) / 1000);
            } else {
                timeHandle.reset((limitTime - currentTime) / 1000);
            }

            timeLabel.setText(timeHandle.getInitTimeStr());

            // update calls this on every refresh. Clearing root's actions first keeps a single
            // one-second ticker rather than adding another one each time.
            root.getActions().clear();
            root.addAction(Actions.forever(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(timeRunnable)
            )));
        } else {
            timePanel.setVisible(false);
            isLimitUse = false;
            // A bought item keeps no ticker, so its old deadline can't deselect it.
            if (owned) {
                root.getActions().clear();
            }
        }
    }

    private void timeDown() {
        isLimitUse = false;
        // When the trial ends on the selected ball, the selection falls back to ball id 1 before
        // the listener is asked to refresh.
        if (Configuration.settingData.getBallId() == id) {
            Configuration.settingData.setBallId(1);
        }
        listener.update();
    }

    @Override
    protected void changeMask() {
        mask = root.findActor("mask");
        // The card image is a sprite taken from the ui atlas by the item's resource name.
        Sprite sprite = Assets.instance.ui.createSprite(data.getResources());
        SpriteDrawable spriteDrawable = new SpriteDrawable(sprite);
        mask.setDrawable(spriteDrawable);
    }

    @Override
    public void update() {
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        checkLimitUse();

        //reset the using
        if (owned) {
            root.findActor("cost").setVisible(false);
            setSelectVisible(true);
        } else {
            root.findActor("cost").setVisible(true);
            setSelectVisible(false);
        }

        // Owned and selected cards show the "using" marker. The trial block below can set it again
        // for unowned cards.
        if (owned && id == Configuration.settingData.getGoodId(type)) {
            setUsingVisible(true);
        } else {
            setUsingVisible(false);
        }

        // A trial card shows USING and hides the panel background when it is selected, and shows
        // SELECT with the background otherwise.
        if (!owned && isLimitUse) {
            if (id == Configuration.settingData.getGoodId(type)) {
                ((Label) root.findActor("select_label")).setText("USING");
                root.findActor("time_panel_bg").setVisible(false);
                setUsingVisible(true);
            } else {
                ((Label) root.findActor("select_label")).setText("SELECT");
                root.findActor("time_panel_bg").setVisible(true);
                setUsingVisible(false);
            }
        }

        // Only the selected card shows its skeleton, created on demand here; every other card
        // shows the static mask instead.
        if (id == Configuration.settingData.getGoodId(type)) {
            initAnimation();
            animation.setVisible(true);
            mask.setVisible(false);
        } else {
            if (animation != null) { // 刷新动画是要保存当前状态 不能创建
                animation.setVisible(false);
            }
            mask.setVisible(true);
        }

        // Without a trial, both cost groups are centred in the cost area; during a trial they sit
        // at fixed heights of 0 and 7.
        if (!isLimitUse) {
            // set cost y
            root.findActor("cost_coin").setY(root.findActor("cost").getHeight() / 2, Align.center);
            root.findActor("cost_star").setY(root.findActor("cost").getHeight() / 2, Align.center);
        } else {
            root.findActor("cost_coin").setY(0);
            root.findActor("cost_star").setY(7);
        }
    }

    /* 按是否正在使用切换时间面板背景*/
    private void updateTimePanelBg() {
        // The time panel background becomes a green nine-patch for the selected ball and a blue
        // one otherwise, each with 9-pixel borders.
        if (isLimitUse) {
            NinePatchDrawable drawable = (NinePatchDrawable) ((Image) root.findActor("time_panel_bg")).getDrawable();
            if (id == Configuration.settingData.getGoodId(type)) {
                drawable.setPatch(new NinePatch(
                        Assets.instance.ui.findRegion("green_title_bg"),
                        9, 9, 9, 9
                ));
            } else {
                drawable.setPatch(new NinePatch(
                        Assets.instance.ui.findRegion("blue_title_bg"),
                        9, 9, 9, 9
                ));
            }
        }
    }

    /* 花费金币*/
    private void costTouched() {
        System.out.println("store object " + id + " update current id " +
                Configuration.settingData.getGoodId(type));
        // Owned items are only selected. A successful coin payment unlocks the item without
        // selecting it, and a failed payment opens the coin dialog. The listener is refreshed in
        // all three cases.
        if (owned) {
            Configuration.settingData.setGoodId(id, type);
        } else if (Configuration.settingData.cost(data.getCoin())) {
            Configuration.settingData.unlockGood(id, type);
        } else {
            listener.showCoinDialog();
        }
        listener.update();
    }

    /* 已经购买*/
    @Override
    public void touched() {
        System.out.println("store object " + id + " update current id " +
                Configuration.settingData.getGoodId(type));
        // Unowned cards ignore this tap; buying goes only through the cost button.
        if (owned) {
            Configuration.settingData.setGoodId(id, type);
            listener.update();
        }
    }

    private void initAnimation() {
        if (animation == null) {
            animation = new CommonAnimation("animations/" + data.getAnimation() + ".skel", 0.88f);
            root.addActor(animation);
            // The skeleton is centred on the mask and starts hidden; update makes it visible for
            // the selected ball.
            animation.setPosition(mask.getX(Align.center), mask.getY(Align.center));
            animation.getState().setAnimation(0, "idle", true);
            animation.setVisible(false);
        }
    }

    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers ticks before a trial has ever created the handle.
            if (timeHandle != null) {
                timeHandle.update();
                timeLabel.setText(timeHandle.getLeftTime());
                if (timeHandle.isDone()) {
                    timeDown();
                }
            }
        }
    };

    private void setUsingVisible(boolean flag) {
        root.findActor("using").setVisible(flag);
        // For a selected trial ball, the check mark moves up beside the time panel, the using text
        // is hidden and the panel shifts to x 0. In every other case the panel sits at x 11.62.
        if (!owned && isLimitUse) {
            if (id == Configuration.settingData.getGoodId(type)) {
                root.findActor("check_mark").setY(root.findActor("time_panel").getY() +
                        root.findActor("check_mark").getHeight() / 2);
                root.findActor("using_font").setVisible(false);
                root.findActor("time_panel").setX(0);
            } else {
                root.findActor("time_panel").setX(11.62f);
            }
        } else {
            root.findActor("check_mark").setY(root.findActor("using_font").getY() +
                    root.findActor("check_mark").getHeight() / 2);
            root.findActor("using_font").setVisible(true);
            root.findActor("time_panel").setX(11.62f);
        }
    }

    private void setSelectVisible(boolean flag) {
        root.findActor("select").setVisible(flag);
        // The select button is centred 15 above the cost area's middle, or set to cost_star's
        // current y during a trial. Owned cards always get the centred position.
        if (!isLimitUse) {
            root.findActor("select").setY(root.findActor("cost").getHeight() / 2 + 15,
                    Align.center);
        } else {
            root.findActor("select").setY(root.findActor("cost_star").getY());
        }
        if (owned) {
            root.findActor("select").setY(root.findActor("cost").getHeight() / 2 + 15,
                    Align.center);
        }
    }
}
