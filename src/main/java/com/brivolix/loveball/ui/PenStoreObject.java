/*
 * Drives one pen card in the store: on top of the shared buy-or-select behaviour it shows a
 * countdown for pens offered for limited-time use, lets such a pen be chosen from its time panel
 * before it is bought, and shows either a coin or a star price. The constructor and update() both
 * call checkLimitUse(), which sets isLimitUse and (re)starts a once-per-second action on root. The
 * visibility helpers read owned and isLimitUse, so update() refreshes both before calling them.
 * When the countdown finishes, timeDown() falls back to pen 1 if this pen was in use and asks the
 * listener to refresh.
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
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.TimeHandle;
import com.brivolix.loveball.utils.listener.LClickListener;

public class PenStoreObject extends StoreObject {
    /**
     * Second icon on the card, assigned in changeMask(), which already runs inside the superclass
     * constructor.
     */
    protected Image iconMask;
    TimeHandle timeHandle;
    Label timeLabel;
    Group timePanel;
    /**
     * True while the pen is unowned and its deadline is more than ten seconds away; set by
     * checkLimitUse() and cleared by timeDown().
     */
    boolean isLimitUse = false;
    /**
     * Run by the repeating action on root about once per second: advances the countdown, shows the
     * time left, and hands over to timeDown() once the handle reports done.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeHandle != null) {
                timeHandle.update();
                timeLabel.setText(timeHandle.getLeftTime());
                if (timeHandle.isDone()) {
                    timeDown();
                }
            }
        }
    };

    /**
     * Epoch-millisecond deadline for limited use of this pen, compared against
     * System.currentTimeMillis().
     */
    long limitTime;

    /**
     * The superclass constructor runs first and calls the overridden changeMask(), so that method
     * must not rely on limitTime, timeHandle or anything else this constructor sets; limitTime is
     * read before checkLimitUse() because the check compares against it.
     */
    public PenStoreObject(Group root, int id, int type, StoreObjectListener listener) {
        super(root, id, type, listener);
        limitTime = Configuration.settingData.getPenDeadlineTime(id);
        checkLimitUse();
        CocosUtil.findActor(root, "cost_coin", Touchable.enabled).addListener(
                new LClickListener() {
                    @Override
                    public void touchUpEffect() {
                        super.touchUpEffect();
                        // A touch that ends a scroll drag of the store list is ignored, so
                        // scrolling cannot spend coins.
                        if (!listener.isPanning()) {
                            costTouched();
                        }
                    }
                }
        );
        // Tapping the countdown panel makes this the chosen pen while limited use is active and it
        // isn't already chosen; ownership is not required.
        root.findActor("time_panel").addListener(
                new LClickListener() {
                    @Override
                    public void touchUpEffect() {
                        super.touchUpEffect();
                        if (isLimitUse && Configuration.settingData.getPenId() != PenStoreObject.this.id) {
                            Configuration.settingData.setPenId(PenStoreObject.this.id);
                            listener.update();
                        }
                    }
                }
        );
        initUnlockCondition();
        update();
    }

    private void initUnlockCondition() {
        // condition 1: unlocked with stars instead of coins
        if (data.getCondition() == 1) {
            root.findActor("cost_coin").setVisible(false);
            Group starGroup = root.findActor("cost_star");
            starGroup.setVisible(true);
            Label starLabel = root.findActor("star_label");
            // Width is measured before and after the new text so the group can be shifted by half
            // the difference and keep its old midpoint; e.g. a label growing from 40 to 60 units
            // moves the group 10 units left.
            starLabel.layout();
            float width = starLabel.getGlyphLayout().width;
            starLabel.setText(Configuration.numFormat.format(data.getCoin()));
            starLabel.layout();
            float newWidth = starLabel.getGlyphLayout().width;
            starGroup.setX(starGroup.getX() + (width - newWidth)/2);
        } else {
            root.findActor("cost_coin").setVisible(true);
            root.findActor("cost_star").setVisible(false);
        }
    }

    private void checkLimitUse() {
        timePanel = root.findActor("time_panel");
        timeLabel = timePanel.findActor("time_label");
        long currentTime = System.currentTimeMillis();
        // Only an unowned pen whose deadline is more than ten seconds off gets a countdown; a
        // nearer or past deadline hides the panel.
        if (!owned && limitTime - currentTime > 10 * 1000) {
            timePanel.setVisible(true);
            isLimitUse = true;
            if (timeHandle == null) {
                // The handle takes whole seconds left; e.g. a deadline 65,000 ms ahead gives 65.
                timeHandle = new TimeHandle((limitTime - currentTime) / 1000);
            } else {
                timeHandle.reset((limitTime - currentTime) / 1000);
            }
            timeLabel.setText(timeHandle.getInitTimeStr());
            // Clearing root's actions before adding the forever sequence keeps a single ticker
            // when this runs again from update().
            root.getActions().clear();
            root.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.delay(1),
                            Actions.run(timeRunnable)
                    )
            ));
        } else {
            timePanel.setVisible(false);
            isLimitUse = false;
            // A bought item keeps no ticker, so its old deadline can't deselect it.
            if (owned) {
                root.getActions().clear();
            }
        }
    }

    /**
     * Ends limited use; if this pen was the selected one, selection falls back to pen id 1, then
     * the listener refresh recomputes ownership, labels and layout.
     */
    private void timeDown() {
        isLimitUse = false;
        if (Configuration.settingData.getPenId() == id) {
            Configuration.settingData.setPenId(1);
        }
        listener.update();
    }

    @Override
    protected void changeMask() {
        // After the base mask is set, pen_mark_icon is switched to the region named by the
        // resource plus "_icon", drawn at half the region's pixel size and kept centred where it
        // was; e.g. a 120 by 80 region gives a 60 by 40 icon, and integer division drops an odd
        // pixel. A missing region or drawable leaves the icon as it is.
        super.changeMask();
        iconMask = root.findActor("pen_mark_icon");
        float centerX = iconMask.getX() + iconMask.getWidth() / 2;
        float centerY = iconMask.getY() + iconMask.getHeight() / 2;

        TextureRegionDrawable drawable = (TextureRegionDrawable) iconMask.getDrawable();

        TextureRegion region = Assets.instance.ui.findRegion(data.getResources() + "_icon");

        if (region != null && drawable != null) {
            drawable.setRegion(region);
            iconMask.setSize(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
            iconMask.setPosition(centerX - iconMask.getWidth() / 2, centerY - iconMask.getHeight() / 2);
        }
    }


    @Override
    public void update() {
        // owned must be refreshed before checkLimitUse(), which hides the countdown for owned
        // pens, and checkLimitUse() must run before the helpers below because they read
        // isLimitUse.
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        checkLimitUse();
        if (owned) {
            root.findActor("cost").setVisible(false);
            setSelectVisible(true);
        } else {
            root.findActor("cost").setVisible(true);
            setSelectVisible(false);
        }
        if (owned && id == Configuration.settingData.getGoodId(type)) {
            setUsingVisible(true);
        } else {
            setUsingVisible(false);
        }

        // An unowned pen in limited use can still be the current good, so its select button reads
        // USING and the time panel background is hidden while it is in use.
        if (!owned && isLimitUse) {
            if (id == Configuration.settingData.getGoodId(type)) {
                ((Label)root.findActor("select_label")).setText("USING");
                root.findActor("time_panel_bg").setVisible(false);
                setUsingVisible(true);
            } else {
                ((Label)root.findActor("select_label")).setText("SELECT");
                root.findActor("time_panel_bg").setVisible(true);
                setUsingVisible(false);
            }
        }

        // Without a countdown the prices sit vertically centred in the cost area; with one they
        // are pinned to fixed offsets.
        if (!isLimitUse) {
            root.findActor("cost_coin").setY(root.findActor("cost").getHeight() / 2, Align.center);
            root.findActor("cost_star").setY(root.findActor("cost").getHeight() / 2, Align.center);
        } else {
            root.findActor("cost_coin").setY(0);
            root.findActor("cost_star").setY(7);
        }
    }

    /**
     * Chooses the time panel's nine-patch, green when this pen is the current good of its type and
     * blue otherwise, each with 9-unit borders on every side; does nothing when limited use is
     * off.
     */
    private void updateTimePanelBg() {
        if (isLimitUse) {
            NinePatchDrawable drawable = (NinePatchDrawable)((Image)root.findActor("time_panel_bg")).getDrawable();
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

    /**
     * Handler for the coin price button: an owned pen is selected; otherwise the price is charged
     * and, if cost() reports success, the pen is unlocked, else the coin dialog opens. The
     * listener refreshes in every case.
     */
    private void costTouched() {
        System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
        if (owned) {
            Configuration.settingData.setGoodId(id, type);
        } else {
            if (Configuration.settingData.cost(data.getCoin())) {
                Configuration.settingData.unlockGood(id, type);
            } else {
                listener.showCoinDialog();
            }
        }
        listener.update();
    }

    /**
     * Unlike the base class, a tap on the card body only selects an owned pen and never buys;
     * buying goes through the cost_coin button.
     */
    @Override
    public void touched() {
        System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
        if (owned) {
            Configuration.settingData.setGoodId(id, type);
            listener.update();
        }
    }

    private void setUsingVisible(boolean visible) {
        root.findActor("using").setVisible(visible);
        // The card background is tinted green while in use and blue otherwise.
        if (visible) {
            root
                .findActor("bg_shelter")
                .setColor(160f/255, 237f/255, 198f/255, 1);
        } else {
            root
                .findActor("bg_shelter")
                .setColor(156f/255, 217f/255, 232f/255, 1);
        }

        // For an unowned pen in limited use the check mark lines up with the time panel, and when
        // in use the panel moves to x 0 with the using text hidden; otherwise the check mark
        // follows the using text and the panel returns to x 16.62.
        if (!owned && isLimitUse) {
            if (id == Configuration.settingData.getGoodId(type)) {
                root.findActor("check_mark").setY(root.findActor("time_panel").getY() + root.findActor("check_mark").getHeight() / 2);
                root.findActor("using_font").setVisible(false);
                root.findActor("time_panel").setX(0);
            } else {
                root.findActor("time_panel").setX(16.62f);
            }
        } else {
            root.findActor("check_mark").setY(root.findActor("using_font").getY() + root.findActor("check_mark").getHeight() / 2);
            root.findActor("using_font").setVisible(true);
            root.findActor("time_panel").setX(16.62f);
        }
    }

    private void setSelectVisible(boolean visible) {
        root.findActor("select").setVisible(visible);

        // With a countdown the select button lines up with the star price; the owned check below
        // overrides this, so owned pens use the position 15 units above the cost area's middle.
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
