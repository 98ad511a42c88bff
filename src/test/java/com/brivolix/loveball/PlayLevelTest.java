/*
 * Tests that play real levels by touch on one running game, started once for the class by
 * GameHarness.start. Each test opens a level through LevelPlay.open, using a chapter and id or a
 * GameInfo setup, then draws strokes with LevelPlay.draw and reads win or loss from
 * LevelPlay.result. It then checks Configuration.settingData, GameInfo and actors found by name.
 * Work on game objects goes through GameHarness.run or call, and delayed effects are awaited with
 * GameHarness.waitFor. Tests share the game, the saved settings and GameInfo, so stars, unlocks
 * and counters carry over between tests.
 */
package com.brivolix.loveball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Ball;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.utils.LevelPicUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;


/** Real levels played with touches: winning, losing, hints, happy glass, challenge, the tutorial. */
public class PlayLevelTest {

    /** The line that bridges the gap of most levels. */
    static final float[] BRIDGE = {1.6f, 4.55f, 2.2f, 4.36f, 3.0f, 4.4f, 4.2f, 4.4f};

    /**
     * Runs once for the class, so every test below plays in the same game and saved settings.
     */
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    @Test
    public void aDrawnLineLeadsTheBallToTheHeartAndOpensTheNextLevel() {
        final GameScreen screen = LevelPlay.open(1, 2);
        // Removes any stored picture of this level first, so the later wait for a 300-wide picture
        // can only pass once the success dialog has written a fresh one.
        Gdx.files.local("level_pic/level_pic_" + GameInfo.levelFileName + ".png").delete();
        LevelPlay.draw(screen, BRIDGE);
        assertTrue(LevelPlay.result(screen));
        // Stars are saved some frames after the result, so the checks below wait for them instead
        // of reading at once.
        GameHarness.waitFor(() -> Configuration.settingData.getStars(1, 2, 0) > 0, 30);
        // 2.6 m of ink (263) is within the level's 3-star limit (350).
        assertEquals(0.74f, screen.gamePanel.inkLeftPercent(), 0.03f);
        assertEquals(3, Configuration.settingData.getStars(1, 2, 0));
        assertTrue(Configuration.settingData.isLevelUnLocked(1, 3, 0));
        // The success dialog saves the level's 300x500 picture, which the level list prefers.
        GameHarness.waitFor(() -> {
            // Polled inside waitFor; a null sprite means the picture file is not there yet.
            Sprite pic = LevelPicUtil.getLevelPic(GameInfo.levelFileName, Assets.instance.game);
            return pic != null && pic.getWidth() == 300;
        }, 30);
        // A first clear offers the level's push: row 2 offers the turntable for a video.
        GameHarness.waitFor(() -> screen.findActor("video_turntable_reward").isVisible(), 30);
        // Tapping the offer opens the turntable, whose disk actor is then awaited before its slot
        // labels are read.
        GameHarness.tap(screen.findActor("video_turntable_reward"));
        GameHarness.waitFor(() -> screen.findActor("turntable_disk") != null, 30);
        // Whatever the wheel picks stands on one of its six slots.
        Set<String> slots = GameHarness.call(() -> {
            Set<String> labels = new HashSet<>();
            for (int i = 1; i <= 6; i++) {
                labels.add(((Label) ((Group) screen.findActor("turntable_disk_item" + i)).findActor("item_font")).getText().toString());
            }
            return labels;
        });
        // getPushId is drawn 50 times to sample its picks; each pick must match a label on the
        // wheel.
        for (int i = 0; i < 50; i++) {
            int id = GameHarness.call(GameInfo.levelData::getPushId);
            // Ids 6 and 9 and above show "FREE"; any other id shows "+" and its Constant.rewardNum
            // entry, so id 7 expects "+" followed by rewardNum[7].
            assertTrue(slots.contains(id == 6 || id >= 9 ? "FREE" : "+" + Constant.rewardNum[id]));
        }
    }

