/*
 * Builds the normal-mode HUD from the scene's "normal" group and keeps it in step with the
 * GamePanel. update() redraws the ink bar and the star icons from the ink left. success() stores
 * the stars and hint use before calling screen.success(). failure() counts the failure and calls
 * screen.end with GameScreen.class. setGamePanel must run before update, hint, success or the star
 * count, since each of these reads gamePanel. The star count is recomputed each time rather than
 * accumulated, and it is kept in GameInfo.star.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.assets.SettingData;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.objects.ProgressBar;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Normal-mode HUD (group "normal" of game.json): ink bar, stars earned from the ink used, level
 * label, hint button paid with coins (or a video when coins are short) and the skip button.
 */
public class GameUIPanel extends UIPanel {

    private final ProgressBar inkProgress;
    /**
     * Filled from star_1 to star_3 in the constructor, so index i holds the (i+1)th star icon.
     */
    private final Actor[] stars = new Actor[3];

    public GameUIPanel(Group scene, GameScreen screen) {
        super(scene, screen);
        root = scene.findActor("normal");
        root.setVisible(true);
        inkProgress = new ProgressBar(root.findActor("ink_progress"), root.findActor("ink_label"));
        for (int i = 0; i < stars.length; i++) {
            stars[i] = root.findActor("star_" + (i + 1));
        }
        // For type 1 the chapter is shown minus 1000, so chapter 1003 with id 5 reads "LEVEL 3-5".
        int chapter = GameInfo.type == 1 ? GameInfo.chapter - 1000 : GameInfo.chapter;
        ((Label) root.findActor("level_label")).setText("LEVEL " + chapter + "-" + GameInfo.id);
        ((Label) root.findActor("hint_price")).setText(String.valueOf(GameInfo.levelData.getHintPrice()));
        // The skip button starts hidden; UIPanel.showSkip is what reveals it later.
        root.findActor("btn_skip").setVisible(false);
        initButtons();
    }

    @Override
    public void setGamePanel(GamePanel gamePanel) {
        super.setGamePanel(gamePanel);
        // The novice course is built only in course mode, and only here, once gamePanel is set.
        if (GameInfo.course) {
            noviceCourse = new NoviceCourse(this);
        }
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(root, "btn_hint", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                hint();
            }
        });
        CocosUtil.findActor(root, "btn_skip", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                FlurryUtils.level_Skip(GameInfo.chapter, GameInfo.id);
                // The next level is unlocked and the data saved before the screen moves on.
                Configuration.settingData.unlockNextLevel(GameInfo.chapter, GameInfo.id, GameInfo.type);
                Configuration.saveData();
                screen.nextLevel();
            }
        });
    }

    private void hint() {
        // Once the hint is used in this round, further taps do nothing, so it is never charged
        // twice.
        if (GameInfo.hint) {
            return;
        }
        // When cost returns false, the confirm dialog is shown instead of the hint.
        if (Configuration.settingData.cost(GameInfo.levelData.getHintPrice())) {
            FlurryUtils.level_HintCoin(GameInfo.chapter, GameInfo.id);
            gamePanel.hint();
            screen.update();
        } else {
            screen.showHintConfirmDialog();
        }
    }

    /** 3 stars while the ink used is within ink3, 2 within ink2, else 1. */
    private void countStars() {
        LevelData levelData = GameInfo.levelData;
        // Ink used is the total minus what is left. With inkAll 100 and 30% left, used is 70; with
        // ink3 60 and ink2 80 that gives 2 stars.
        float used = levelData.getInkAll() * (1 - gamePanel.inkLeftPercent());
        GameInfo.star = used <= levelData.getInk3() ? 3 : used <= levelData.getInk2() ? 2 : 1;
    }

    @Override
    public void update() {
        inkProgress.update(gamePanel.inkLeftPercent());
        countStars();
        for (int i = 0; i < stars.length; i++) {
            // Icon i is shown while i is below the star count, so 2 stars show star_1 and star_2.
            stars[i].setVisible(i < GameInfo.star);
        }
    }

    @Override
    public void success() {
        // Recounted here so the stored stars reflect the ink at the moment of success.
        countStars();
        SettingData data = Configuration.settingData;
        data.setStar(GameInfo.chapter, GameInfo.id, GameInfo.star, GameInfo.type);
        data.setUseHint(GameInfo.levelId, GameInfo.hint);
        // The hard-level record needs all three conditions: a rate level, 3 stars and no hint.
        if (GameInfo.levelData.isRateLevel() && GameInfo.star == 3 && !GameInfo.hint) {
            data.setHardLevel3StarNoHint(GameInfo.levelId);
        }
        // Only the first success while effectiveBoot is false adds to the daily count; after that
        // the flag blocks it.
        if (!Configuration.effectiveBoot) {
            Configuration.effectiveBoot = true;
            data.addEffectiveBootTimesPerDay();
        }
        Configuration.saveData();
        screen.success();
    }

    @Override
    public void failure(boolean b) {
        GameInfo.failureTimes++;
        FlurryUtils.level_Fail(GameInfo.chapter, GameInfo.id);
        screen.end(GameScreen.class);
    }
}
