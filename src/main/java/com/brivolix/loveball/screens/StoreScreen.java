/*
 * Runs the store, built from three StorePanel instances that share the CENTER group.
 * storeScreenState decides which panel is visible and which tab background under the "button"
 * group is lit. One StorePanelListener is shared by all panels and forwards to this screen's
 * update and showCoinDialog. Through it, a change in any panel refreshes all three. The tab
 * buttons change the state and redraw through updateUI, and back returns to MenuScreen.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.ui.StorePanel;
import com.brivolix.loveball.utils.listener.ButtonListener;

public class StoreScreen extends BaseScreen {
    /**
     * New panels are created on every show, and update and updateUI dereference them, so neither
     * may run before the first show.
     */
    StorePanel ballPanel, penPanel, zombiePanel;

    /**
     * This field is not reset in show, so a later show on the same instance reopens the last
     * selected tab.
     */
    private StoreScreenState storeScreenState = StoreScreenState.ball;

    public StoreScreen(HelloZombieGame game) {
        super(game);

        TAG = "store";
    }

    protected enum StoreScreenState {
        ball, pen, zombie
    }

    @Override
    public void show() {
        super.show();

        zombiePanel = new StorePanel(2);
        ballPanel = new StorePanel(1);
        penPanel = new StorePanel(0);

        // Every panel gets this listener, so an update raised by any one panel goes through this
        // screen's update and refreshes every panel.
        StorePanel.StorePanelListener listener = new StorePanel.StorePanelListener() {
            @Override
            public void update() {
                StoreScreen.this.update();
            }

            @Override
            public void showCoinDialog() {
                StoreScreen.this.showCoinDialog();
            }
        };

        // All three panels are added to the same group; only the visibility set in updateUI
        // decides which one shows.
        ballPanel.show(listener, groups[CENTER]);
        penPanel.show(listener, groups[CENTER]);
        zombiePanel.show(listener, groups[CENTER]);

        // updateUI runs first so exactly one panel is visible before the buttons are wired and the
        // panel contents are refreshed.
        updateUI();

        initButtons();
        update();

        stage.addListener(new ClickListener());
    }

    private void updateUI() {
        // Each branch shows exactly one tab background and its matching panel and hides the other
        // two, covering all three enum values.
        if (storeScreenState == StoreScreenState.ball) {
            ((Group) findActor("button")).findActor("btn_ball_bg").setVisible(true);
            ((Group) findActor("button")).findActor("btn_pen_bg").setVisible(false);
            ((Group) findActor("button")).findActor("btn_zombie_bg").setVisible(false);
            ballPanel.setVisible(true);
            penPanel.setVisible(false);
            zombiePanel.setVisible(false);
        } else if (storeScreenState == StoreScreenState.pen) {
            ((Group) findActor("button")).findActor("btn_ball_bg").setVisible(false);
            ((Group) findActor("button")).findActor("btn_pen_bg").setVisible(true);
            ((Group) findActor("button")).findActor("btn_zombie_bg").setVisible(false);
            ballPanel.setVisible(false);
            penPanel.setVisible(true);
            zombiePanel.setVisible(false);
        } else if (storeScreenState == StoreScreenState.zombie) {
            ((Group) findActor("button")).findActor("btn_ball_bg").setVisible(false);
            ((Group) findActor("button")).findActor("btn_pen_bg").setVisible(false);
            ((Group) findActor("button")).findActor("btn_zombie_bg").setVisible(true);
            ballPanel.setVisible(false);
            penPanel.setVisible(false);
            zombiePanel.setVisible(true);
        }
    }

    @Override
    public void update() {
        super.update();

        // Hidden panels are refreshed as well, so a purchase made in one tab is already reflected
        // when another tab is opened.
        penPanel.update();
        ballPanel.update();
        zombiePanel.update();
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        findActor("btn_ball", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tapping the tab that is already selected does not rebuild the UI.
                if (storeScreenState != StoreScreenState.ball) {
                    storeScreenState = StoreScreenState.ball;
                    updateUI();
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("btn_pen", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (storeScreenState != StoreScreenState.pen) {
                    storeScreenState = StoreScreenState.pen;
                    updateUI();
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("btn_zombie", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (storeScreenState != StoreScreenState.zombie) {
                    storeScreenState = StoreScreenState.zombie;
                    updateUI();
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // The on-screen back button goes through back, so it takes the same path to MenuScreen as
        // the base back handling.
        findActor("btn_back", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                StoreScreen.this.back();
            }
        });
    }

    @Override
    protected boolean back() {
        boolean rst = super.back();

        // The switch to MenuScreen happens only when the base handler returns true, and that same
        // result is passed to the caller.
        if (rst) {
            end(MenuScreen.class);
        }
        return rst;
    }
}
