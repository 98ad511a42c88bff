/*
 * Wraps one store card, a scene2d Group whose children are found by name, and ties it to a good
 * identified by id and type. The constructor loads the good's data and ownership, lays the card
 * out through init() and changeMask(), and routes taps on the card to touched() unless the list is
 * being scrolled. touched() selects or buys the good through Configuration.settingData and then
 * calls the listener's update(); update() re-reads ownership and the current selection and toggles
 * the cost, select and using children.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.listener.LClickListener;

public class StoreObject {
    protected Group root;
    protected final int id;

    protected GoodData data;
    protected boolean owned;
    protected int type;
    StoreObjectListener listener;
    protected Image mask;

    public StoreObject(final Group root, int id, final int type, StoreObjectListener listener) {
        this.id = id;
        this.root = root;
        this.type = type;
        this.listener = listener;
        // data is loaded before init(), which reads its coin price and resource name.
        data = Assets.instance.getGoodData(id, type);
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        init();
        root.setTouchable(Touchable.enabled);
        root.addListener(
                new LClickListener() {
                    @Override
                    public void touchUpEffect() {
                        super.touchUpEffect();
                        // Taps that end a scroll drag are ignored so dragging the list does not
                        // select or buy.
                        if (!listener.isPanning()) {
                            StoreObject.this.touched();
                        }
                    }
                }
        );
    }

    private void init() {
        Actor bg = root.findActor("net_bg");
        // Cards without a net_bg child get no grid.
        if (bg != null) {
            float halfWidth = bg.getWidth() / 2;
            float halfHeight = bg.getHeight() / 2;

            float centerX = bg.getX() + bg.getWidth() / 2;
            float centerY = bg.getY() + bg.getHeight() / 2;

            Grid grid = new Grid();
            grid.setScale(1.4f);
            // The grid is scaled by 1.4 and its size divided by 1.4, so its drawn size is half the
            // background less 8 units per axis; e.g. a 200-wide background gives width 65.7, drawn
            // as 92. addActorAfter places it just above net_bg in drawing order.
            grid.setSize((halfWidth - 8) / 1.4f, (halfHeight - 8) / 1.4f);
            grid.setPosition(
                    centerX - grid.getWidth() / 2,
                    centerY - grid.getHeight() / 2);
            root.addActorAfter(root.findActor("net_bg"), grid);
        }

        ((Label) root.findActor("cost_label")).setText(Configuration.numFormat.format(data.getCoin()));
        // Subclasses override changeMask(), and it runs here inside the constructor, before
        // subclass fields are initialised.
        changeMask();
    }

    protected void changeMask() {
        mask = root.findActor("mask");
        float centerX = mask.getX() + mask.getWidth() / 2;
        float centerY = mask.getY() + mask.getHeight() / 2;

        TextureRegionDrawable drawable = (TextureRegionDrawable) mask.getDrawable();

        TextureRegion region = null;
        // Type 0 images come from the game atlas, types 1 and 2 from the ui atlas; any other type
        // finds no region and the mask stays unchanged.
        if (type == 0) {
            region = Assets.instance.game.findRegion(data.getResources());
        } else if (type == 1) {
            region = Assets.instance.ui.findRegion(data.getResources());
        } else if (type == 2) {
            region = Assets.instance.ui.findRegion(data.getResources());
        }

        if (region != null && drawable != null) {
            drawable.setRegion(region);
            // Drawn at a third of the region's pixel size and re-centred on the mask's old centre.
            mask.setSize(region.getRegionWidth() / 3, region.getRegionHeight() / 3);
            mask.setPosition(centerX - mask.getWidth() / 2, centerY - mask.getHeight() / 2);
        }
    }

    public void update() {
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        if (owned) {
            root.findActor("cost").setVisible(false);
            root.findActor("select").setVisible(true);
        } else {
            root.findActor("cost").setVisible(true);
            root.findActor("select").setVisible(false);
        }

        if (id == Configuration.settingData.getGoodId(type)) {
            root.findActor("using").setVisible(true);
        } else {
            root.findActor("using").setVisible(false);
        }
    }

    /**
     * Selects an owned good; otherwise charges its price and unlocks it if cost() succeeds, or
     * opens the coin dialog. The listener refreshes in every case.
     */
    public void touched() {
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
     * Callbacks to the owning panel: refresh cards after a change, offer coins when a purchase
     * can't be paid, and report whether the list is being scrolled.
     */
    public interface StoreObjectListener {
        void update();
        void showCoinDialog();
        boolean isPanning();
    }
}
