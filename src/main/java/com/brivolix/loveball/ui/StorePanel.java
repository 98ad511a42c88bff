/*
 * Builds one horizontally scrolling store list for a category (type 0 pens, 1 balls, any other
 * value zombies), with one card per good parsed from a Cocos Studio layout. Each card gets the
 * shared objectListener, which forwards refresh and coin-dialog requests to the StorePanelListener
 * given in show() and answers isPanning from the ScrollPane, so show() must be called before any
 * card is touched. After building, the list is scrolled to the currently selected good, and
 * update() re-syncs every card while the pane is visible.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;

import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;

public class StorePanel {
    int type;
    Table table;
    ScrollPane pane;
    StorePanelListener listener;
    Array<StoreObject> objects;
    StoreObject.StoreObjectListener objectListener = new StoreObject.StoreObjectListener() {
        @Override
        public void update() {
            listener.update();
        }

        @Override
        public void showCoinDialog() {
            listener.showCoinDialog();
        }

        @Override
        public boolean isPanning() {
            return pane.isPanning();
        }
    };

    public StorePanel(int type) {
        this.type = type;
        load();
    }

    /**
     * The pane is already built by the constructor; this only stores the listener and attaches the
     * pane to parent.
     */
    public void show(StorePanelListener listener, Group parent) {
        this.listener = listener;
        parent.addActor(pane);
    }

    /**
     * Replaces table, objects and pane with new instances, so after a second call setVisible() and
     * update() act only on the new pane.
     */
    public void load() {
        table = new Table();
        objects = new Array<>();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        pane = new ScrollPane(table, scrollPaneStyle);
        pane.setSize(480, 580);
        pane.setY(90);
        if (type == 0) {
            initPenTable();
        } else if (type == 1) {
            initBallTable();
        } else {
            initZombieTable();
        }
    }

    private void initPenTable() {
        // An empty 60-wide cell leads the row as left padding.
        table.add(new Actor()).width(60);
        // Good ids run from 1 up to getGoodsNum inclusive.
        for (int i = 1; i <= Assets.instance.getGoodsNum(type); i++) {
            Group groupPen = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(),
                    "ui/objects/pen_skin_object.json"
            );
            groupPen.setTouchable(Touchable.enabled);
            objects.add(new PenStoreObject(groupPen, i, type, objectListener));
            table.add(groupPen).width(200).height(450);
        }
        // validate() lays the table out first so the scroll range is known; setScrollX keeps
        // within that range and updateVisualScroll() jumps there without the animated scroll. E.g.
        // selected pen 3 gives 360.
        pane.validate();
        pane.setScrollX((Configuration.settingData.getGoodId(type) - 1) * 180);
        pane.updateVisualScroll();
    }

    private void initBallTable() {
        table.add(new Actor()).width(60);
        int i;
        // Two rows: odd ids fill the top row and even ids the bottom, so each column holds a
        // consecutive pair.
        for (i = 1; i <= Assets.instance.getGoodsNum(type); i+=2) {
            System.out.println("i:" + i + "  num:" + Assets.instance.getGoodsNum(type));
            Group groupBall = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(),
                    "ui/objects/ball_skin_object.json"
            );
            groupBall.setTouchable(Touchable.enabled);
            objects.add(new BallStoreObject(groupBall, i, type, objectListener));
            table.add(groupBall).width(200).height(280);
        }
        table.row();
        table.add(new Actor()).width(60);
        for (i = 2; i <= Assets.instance.getGoodsNum(type); i+=2) {
            Group groupBall = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(),
                    "ui/objects/ball_skin_object.json"
            );
            groupBall.setTouchable(Touchable.enabled);
            objects.add(new BallStoreObject(groupBall, i, type, objectListener));
            table.add(groupBall).width(200).height(280);
        }
        pane.validate();
        // Integer division maps the selected id to its column: id 5 gives (2 − 1) × 165 = 165,
        // while ids 1 and 2 give −165, which the pane clamps to 0.
        pane.setScrollX((Configuration.settingData.getGoodId(type) / 2 - 1) * 165);
        pane.updateVisualScroll();
    }

    private void initZombieTable() {
        table.add(new Actor()).width(60);
        for (int i = 1; i <= Assets.instance.getGoodsNum(type); i++) {
            Group groupZombie = CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(),
                    "ui/objects/zombie_skin_object.json"
            );
            groupZombie.setTouchable(Touchable.enabled);
            objects.add(new ZombieStoreObject(groupZombie, i, type, objectListener));
            table.add(groupZombie).width(200).height(450);
        }
        pane.validate();
        // Same column step as pens: selected id 4 gives 540.
        pane.setScrollX((Configuration.settingData.getGoodId(type) - 1) * 180);
        pane.updateVisualScroll();
    }

    public void update() {
        // Hidden panels skip the refresh and are brought up to date only on a later update() while
        // visible.
        if (pane.isVisible()) {
            for (StoreObject object : objects) {
                object.update();
            }
        }
    }

    public void setVisible(boolean visible) {
        pane.setVisible(visible);
    }

    public boolean isPanning() {
        return pane.isPanning();
    }


    public interface StorePanelListener {
        void update();
        void showCoinDialog();
    }
}
