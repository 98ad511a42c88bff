/*
 * Runs the HUD for one challenge round, driven by the static GameInfo state that
 * GameInfo.challenge sets up. The constructor shows the "challenge" group, binds two progress bars
 * and the clear button, then lays out the screen: hidden life markers, level progress, and a title
 * banner that slides through before start() begins the chapter-specific timer. During play,
 * update() feeds the remaining ink into the ink bar. success() and failure() decide whether the
 * next screen is another GameScreen or the chapter exit.
 */
package com.brivolix.loveball;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.ProgressBar;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class ChallengeUIPanel extends UIPanel {

    private ProgressBar inkProgress;
    private ProgressBar challengeProgress;

    public ChallengeUIPanel(Group scene, GameScreen screen) {
        super(scene, screen);
        root = scene.findActor("challenge");
        root.setVisible(true);
        inkProgress = new ProgressBar(root.findActor("ink_progress"), root.findActor("has_remain_percent"));
        challengeProgress = new ProgressBar(root.findActor("challenge_progress_bar"), root.findActor("challenge_label"));
        initButtons();
        initUI();
    }

    private void initUI() {
        // Hides each life marker from index 4 down to the current life count. With life 3, masks 4
        // and 3 are hidden. With life 5 the loop body never runs.
        for (int i = 4; i >= GameInfo.life; i--) {
            root.findActor("life_mask_" + i).setVisible(false);
        }

        // Progress is the level's share of ten; id 4 gives 0.4.
        challengeProgress.update(GameInfo.id / 10f);
        // The marker moves 19 units per level from a base of 90, so id 4 puts it at x = 166.
        root.findActor("challenge_mask").setX(90 + GameInfo.id * 19);

        Label label = root.findActor("challenge_title_label");
        label.setText("CHALLENGE " + GameInfo.id);

        Actor group_title = root.findActor("challenge_title_group");
        // The banner starts 500 units off to the left. The sequence below brings it to x = 0 after
        // 0.5 s, holds it for 2 s, and slides it out. The timer therefore starts about 3 s after
        // setup.
        group_title.setX(-500);

        Actor mask = LayerUtils.createLayer();
        mask.setVisible(false);
        // The mask is shown for the same window as the banner, from 0.5 s to 3 s.
        mask.addAction(sequence(delay(0.5f), visible(true), delay(2.5f), visible(false)));

        group_title.addAction(sequence(delay(0.5f), moveBy(500, 0, 0.3f), delay(2f), moveBy(500, 0, 0.2f), run(new Runnable() {
            @Override
            public void run() {
                start();
            }
        })));

        Group bottom = root.findActor("bottom");
        if (bottom != null) {
            // Shifts the layout for world heights other than 800. A height of 960 gives a bottom y
            // of -160, and the center group moves half that, to -80.
            bottom.setY(800 - HelloZombieGame.getViewport().getWorldHeight());
        }
        Group center = root.findActor("center");
        if (center != null) {
            center.setY((800 - HelloZombieGame.getViewport().getWorldHeight()) / 2);
        }
        // Inserting the mask before the banner in the center group draws it beneath the banner.
        center.addActorBefore(group_title, mask);

        // Shows the decoration group for this chapter, for example "challenge2".
        root.findActor("challenge" + GameInfo.chapter).setVisible(true);
    }

    private void start() {
        // Only chapter 2 has a time limit. It is 30 seconds, and the timer action is added once,
        // when the banner finishes.
        if (GameInfo.chapter == 2) {
            countdownTime = 30;
            final Group countdownGroup = root.findActor("time_countdown");
            final Label timeLabel2 = root.findActor("time_label2");
            timeLabel2.setText("30");
            // Ticks once per second; counting pauses while the game is paused
            timeLabel2.addAction(forever(sequence(delay(1), run(new Runnable() {
                @Override
                public void run() {
                    if (gamePanel.state != GamePanel.GameState.pause) {
                        countdownTime--;
                    }
                    // The large countdown overlay appears for the last five seconds.
                    if (countdownTime == 5) {
                        countdownGroup.setVisible(true);
                    }
                    // Counting continues below zero while the action runs, so this guard keeps the
                    // labels from showing negative values.
                    if (countdownTime >= 0) {
                        timeLabel2.setText(countdownTime + "");
                        Label timeLabel = countdownGroup.findActor("time_label");
                        timeLabel.setText(countdownTime + "");
                    }
                    // At 0 the round ends as a failure, unless it has already ended.
                    if (countdownTime == 0 && (gamePanel.state == GamePanel.GameState.ready || gamePanel.state == GamePanel.GameState.gaming)) {
                        gamePanel.end(false);
                    }
                }
            }))));
        }
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(root, "btn_clear", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                clearDraws();
            }
        });
    }


    /**
     * The clear button reaches this through its touch-up effect, after the base listener's own
     * effect.
     */
    private void clearDraws() {
        // Desktop clears the lines at once. Other platforms first record CLEAR as the pending
        // action, so it is known when control returns after the ad call.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            screen.gamePanel.paintPanel.clearLines();
        } else {
            screen.setPendingAction(BaseScreen.PendingAction.CLEAR);
            HelloZombieGame.launcherListener.playUnityAds();
        }
    }

    @Override
    public void update() {
        float percent = gamePanel.inkLeftPercent();
        // Only chapter 1 shows the ink bar, so other chapters skip the update.
        if (GameInfo.chapter == 1) {
            inkProgress.update(percent);
        }
        System.out.println(percent);
    }

    @Override
    public void success() {
        countdown(false, 0);
        // Levels 1 to 9 advance the id and reload GameScreen. Clearing level 10 records the
        // chapter as passed and returns to ChallengeScreen.
        if (GameInfo.id < 10) {
            GameInfo.id++;
            screen.end(GameScreen.class);
        } else {
            Configuration.settingData.challengePass(GameInfo.chapter);
            screen.end(ChallengeScreen.class);
        }
    }

    @Override
    public void failure(boolean b) {
        // A round starting with 5 lives leaves 4 and replays. With 1 life left, the count drops to
        // 0, the game enters the failure state and the failure dialog opens.
        GameInfo.life--;
        if (GameInfo.life >= 1) {
            System.out.println("life ---->" + GameInfo.life);
            screen.end(GameScreen.class);
        } else {
            screen.gamePanel.state = GamePanel.GameState.failure;
            screen.showFailureDialog();
        }
        // Hides the marker at the new life count, matching the indices initUI hides. Going from 5
        // to 4 hides life_mask_4.
        root.findActor("life_mask_" + GameInfo.life).setVisible(false);
        countdown(false, 0);

    }

}
