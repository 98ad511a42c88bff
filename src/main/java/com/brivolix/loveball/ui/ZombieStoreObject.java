/*
 * Drives one zombie entry in the store from the actor tree under root, showing a coin or star
 * price, owned, selected and using marks, and an animation loaded from a .skel file. An unowned
 * zombie whose deadline from the settings is more than ten seconds ahead is in limited-time use: a
 * time panel shows a countdown that a repeating action on root ticks once a second, and tapping
 * the panel selects the zombie. update() is the central refresh: it reloads ownership, reruns
 * checkLimitUse, and then sets every visibility, label, position and animation from that state.
 * Every tap and every expiry writes to Configuration.settingData and then calls listener.update().
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.TimeHandle;
import com.brivolix.loveball.utils.listener.LClickListener;

public class ZombieStoreObject extends StoreObject {
    CommonAnimation animation;

    protected Image iconMask;

    boolean isLimitUse = false;

    public ZombieStoreObject(Group root, int id, int type,
                             final StoreObject.StoreObjectListener listener) {
        super(root, id, type, listener);
        // limitTime must be read before checkLimitUse, which compares it with the clock; update()
        // at the end runs checkLimitUse again, so that second pass is the one that sets the state
        // and the ticker.
        limitTime = Configuration.settingData.getZombieDeadlineTime(id);
        checkLimitUse();
        CocosUtil.findActor(root, "cost_coin", Touchable.enabled).addListener(
                new LClickListener() {

                    @Override
                    public void touchUpEffect() {
                        super.touchUpEffect();
                        // A release that ends a pan of the list is ignored, so dragging across the
                        // price never buys or selects.
                        if (!listener.isPanning()) {
                            costTouched();
                        }
                    }

                });
        root.findActor("time_panel").addListener(new LClickListener() {

            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Selecting through the panel needs a live limited-time item that is not already
                // the chosen zombie, which avoids a redundant refresh.
                if (isLimitUse && Configuration.settingData.getZombieId() != ZombieStoreObject.this.id) {
                    Configuration.settingData.setZombieId(ZombieStoreObject.this.id);
                    listener.update();
                }
            }

        });
        initUnlockCondition();
        update();
    }

    /**
     * 初始化解锁条件
     */
    private void initUnlockCondition() {
        // Condition 1 swaps the coin price for the star price group; any other value shows the
        // coin price.
        if (data.getCondition() == 1) {
            root.findActor("cost_coin").setVisible(false);
            Group starGroup = root.findActor("cost_star");
            starGroup.setVisible(true);
            Label starLabel = root.findActor("star_label");
            starLabel.layout();
            // The star group is moved by half the change in text width, so the centre stays put: a
            // label 40 wide becoming 60 moves the group 10 to the left.
            float width = starLabel.getGlyphLayout().width;
            starLabel.setText(Configuration.numFormat.format(data.getCoin()));
            starLabel.layout();
            float newWidth = starLabel.getGlyphLayout().width;
            starGroup.setX(starGroup.getX() + (width - newWidth) / 2);
        }
        else {
            root.findActor("cost_coin").setVisible(true);
            root.findActor("cost_star").setVisible(false);
        }
    }

    long limitTime;

    Group timePanel;

    Label timeLabel;

    TimeHandle timeHandle;

    /**
     * 检查是否为限时使用
     */
    private void checkLimitUse() {
        timePanel = root.findActor("time_panel");
        timeLabel = timePanel.findActor("time_label");
        long currentTime = System.currentTimeMillis();

        // Remaining milliseconds must exceed 10,000; a deadline closer than that, already past, or
        // on an owned item hides the panel.
        if (!owned && limitTime - currentTime > 10 * 1000) {
            timePanel.setVisible(true);
            isLimitUse = true;

            if (timeHandle == null) {
                // Integer division drops partial seconds: 95,500 ms left gives 95.
                timeHandle = new TimeHandle((limitTime - currentTime)
                        / 1000);
            } else {
                timeHandle.reset((limitTime - currentTime) / 1000);
            }

            timeLabel.setText(timeHandle.getInitTimeStr());

            // Every update() comes through here, so clearing root's actions first stops a second
            // ticker from stacking on the first; note this removes any other action on root too.
            root.getActions().clear();
            // Fires every second while root acts, until a clear above or, once bought, below
            // removes it.
            root.addAction(Actions.forever(Actions.sequence(Actions.delay(1.0f), Actions.run(timeRunnable))));

        } else {
            timePanel.setVisible(false);
            isLimitUse = false;
            // A bought item keeps no ticker, so its old deadline can't deselect it.
            if (owned) {
                root.getActions().clear();
            }
        }
    }

    Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // The ticker can fire before any countdown exists only if the handle is unset; the
            // guard skips that tick.
            if (timeHandle != null) {
                timeHandle.update();
                timeLabel.setText(timeHandle.getLeftTime());
                if (timeHandle.isDone()) {
                    timeDown();
                }
            }
        }

    };

    private void timeDown() {
        isLimitUse = false;

        // When the expiring zombie is the current choice, the selection falls back to id 1;
        // otherwise only this item's flag changes.
        if (Configuration.settingData.getZombieId() == id) {
            Configuration.settingData.setZombieId(1);
        }

        listener.update();
    }

    @Override
    protected void changeMask() {
        // mask must be set here before initAnimation, which positions the animation from it.
        mask = root.findActor("mask");
        initAnimation();

        // 修改皮肤标记
        iconMask = root.findActor("zombie_mark_icon");
        // The icon's centre is captured before resizing so the new region is re-centred on the
        // same spot.
        float centerX = iconMask.getX() + iconMask.getWidth() / 2;
        float centerY = iconMask.getY() + iconMask.getHeight() / 2;
        TextureRegionDrawable drawable = (TextureRegionDrawable) iconMask
                .getDrawable();

        TextureRegion region;
        region = Assets.instance.ui.findRegion(data.getResources() + "_icon");

        // With no region for this resource name, or a drawable that is null, the old icon is left
        // as it is.
        if (null != region && null != drawable) {
            drawable.setRegion(region);
            // The size is half the region's pixel size using integer division: a 121×80 region
            // gives 60×40, and the position is then shifted so the centre stays where it was.
            iconMask.setSize(region.getRegionWidth() / 2,
                    region.getRegionHeight() / 2);
            iconMask.setPosition(centerX - iconMask.getWidth() / 2, centerY
                    - iconMask.getHeight() / 2);
        }
    }

    @Override
    public void update() {
        // Ownership is re-read on every refresh, and checkLimitUse depends on it, so it has to
        // come first.
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        checkLimitUse();

        // 是否显示售价或已选中字样
        if (owned) {
            root.findActor("cost").setVisible(false);
            setSelectVisible(true);

        } else {
            root.findActor("cost").setVisible(true);
            setSelectVisible(false);
        }

        // 是否显示已使用外框
        if (owned && id == Configuration.settingData.getGoodId(type)) {
            setUsingVisible(true);
        } else {
            setUsingVisible(false);
        }

        // An unowned item in limited-time use shows USING with the panel background hidden when it
        // is the current choice, and SELECT with the background shown when it is not.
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

        // animation
        if (id == Configuration.settingData.getGoodId(type)) {
            if (animation != null) {
                animation.getState().setAnimation(0, "idle", true);
            }
        } else {
            if (animation != null) {
                animation.getState().setAnimation(0, "stop", true);
            }
        }

        // Without a countdown the price groups are centred vertically in the cost area; with one
        // they sit at fixed low offsets, leaving room for the panel.
        if (!isLimitUse) {
            root.findActor("cost_coin").setY((root.findActor("cost").getHeight()) / 2, Align.center);
            root.findActor("cost_star").setY((root.findActor("cost").getHeight()) / 2, Align.center);
        } else {
            root.findActor("cost_coin").setY(0);
            root.findActor("cost_star").setY(7);
        }
    }

    private void updateTimePanelBg() {
        if (isLimitUse) {
            NinePatchDrawable drawable = (NinePatchDrawable) ((Image) root
                    .findActor("time_panel_bg")).getDrawable();
            if (id == Configuration.settingData.getGoodId(type)) {
                drawable.setPatch(new NinePatch(
                        Assets.instance.ui.findRegion("green_title_bg"), 9, 9,
                        9, 9));
            } else {
                drawable.setPatch(new NinePatch(
                        Assets.instance.ui.findRegion("blue_title_bg"), 9, 9,
                        9, 9));
            }
        }
    }

    /**
     * Owned items are selected; unowned ones are unlocked when cost() succeeds, and otherwise the
     * coin dialog opens; the listener refreshes in all three cases.
     */
    private void costTouched() {
        System.out.println("store object " + id + " update current id "
                + Configuration.settingData.getGoodId(type));
        if (owned) {
            Configuration.settingData.setGoodId(id, type);
        } else if (Configuration.settingData.cost(data.getCoin())) {
            Configuration.settingData.unlockGood(id, type);
        } else {
            listener.showCoinDialog();
        }
        listener.update();
    }

    @Override
    public void touched() {
        System.out.println("store object " + id + " update current id "
                + Configuration.settingData.getGoodId(type));
        if (owned) {
            Configuration.settingData.setGoodId(id, type);
            listener.update();
        }
    }

    private void initAnimation() {
        // The animation is built only once; later calls reuse it.
        if (animation == null) {
            animation = new CommonAnimation("animations/zombie" + id + ".skel",
                    1);
            // The x is the mask's centre and the y is the mask's bottom edge plus 8, because the
            // centre y minus half the height is the bottom.
            animation.setPosition(mask.getX(Align.center), mask.getY(Align.center) - mask.getHeight() / 2 + 8);
            animation.getState().setAnimation(0, "stop", true);
            // Added just before the mask in draw order; the mask is then hidden so only the
            // animation shows.
            root.addActorBefore(root.findActor("mask"), animation);
            root.findActor("mask").setVisible(false);
        }
    }

    private void setUsingVisible(boolean visible) {
        root.findActor("using").setVisible(visible);
        if (visible) {
            // Using items get a fixed tint on the shelter background; otherwise it copies
            // normal_bg's color, so it follows whatever that actor is set to.
            root.findActor("bg_shelter").setColor(160 / 255f, 237 / 255f,
                    198 / 255f, 1);
        } else {
            root.findActor("bg_shelter").setColor(
                    root.findActor("normal_bg").getColor());
        }

        // For the chosen limited-time item the check mark lines up with the time panel, the using
        // text is hidden and the panel moves to x 0; every other case puts the panel back at
        // 16.62.
        if (!owned && isLimitUse) {
            if (id == Configuration.settingData.getGoodId(type)) {
                root.findActor("check_mark")
                        .setY(root.findActor("time_panel").getY()
                                + root.findActor("check_mark").getHeight() / 2);
                root.findActor("using_font").setVisible(false);
                root.findActor("time_panel").setX(0);
            } else {
                root.findActor("time_panel").setX(16.62f);
            }
        } else {
            root.findActor("check_mark").setY(
                    root.findActor("using_font").getY()
                            + root.findActor("check_mark").getHeight() / 2);
            root.findActor("using_font").setVisible(true);
            root.findActor("time_panel").setX(16.62f);
        }
    }

    /**
     * 是否显示“已选中”字样
     *
     * @param visible
     */
    private void setSelectVisible(boolean visible) {
        root.findActor("select").setVisible(visible);
        // Limited-time items line up select with the star price's y; ownership then overrides
        // this, so owned items always sit 15 above the centre of cost.
        if (!isLimitUse) {
            root.findActor("select").setY(root.findActor("cost").getHeight() / 2 + 15, Align.center);
        } else {
            root.findActor("select").setY(root.findActor("cost_star").getY());
        }

        if (owned) {
            root.findActor("select").setY(root.findActor("cost").getHeight() / 2 + 15, Align.center);
        }
    }
}
