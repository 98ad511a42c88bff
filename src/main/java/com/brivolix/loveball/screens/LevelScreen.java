/*
 * Fills the level grid of the chapter held in GameInfo and sends taps to the game or to a rewarded
 * video. show() reads the chapter into a field, sets the title and the cell thumbnails, then wires
 * the cell listeners and calls update() to set stars and locks. The listeners, update() and
 * dispose() all read that field, so show() must run first. dispose() frees the level pictures and
 * unloads the chapter atlas.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.IntMap;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.LevelPicUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * The ten levels of GameInfo.chapter with thumbnails, stars and locks. A locked level can be
 * unlocked by a rewarded video.
 */
public class LevelScreen extends BaseScreen {

    /**
     * Copied from GameInfo.chapter in show(), so later changes to GameInfo do not move this screen
     * to another chapter.
     */
    private int chapter;

    public LevelScreen(HelloZombieGame game) {
        super(game);
        TAG = "level";
    }

    @Override
    public void show() {
        super.show();
        chapter = GameInfo.chapter;
        ((Label) findActor("chapter_title")).setText("CHAPTER " + (chapter > 1000 ? chapter - 1000 : chapter));
        // The atlas is fetched from the asset manager, not loaded here, so it must already be
        // loaded when show() runs.
        TextureAtlas atlas = Assets.instance.assetManager.get(Assets.instance.prefix + "chapter_" + chapter + "_.atlas", TextureAtlas.class);
        // Levels that share a level file share its picture: loading it again would dispose it.
        IntMap<Sprite> pics = new IntMap<Sprite>();
        for (int i = 1; i <= 10; i++) {
            Group cell = findActor("level_" + i);
            // Several levels may map to one file number, which is why pictures are cached by it.
            int fileName = GameInfo.getLevelFileName(chapter, i);
            if (!pics.containsKey(fileName)) {
                pics.put(fileName, LevelPicUtil.getLevelPic(fileName, atlas));
            }
            Sprite pic = pics.get(fileName);
            // A null picture leaves the cell's image as the UI file built it.
            if (pic != null) {
                ((Image) cell.findActor("pic")).setDrawable(new SpriteDrawable(pic));
            }
            ((Label) cell.findActor("level_font")).setText("" + i);
        }
        // Listeners are wired before update(), which only changes visibility.
        initButtons();
        update();
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        for (int i = 1; i <= 10; i++) {
            // A final copy of the loop index, so each listener keeps its own level.
            final int level = i;
            // Touchable.enabled makes the whole cell group take touches.
            findActor("level_" + i, Touchable.enabled).addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    if (Configuration.settingData.isLevelUnLocked(chapter, level, GameInfo.type)) {
                        GameInfo.id = level;
                        end(GameScreen.class);
                    } else if (Configuration.videoAdReady) {
                        // The reward key packs chapter and level: chapter 3, level 7 gives 307.
                        playVideoReward(PendingAction.UNLOCK_LEVEL, chapter * 100 + level);
                    } else {
                        showMessage("The video ad is not ready!");
                    }
                }
            });
        }
    }

    @Override
    public void update() {
        super.update();
        for (int i = 1; i <= 10; i++) {
            Group cell = findActor("level_" + i);
            // The first `stars` stars show: 2 shows star_1 and star_2 and hides star_3; 0 or less
            // hides all.
            int stars = Configuration.settingData.getStars(chapter, i, GameInfo.type);
            for (int s = 1; s <= 3; s++) {
                cell.findActor("star_" + s).setVisible(s <= stars);
            }
            // The lock shows exactly when the level is not unlocked for the current chapter and
            // GameInfo.type.
            cell.findActor("lock").setVisible(!Configuration.settingData.isLevelUnLocked(chapter, i, GameInfo.type));
        }
    }

    @Override
    protected boolean back() {
        boolean rst = super.back();
        // Only when the base class accepts the back does the screen go to the chapter list.
        if (rst) {
            end(ChapterScreen.class);
        }
        return rst;
    }

    @Override
    public void dispose() {
        super.dispose();
        for (int i = 1; i <= 10; i++) {
            // Pictures are freed by the same file numbers show() used to load them.
            LevelPicUtil.disposeLocalPic(GameInfo.getLevelFileName(chapter, i));
        }
        Assets.instance.unloadLevelAtlas(chapter);
    }
}