    @Test
    public void fiveRateLevelsWithThreeStarsBringTheRateDialogAndTheMenuShowsTheCoins() {
        GameScreen screen = null;
        // Levels 5, 6, 7, 9 and 10 of chapter 1 are each cleared with the same BRIDGE stroke.
        for (final int id : new int[]{5, 6, 7, 9, 10}) {
            // Before each new level opens, the screen just cleared must not show the rate button;
            // on the first pass there is no screen yet, so null is compared.
            assertNull(screen == null ? null : screen.findActor("btn_rate"));
            screen = LevelPlay.open(1, id);
            LevelPlay.draw(screen, BRIDGE);
            assertTrue(LevelPlay.result(screen));
            GameHarness.waitFor(() -> Configuration.settingData.getStars(1, id, 0) > 0, 30);
        }
        // Only after the fifth three-star clear does the rate button appear.
        assertNotNull(screen.findActor("btn_rate"));
        // The count of passed rate levels equals the five levels cleared in this test.
        assertEquals(5, Configuration.settingData.getHardLevelPassNum());
        // One effective boot a launch, counted at its first clear.
        assertEquals(1, Configuration.settingData.getEffectiveBootTimesPerDay());

        // A final copy lets the lambda below use the last screen.
        final GameScreen last = screen;
        GameHarness.run(() -> last.end(MenuScreen.class));
        final MenuScreen menu = GameHarness.waitForScreen(MenuScreen.class);
        // The menu's coin label shows the saved coin count formatted by Configuration.numFormat.
        assertEquals(Configuration.numFormat.format(Configuration.settingData.getCoin()),
                GameHarness.call(() -> ((Label) menu.findActor("coin_font")).getText().toString()));
    }

    @Test
    public void aHeartLeavingTheScreenLosesButNotInChallengeChapterTwo() {
        final GameScreen normal = LevelPlay.open(1, 6);
        // A 0.5 m stroke at height 6.5 does not bridge anything, so the level plays on until
        // something loses.
        LevelPlay.draw(normal, 5.2f, 6.5f, 5.7f, 6.5f);
        // Onto the sensor edge 0.2 m below the screen.
        GameHarness.run(() -> normal.gamePanel.getScene().getZombie().getBody().setTransform(3f, -0.2f, 0));
        // Moving the heart onto the sensor counts as a loss on a normal level, and the heart is
        // marked dead.
        assertFalse(LevelPlay.result(normal));
        assertTrue(normal.gamePanel.getScene().getZombie().isDead());

        // The challenge screen is built through GameInfo.challenge(2), and LevelPlay.titleGone is
        // called before drawing.
        final GameScreen challenge = LevelPlay.open(() -> GameInfo.challenge(2));
        LevelPlay.titleGone(challenge);
        LevelPlay.draw(challenge, 5.2f, 6.5f, 5.7f, 6.5f);
        GameHarness.run(() -> challenge.gamePanel.getScene().getZombie().getBody().setTransform(3f, -0.2f, 0));
        // A challenge gives no result to await, so 30 frames let the world handle the same contact
        // before the heart is checked.
        GameHarness.frames(30);
        assertFalse(challenge.gamePanel.getScene().getZombie().isDead());
    }

    @Test
    public void theBallLeavingTheScreenLosesAndTheLevelRestarts() {
        final GameScreen screen = LevelPlay.open(1, 4);
        // The short stroke leaves the ball free to fall off the screen on level 1-4.
        LevelPlay.draw(screen, 5.2f, 6.5f, 5.7f, 6.5f);
        assertFalse(LevelPlay.result(screen));
        // After a loss, LevelPlay.next builds a new screen for the same level, and GameInfo.id
        // stays 4.
        assertNotSame(screen, LevelPlay.next(screen));
        assertEquals(4, GameInfo.id);
    }

    @Test
    public void touchingADangerAreaLoses() {
        final GameScreen screen = LevelPlay.open(1, 2);
        // The same short stroke on level 1-2 lets the ball drop into the gap.
        LevelPlay.draw(screen, 5.2f, 6.5f, 5.7f, 6.5f);
        assertFalse(LevelPlay.result(screen));
        // Lost on the danger area at the bottom of the gap, not at the screen's edge.
        assertTrue(GameHarness.call(() -> screen.gamePanel.getBall().getBody().getPosition().y) > 0.5f);
    }

