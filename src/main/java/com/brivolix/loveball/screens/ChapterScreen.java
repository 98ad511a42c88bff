/*
 * Shows one slot per chapter of the current mode. Slot i maps to chapter i when GameInfo.type is
 * 0, and to chapter 1000+i otherwise. initButtons goes through slots chapter_1, chapter_2, … until
 * the layout has no more, and hides slots beyond the mode's chapter count. For each remaining slot
 * it sets the first level's picture and the title, and adds a listener that opens LevelScreen if
 * the chapter is unlocked. update then writes each shown slot's star total and lock state. Both
 * methods read GameInfo.type on every call.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.LevelPicUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Chapter list of the current mode (GameInfo.type): chapters 1..CHAPTER_NUN, or 1001.. for the
 * second mode. Slot chapter_i shows the i-th chapter of the mode; unused slots are hidden.
 */
public class ChapterScreen extends BaseScreen {

    public ChapterScreen(HelloZombieGame game) {
        super(game);
        TAG = "chapter";
    }

    @Override
    public void show() {
        super.show();
        initButtons();
        update();
    }

    private int chapterOf(int slot) {
        // Example: slot 3 is chapter 3 in the first mode and chapter 1003 in the second.
        return GameInfo.type == 0 ? slot : 1000 + slot;
    }

    private int chapterNum() {
        return GameInfo.type == 0 ? Constant.CHAPTER_NUN : Constant.HAPPY_GLASS_CHAPTER_NUN;
    }

    private boolean isUnlocked(int chapter) {
        // isChapterUnLocked only knows the first mode; second-mode chapters are all open.
        return GameInfo.type != 0 || Configuration.settingData.isChapterUnLocked(chapter);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        TextureAtlas atlas = Assets.instance.assetManager.get(Assets.instance.prefix + "chapters_.atlas", TextureAtlas.class);
        // The loop stops at the first missing slot, so the layout bounds it, not chapterNum. A
        // layout with fewer slots than chapters shows only those slots.
        for (int i = 1; findActor("chapter_" + i) != null; i++) {
            Group slot = findActor("chapter_" + i, Touchable.enabled);
            if (i > chapterNum()) {
                slot.setVisible(false);
                continue;
            }
            // A final copy of the chapter is captured by the listener, so each slot opens the
            // chapter it shows; the slot number i is only used for the title.
            final int chapter = chapterOf(i);
            Sprite pic = LevelPicUtil.getOriginalLevelPic(GameInfo.getLevelFileName(chapter, 1), atlas);
            // When no picture is found, the slot keeps the image its layout gives it.
            if (pic != null) {
                ((Image) slot.findActor("pic")).setDrawable(new SpriteDrawable(pic));
            }
            ((Label) slot.findActor("chapter_label")).setText("CHAPTER " + i);
            slot.addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    // The lock is checked at touch time, not when the listener is added. The
                    // chosen chapter is stored in GameInfo.chapter before switching screens.
                    if (isUnlocked(chapter)) {
                        GameInfo.chapter = chapter;
                        end(LevelScreen.class);
                    } else {
                        showMessage("Finish the previous chapter first!");
                    }
                }
            });
        }
        findActor("btn_challenge", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                end(ChallengeScreen.class);
            }
        });
    }

    @Override
    public void update() {
        super.update();
        // Only slots up to chapterNum are refreshed; the hidden extra slots are left as the layout
        // made them.
        for (int i = 1; i <= chapterNum(); i++) {
            int chapter = chapterOf(i);
            Group slot = findActor("chapter_" + i);
            int stars = 0;
            // Stars are summed over levels 1 to 10 of this chapter in the current mode. Example:
            // 3, 2 and then zeros print as "5/30". The 30 is fixed, whatever getStars returns.
            for (int level = 1; level <= 10; level++) {
                stars += Configuration.settingData.getStars(chapter, level, GameInfo.type);
            }
            ((Label) slot.findActor("star_label")).setText(stars + "/30");
            // Every second-mode chapter counts as unlocked, so its lock icon is always hidden.
            slot.findActor("lock").setVisible(!isUnlocked(chapter));
        }
    }

    @Override
    protected boolean back() {
        boolean rst = super.back();
        // The base class result decides whether to go back to MenuScreen; false keeps this screen
        // and is returned unchanged.
        if (rst) {
            end(MenuScreen.class);
        }
        return rst;
    }
}
