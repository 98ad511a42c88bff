/*
 * Builds a modal popup from a prepared scene2d Group: load puts an optional tinted Grid behind the
 * content, creates a dimming layer and wires the buttons, then show adds the layer and the dialog
 * to a parent and plays a zoom-in. Input is paused in load and resumed only when the zoom-in ends,
 * so every load must be followed by show. Closing, through btn_close or a tap on the dimming
 * layer, detaches both actors and notifies the DialogListener. Subclasses extend initButtons, show
 * and update to add their own buttons and state.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.ui.Grid;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class BaseDialog {

    protected String TAG = "";

    DialogListener baseListener;
    Group group;
    Label coinLabel;
    protected Actor layer;

    /**
     * Shared tint for every dialog's Grid; being public static, a change here affects all dialogs
     * loaded afterwards.
     */
    public static Color color = new Color(0.9098039f, 0.98039216f, 0.9137255f, 1f);

    public void load(Group root) {
        this.group = root;
        Actor bg = group.findActor("bg");
        if (bg != null) {
            bg.setTouchable(Touchable.enabled);
            float w2 = bg.getWidth() / 2;
            float h2 = bg.getHeight() / 2;
            float centerX = bg.getX() + bg.getWidth() / 2;
            float centerY = bg.getY() + bg.getHeight() / 2;
            Grid grid = new Grid();
            grid.setNeedBg(true);
            grid.setScale(0.9f);
            grid.setColor(color);
            // The size is divided by 0.9 to cancel the 0.9 scale, so the drawn grid is half the bg
            // size minus 8; a 400 by 300 bg gives a set size of about 213 by 158, drawn at 192 by
            // 142.
            grid.setSize((w2 - 8) / 0.9f, (h2 - 8) / 0.9f);
            grid.setPosition(centerX - grid.getWidth() / 2, centerY - grid.getHeight() / 2);
            // Index 0 puts the grid behind every other child of the dialog group.
            root.addActorAt(0, grid);
        }
        HelloZombieGame.pauseInputProcessor();
        // The layer must exist before initButtons, which attaches the close listener to it.
        layer = LayerUtils.createLayer(0.7f);

        initButtons();

        layout();
    }



    protected void layout() {

    }

    public void show(Group group) {
        // The layer is added first so it sits under the dialog and catches taps outside it.
        group.addActor(layer);
        group.addActor(this.group);
        showAnimation();

        // coinLabel stays null until show finds coin_font, so update called before show does
        // nothing.
        Actor coinFont = this.group.findActor("coin_font");
        if (coinFont != null) {
            coinLabel = (Label) coinFont;
            Log.log("SuccessDialog", "find coin label");
        }
    }

    public void showAnimation() {
        group.setScale(0.3f, 0.3f);
        group.setTouchable(Touchable.childrenOnly);
        group.setOrigin(240, 400);
        // Grows from 0.3 to full size over 0.1 seconds around (240, 400), then resumes the input
        // paused in load.
        group.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                HelloZombieGame.resumeInputProcessor();
            }
        })));
    }

    public void setVisible(boolean visible) {
        group.setVisible(visible);
        layer.setVisible(visible);
    }

    public void update() {
        if (coinLabel != null) {
            coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
        }
    }

    protected void initButtons() {

        Actor btnClose = CocosUtil.findActor(group, "btn_close", Touchable.enabled);
        if (btnClose != null) {
            btnClose.addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    close();
                }
            });
        }
        // Any tap on the dimming layer closes the dialog; subclasses can drop this with
        // clearListeners.
        layer.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                close();
            }
        });
    }

    public void close() {
        layer.remove();
        group.remove();
        if (baseListener != null) {
            baseListener.close();
        }

    }

    // override when needed
    public void handlePendingAction() {

    }

    public void setBaseListener(DialogListener baseListener) {
        this.baseListener = baseListener;
    }

    /**
     * No-op DialogListener, so callers override only the callbacks they need.
     */
    public static class DialogAdapter implements DialogListener {
        @Override
        public void close() {

        }

        @Override
        public void update(boolean updateIcon) {

        }

        @Override
        public void screenEnd(Class screenClass) {

        }

        @Override
        public void showDialog(String name, Class<? extends BaseDialog> dialogClass) {

        }

        @Override
        public void showStoreDialog() {

        }

    }

    public interface DialogListener {
        void close();

        void update(boolean updateIcon);

        void screenEnd(Class screenClass);

        void showDialog(String name, Class<? extends BaseDialog> dialogClass);

        void showStoreDialog();


    }
}
