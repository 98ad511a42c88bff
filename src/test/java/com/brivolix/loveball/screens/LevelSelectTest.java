/*
 * Tests the chapter, level and challenge lists by driving the live game. open ends the current
 * screen in favour of a requested screen type and blocks until that screen is shown. child finds a
 * named actor inside a named group, and taps go through GameHarness. GameInfo and
 * Configuration.settingData are static and shared by all tests in the class, so each test sets
 * what it relies on before opening a screen.
 */
package com.brivolix.loveball.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;

import org.junit.BeforeClass;
import org.junit.Test;

/** Chapter list, level list and challenge list, driven through the running game. */
public class LevelSelectTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /** Ends the current screen for the given one (in normal mode, type 0) and waits for its input. */
    static <T extends BaseScreen> T open(final Class<T> type) {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Normal mode 0 and chapter 1 are set before end, so the new screen is built for
                // them whatever an earlier test left behind.
                GameInfo.normal(0);
                GameInfo.chapter = 1;
                ((BaseScreen) GameHarness.game().getScreen()).end(type);
            }
        });
        return ready(type);
    }

    static <T extends BaseScreen> T ready(final Class<T> type) {
        return GameHarness.waitForScreen(type);
    }

    static Actor child(BaseScreen screen, String group, String name) {
        // If the named group is missing, findActor gives null and the next call throws a
        // NullPointerException.
        return ((Group) screen.findActor(group)).findActor(name);
    }

    @Test
    public void chapterListRefusesALockedChapterAndOpensAnOpenOne() {
        ChapterScreen chapters = open(ChapterScreen.class);
        assertFalse(child(chapters, "chapter_1", "lock").isVisible());
        assertTrue(child(chapters, "chapter_2", "lock").isVisible());

        // Tapping a locked chapter adds a message actor named by its text and leaves the chapter
        // screen in place.
        GameHarness.tap(chapters.findActor("chapter_2"));
        assertNotNull(chapters.findActor("Finish the previous chapter first!"));
        assertTrue(GameHarness.screen() == chapters);

        GameHarness.tap(chapters.findActor("chapter_1"));
        ready(LevelScreen.class);
        assertEquals(1, GameInfo.chapter);
    }

    @Test
    public void levelListUnlocksALockedLevelByVideoAndOpensIt() {
        // Levels 4 and 9 play level file 4: both show its saved picture.
        GameHarness.run(() -> PixmapIO.writePNG(Gdx.files.local("level_pic/level_pic_4.png"), new Pixmap(3, 5, Pixmap.Format.RGBA8888)));
        // The picture file is written before the list opens, so the list reads it when building. A
        // width of 3 and a non-zero GL handle show that the saved 3x5 file was loaded and
        // uploaded, not a default picture.
        LevelScreen levels = open(LevelScreen.class);
        for (String level : new String[]{"level_4", "level_9"}) {
            Texture pic = ((SpriteDrawable) ((Image) child(levels, level, "pic")).getDrawable()).getSprite().getTexture();
            assertEquals(3, pic.getWidth());
            assertNotEquals(0, pic.getTextureObjectHandle());
        }
        assertFalse(child(levels, "level_1", "lock").isVisible());
        assertTrue(child(levels, "level_3", "lock").isVisible());

        // The desktop start grants the video at once.
        GameHarness.tap(levels.findActor("level_3"));
        // Three frames give the unlock time to reach the lock actor before it is checked.
        GameHarness.frames(3);
        assertFalse(child(levels, "level_3", "lock").isVisible());
        // The arguments match chapter 1, level 3 and the mode 0 that open set.
        assertTrue(Configuration.settingData.isLevelUnLocked(1, 3, 0));

        // Now that level 3 is unlocked, a second tap starts the game for it instead of offering
        // the video.
        GameHarness.tap(levels.findActor("level_3"));
        ready(GameScreen.class);
        assertEquals(3, GameInfo.id);
        assertFalse(GameInfo.challenge);
    }

    @Test
    public void challengeListMarksPassedChallengesAndStartsOne() {
        // Marked as passed before the list opens, so the list reads the mark when it builds.
        Configuration.settingData.challengePass(2);
        ChallengeScreen challenges = open(ChallengeScreen.class);
        assertFalse(child(challenges, "challenge_1", "pass").isVisible());
        assertTrue(child(challenges, "challenge_2", "pass").isVisible());

        GameHarness.tap(challenges.findActor("challenge_3"));
        ready(GameScreen.class);
        assertTrue(GameInfo.challenge);
        assertEquals(3, GameInfo.chapter);
        assertEquals(5, GameInfo.life);
    }
}