    @Test
    public void theHintShownAfterPayingSolvesTheLevel() {
        final GameScreen screen = LevelPlay.open(1, 3);
        // Setting the coins to exactly the hint price makes the hint just affordable.
        Configuration.settingData.setCoin(GameInfo.levelData.getHintPrice());
        GameHarness.tap(screen.uiPanel.getRoot().findActor("btn_hint"));
        // The hint line's vertexes are read only while the hint shows; otherwise null is passed to
        // draw.
        FloatArray line = GameHarness.call(() -> screen.gamePanel.getPaintPanel().hint.isShowHint()
                ? screen.gamePanel.getPaintPanel().hint.getHintLine().getVertexes() : null);
        LevelPlay.draw(screen, line);
        assertTrue(LevelPlay.result(screen));
    }

    @Test
    public void aHappyGlassRoundEndsAfterThirtySeconds() {
        final GameScreen screen = LevelPlay.open(1001, 1);
        // A bridge with a wall before the heart keeps the ball safe.
        LevelPlay.draw(screen, 2.0f, 4.5f, 4.2f, 4.5f, 4.2f, 5.5f);
        // Moving the round clock to 26.5 s leaves about 3.5 s before the 30 s end, so the wait for
        // a result stays short.
        GameHarness.run(() -> GamePanel.GameTime.gameTime = 26.5f);
        assertFalse(LevelPlay.result(screen));
        // The ball is still running when the round ends, so the loss comes from the clock, not
        // from a fall.
        assertEquals(Ball.BallState.run, screen.gamePanel.getBall().state);
        assertTrue(GameHarness.call(() -> GamePanel.GameTime.gameTime) >= 29.9f);
    }

    @Test
    public void challengeRulesLimitInkAndStrokesAndCostLives() {
        final GameScreen inkLimited = LevelPlay.open(() -> GameInfo.challenge(1));
        LevelPlay.titleGone(inkLimited);
        // Writing 9.5 m with the pen before drawing uses up ink on the game thread, as a long
        // stroke would.
        GameHarness.run(() -> inkLimited.gamePanel.getPaintPanel().pen.write(9.5f));
        // Only 0.5 m of ink is left for this 2 m stroke; then the pen is dry and the round ends.
        LevelPlay.draw(inkLimited, 3f, 6.5f, 5f, 6.5f);
        // Strokes are stored as x, y pairs, so size minus 2 is the x of the first stroke's last
        // vertex, allowed within 0.11 of 0.5.
        FloatArray points = inkLimited.gamePanel.getPaintPanel().lines.getValueAt(0);
        assertEquals(0.5f, points.get(points.size - 2), 0.11f);
        assertFalse(inkLimited.gamePanel.getPaintPanel().pen.canWrite());
        assertFalse(LevelPlay.result(inkLimited));
        LevelPlay.next(inkLimited);
        // After this challenge loss, moving on leaves GameInfo.life at 4.
        assertEquals(4, GameInfo.life);

        final GameScreen oneStroke = LevelPlay.open(() -> GameInfo.challenge(3));
        LevelPlay.titleGone(oneStroke);
        // Challenge 3 allows one stroke: the short stroke uses it, so the BRIDGE stroke after it
        // adds no line.
        LevelPlay.draw(oneStroke, 5.2f, 6.5f, 5.7f, 6.5f);
        LevelPlay.draw(oneStroke, BRIDGE);
        assertEquals(1, oneStroke.gamePanel.getPaintPanel().lines.size);
    }

    @Test
    public void theTutorialGuidesLevelOneOne() {
        final GameScreen screen = LevelPlay.open(1, 1);
        NoviceCourse course = screen.uiPanel.noviceCourse;
        // Level 1-1 opens in the draw step of the tutorial, with its hand shown.
        assertEquals(NoviceCourse.CourseState.draw_course, course.courseState);
        assertTrue(screen.uiPanel.getRoot().findActor("course_hand").isVisible());
        LevelPlay.draw(screen, BRIDGE);
        // Drawing moves the tutorial to the ink-progress step, and that step is also recorded in
        // the settings.
        assertEquals(NoviceCourse.CourseState.ink_progress_course, course.courseState);
        assertTrue(Configuration.settingData.isInkProgressCourse());
        assertTrue(LevelPlay.result(screen));
    }
}
