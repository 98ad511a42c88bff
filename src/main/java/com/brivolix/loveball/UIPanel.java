/*
 * Holds the HUD behaviour shared by all game modes. The constructor leaves root null, so a
 * subclass must set it before any method that looks up actors. The countdown is a forever action
 * on the time_countdown group, so it advances with the stage's act and stops when that group's
 * actions are cleared. The magnifier actor is created on the first magnifier() call. After that it
 * follows the point given to updateWorldPosition and draws the game panel clipped to its box with
 * its own projection.
 */
package com.brivolix.loveball;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.utils.MScreenUtil;

/**
 * Base of the in-game HUD. A subclass sets root to its own group of game.json. The base runs the
 * end-of-round countdown (time_countdown/time_label), the idle hand, the skip button and the
 * magnifier that shows the drawing point enlarged while the player draws.
 */
public abstract class UIPanel {

    /**
     * Assigned by the subclass constructor.
     */
    protected Group root;
    protected GameScreen screen;
    protected GamePanel gamePanel;
    protected int countdownTime;
    /**
     * Set only by subclasses that run the novice course.
     */
    NoviceCourse noviceCourse;

    /**
     * True while the ticking action exists; it makes a second countdown call return without
     * restarting.
     */
    private boolean counting;
    private Magnifier magnifierView;

    public UIPanel(Group scene, GameScreen screen) {
        this.screen = screen;
    }

    public Group getRoot() {
        return root;
    }

    public GameScreen getScreen() {
        return screen;
    }

    public GamePanel getGamePanel() {
        return gamePanel;
    }

    public void setGamePanel(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
    }

    protected void initButtons() {
    }

    public void update() {
    }

    public abstract void success();

    public abstract void failure(boolean b);

    public void end() {
        countdown(false, 0);
        showHand(false);
        // This also creates the magnifier on first use, so root needs a "magnifier" group.
        magnifier(false);
    }

    public void hideButtons() {
        // Names missing from a mode's group are skipped.
        for (String name : new String[]{"btn_retry", "btn_pause", "btn_hint", "btn_skip", "btn_clear"}) {
            Actor button = root.findActor(name);
            if (button != null) {
                button.setVisible(false);
            }
        }
    }

    /** The capture runs on the next frame, outside the world step that ended the round. */
    public void screenShot() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                MScreenUtil.screenShot(screen.getGame(), gamePanel, null, 300, 500, true);
            }
        });
    }

    /**
     * Shows the countdown and ticks it down once a second (not while paused); at zero the round
     * ends as a failure. A call while it already runs is ignored; show false stops and hides it.
     */
    public void countdown(boolean show, int seconds) {
        final Group group = root.findActor("time_countdown");
        if (!show) {
            counting = false;
            // Removing the actions stops the ticking action.
            group.clearActions();
            group.setVisible(false);
            return;
        }
        if (counting) {
            return;
        }
        counting = true;
        countdownTime = seconds;
        final Label label = group.findActor("time_label");
        label.setText(String.valueOf(countdownTime));
        group.setVisible(true);
        group.addAction(forever(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                // Paused seconds are not counted, but the label is still refreshed each second.
                if (gamePanel.state != GamePanel.GameState.pause) {
                    countdownTime--;
                }
                // Clamped so the label never shows a negative number.
                label.setText(String.valueOf(Math.max(countdownTime, 0)));
                if (countdownTime <= 0) {
                    // The countdown stops first; the round then fails only if it is still ready or
                    // gaming. Starting at 3 shows 2, 1, 0, and the round ends on the third
                    // unpaused second.
                    countdown(false, 0);
                    if (gamePanel.state == GamePanel.GameState.ready || gamePanel.state == GamePanel.GameState.gaming) {
                        gamePanel.end(false);
                    }
                }
            }
        }))));
    }

    public void showHand(boolean show) {
        Actor hand = root.findActor("hand");
        if (hand != null) {
            hand.setVisible(show);
        }
    }

    public void showSkip(boolean show) {
        Actor skip = root.findActor("btn_skip");
        if (skip != null) {
            skip.setVisible(show);
        }
    }

    public void magnifier(boolean show) {
        Group group = root.findActor("magnifier");
        // Built only once, with its size taken from the group at that moment.
        if (magnifierView == null) {
            magnifierView = new Magnifier();
            magnifierView.setSize(group.getWidth(), group.getHeight());
            group.addActor(magnifierView);
        }
        group.setVisible(show);
    }

    public void updateWorldPosition(Vector2 worldPos) {
        if (magnifierView != null) {
            magnifierView.worldPos.set(worldPos);
            // The loupe sits in the top corner away from the finger.
            Group group = magnifierView.getParent();
            // Inverse of PaintPanel.toWorld: the world offset from the camera, divided by zoom,
            // times 80 stage units per world unit, plus 240 for the middle of the 480-wide stage.
            // A finger left of centre puts the loupe on the right, otherwise at x 10.
            float fingerX = (worldPos.x - gamePanel.getCamera().position.x) / gamePanel.getCamera().zoom * 80 + 240;
            group.setX(fingerX < 240 ? 470 - group.getWidth() : 10);
        }
    }

    /** Draws the game around worldPos at twice the screen scale, clipped to its own box. */
    private class Magnifier extends Actor {
        final Vector2 worldPos = new Vector2();
        private final Matrix4 projection = new Matrix4(), identity = new Matrix4();
        private final Matrix4 oldProjection = new Matrix4(), oldTransform = new Matrix4();
        private final Rectangle area = new Rectangle(), scissor = new Rectangle();
        private final Vector2 tmp = new Vector2();

        Magnifier() {
            setTouchable(Touchable.disabled);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Flushes so sprites already queued use the old matrices.
            batch.flush();
            oldProjection.set(batch.getProjectionMatrix());
            oldTransform.set(batch.getTransformMatrix());
            // Identity transform, so only the custom projection positions the game.
            batch.setTransformMatrix(identity);
            localToStageCoordinates(tmp.set(0, 0));
            area.set(tmp.x, tmp.y, getWidth(), getHeight());
            // Converts the box in stage coordinates into a screen-space scissor rectangle.
            getStage().calculateScissors(area, scissor);
            // pushScissors returns false for an empty area; then nothing is drawn, but the
            // matrices are still restored.
            if (ScissorStack.pushScissors(scissor)) {
                // 160 is twice the 80 stage units per world unit. The projection moves to the box
                // centre, scales, then shifts by -worldPos, so worldPos lands at the centre.
                float scale = 160 / gamePanel.getCamera().zoom;
                projection.set(oldProjection).translate(area.x + area.width / 2, area.y + area.height / 2, 0)
                        .scale(scale, scale, 1).translate(-worldPos.x, -worldPos.y, 0);
                batch.setProjectionMatrix(projection);
                gamePanel.drawMagnifier(batch);
                // Flushes while the scissor is still pushed, so the magnified sprites are clipped.
                batch.flush();
                ScissorStack.popScissors();
            }
            // Restored in both paths, so the rest of the stage draws normally.
            batch.setProjectionMatrix(oldProjection);
            batch.setTransformMatrix(oldTransform);
        }
    }
}
