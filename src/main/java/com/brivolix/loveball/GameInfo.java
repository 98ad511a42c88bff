/*
 * Keeps the current game mode, chapter, level and rule settings in static fields shared across
 * screens. init() loads the last played position. challenge() or normal() then pick a mode and
 * adjust the static rule flags of Pen.PenConfig, Zombie and GameScreen. start() resolves chapter
 * and id into level data, saves progress and resets the star count. nextLevel() and preLevel()
 * step through chapters of ten levels each, wrapping at the ends.
 */
package com.brivolix.loveball;

import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Pen;
import com.brivolix.loveball.objects.Zombie;
import com.brivolix.loveball.utils.FlurryUtils;

public class GameInfo {

    public static int id = -1;
    public static int chapter = -1;
    public static boolean challenge;

    public static int failureTimes;
    public static int life;
    public static int star = 3;
    public static int type = 0;
    public static int levelId;
    public static int oldStar;
    public static boolean hint;

    public static LevelData levelData;
    public static int levelFileName;
    public static boolean course;
    private static int chapterId;

    public static void init() {
        reset();
        id = Configuration.settingData.getLastLevelInt(0);
        chapter = Configuration.settingData.getLastChapterInt(0);
    }

    public static void reset() {
        failureTimes = 0;
        hint = false;
    }

    public static void challenge(int chapter) {
        challenge = true;
        GameInfo.chapter = chapter;

        GameInfo.id = 1;
        life = 5;

        // outDie is reset to true here, then chapter 2 turns it off. Pen and game-type settings
        // that a chapter does not set keep their previous values.
        Zombie.outDie = true;
        if (chapter == 1) {
            Pen.PenConfig.ink_off_write = false;
        } else if (chapter == 2) {
            Zombie.outDie = false;

        } else if (chapter == 3) {
            Pen.PenConfig.ink_off_write = true;
            Pen.PenConfig.max_write_times = 1;
        } else if (chapter == 4) {
            GameScreen.gameType = GameScreen.GameType.HAPPY_GLASS;
        }
    }

    public static void normal(int type) {
        challenge = false;
        GameInfo.type = type;
        GameInfo.id = Configuration.settingData.getLastLevelInt(type);
        GameInfo.chapter = Configuration.settingData.getLastChapterInt(type);

        if (type == 0) {
            // In the normal mode, a saved chapter past the last one is clamped to the last level
            // of the last chapter.
            if (chapter > Constant.CHAPTER_NUN) {
                chapter = Constant.CHAPTER_NUN;
                id = 10;
            }
        }

        life = 1;
        Pen.PenConfig.ink_off_write = true;
        // Normal play allows unlimited writes and a single life.
        Pen.PenConfig.max_write_times = Integer.MAX_VALUE;
        Zombie.outDie = true;
        if (type == 0) {
            GameScreen.gameType = GameScreen.GameType.NORMAL;
        } else if (type == 1) {
            GameScreen.gameType = GameScreen.GameType.HAPPY_GLASS;
        }


    }

    public static void start() {
        if (challenge) {
            // Challenge chapters use a separate key range in chaptersData, so challenge chapter 2
            // looks up key 10002.
            chapterId = GameInfo.chapter + 10000;
        } else {
            chapterId = GameInfo.chapter;
        }
        if(GameInfo.chapter > 1000) {
            type = 1;
        } else {
            type = 0;
        }
        // The tutorial flag is set only for key 1, level 1, which a challenge key can never match.
        GameInfo.course = chapterId == 1 && GameInfo.id == 1;
        levelId = Assets.instance.chaptersData.get(chapterId).getLevelId(id);
        levelData = Assets.instance.levelsData.get(levelId);
        levelFileName = getLevelFileName(chapterId, id);
        // Only normal play saves the last level, so challenges do not overwrite the resume point.
        if (!challenge) {
            Configuration.settingData.setLastLevelInt(chapter, id, type);
        }

        oldStar = Configuration.settingData.getStars(chapter, id, type);
        // The star count starts at 3 for every attempt. oldStar holds the stored value for this
        // level.
        star = 3;
        FlurryUtils.level_Start(chapter, id);
    }

    /**
     * Uses the same two-step lookup as start(): chapter key to level id, then level id to
     * LevelData.
     */
    public static int getLevelFileName(int chapterId, int id) {
        int levelId = Assets.instance.chaptersData.get(chapterId).getLevelId(id);
        LevelData levelData = Assets.instance.levelsData.get(levelId);
        return levelData.getFileName();
    }


    public static void nextLevel(int type) {
        if (type == 0) {
            GameInfo.id++;
            // Level 10 rolls over to level 1 of the next chapter. Going past the last chapter
            // wraps to chapter 1.
            if (GameInfo.id > 10) {
                GameInfo.id = 1;
                GameInfo.chapter++;
                if (GameInfo.chapter == Constant.CHAPTER_NUN + 1) {
                    GameInfo.chapter = 1;
                }

            }
        } else if (type == 1) {
            GameInfo.id++;
            if (GameInfo.id > 10) {
                GameInfo.id = 1;
                GameInfo.chapter++;
                if (GameInfo.chapter == Constant.HAPPY_GLASS_CHAPTER_NUN + 1) {
                    GameInfo.chapter = 1;
                }
            }
        }

    }

    public static void preLevel() {
        GameInfo.id--;
        // Level 1 steps back to level 10 of the previous chapter. In chapter 1 the chapter stays
        // at 1 and the level becomes 10.
        if (GameInfo.id < 1) {
            GameInfo.id = 10;
            GameInfo.chapter--;
            if (GameInfo.chapter < 1) {
                GameInfo.chapter = 1;
            }
        }
    }
}
