package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.UIPanel;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;

/**
 * The tutorial of level 1-1, shown through game.json's novice_course group (course_label,
 * course_hand). Before the first stroke: the net (once, if the level has one), then "draw a line"
 * with the hand on the solution's first point. While playing, once each: the ink bar, the hint
 * button, and after an idle spell the retry button, which stays until retry is pressed (setNone).
 * Each once-only step is saved in SettingData's course flags.
 */
public class NoviceCourse {

    public enum CourseState {
        none, draw_course, ink_progress_course, hint_course, net_course, retry_course
    }

    static final float STEP_TIME = 3, RETRY_IDLE = 4;

    public CourseState courseState = CourseState.none;
    UIPanel panel;
    Group group;
    Label label;
    Actor hand;
    float stepTime;

    public NoviceCourse(UIPanel panel) {
        this.panel = panel;
        group = panel.getRoot().findActor("novice_course");
        label = group.findActor("course_label");
        hand = group.findActor("course_hand");
        group.setVisible(false);
    }

    public void noviceCourseCheck(float unActiveTime, GamePanel.GameState state) {
        stepTime += Gdx.graphics.getDeltaTime();
        if (state == GamePanel.GameState.pause) {
            return;
        }
        if (state != GamePanel.GameState.ready && state != GamePanel.GameState.gaming) {
            if (courseState != CourseState.none) {
                show(CourseState.none, null, null);
            }
            return;
        }
        SettingData data = Configuration.settingData;
        if (state == GamePanel.GameState.ready) {
            if (courseState == CourseState.none && hasNet() && !data.isNetCourse()) {
                data.setNetCourse(true);
                Configuration.saveData();
                show(CourseState.net_course, "Lines cannot be drawn on the net", null);
            } else if (courseState == CourseState.none
                    || courseState == CourseState.net_course && stepTime > STEP_TIME) {
                show(CourseState.draw_course, "Draw a line to lead the ball into the heart", hintStart());
            }
            return;
        }
        if (courseState == CourseState.retry_course || courseState != CourseState.none
                && courseState != CourseState.draw_course && stepTime < STEP_TIME) {
            return;
        }
        if (!data.isInkProgressCourse()) {
            data.setInkProgressCourse(true);
            Configuration.saveData();
            show(CourseState.ink_progress_course, "Less ink, more stars!", null);
        } else if (!data.isHintCourse()) {
            data.setHintCourse(true);
            Configuration.saveData();
            show(CourseState.hint_course, "Stuck? The hint button shows a way", null);
        } else if (!data.isRetryCourse() && unActiveTime > RETRY_IDLE) {
            Actor retry = panel.getRoot().findActor("btn_retry");
            show(CourseState.retry_course, "Tap retry to try again",
                    retry.localToStageCoordinates(new Vector2(retry.getWidth() / 2, retry.getHeight() / 2)));
        } else if (courseState != CourseState.none) {
            show(CourseState.none, null, null);
        }
    }

    /** Ends the tutorial's retry step (the player pressed retry). */
    public void setNone() {
        Configuration.settingData.setRetryCourse(true);
        Configuration.saveData();
        show(CourseState.none, null, null);
    }

    /** Shows the step's text, and the hand at a stage position when one is given. */
    private void show(CourseState state, String text, Vector2 handAt) {
        courseState = state;
        stepTime = 0;
        group.setVisible(state != CourseState.none);
        if (text != null) {
            label.setText(text);
        }
        hand.setVisible(handAt != null);
        if (handAt != null) {
            hand.getParent().stageToLocalCoordinates(handAt);
            hand.setPosition(handAt.x, handAt.y);
        }
    }

    /** Stage position of the solution's first point. */
    private Vector2 hintStart() {
        FloatArray v = panel.getGamePanel().getPaintPanel().hint.getHintLine().getVertexes();
        return panel.getGamePanel().gamePanelCameraPositionToZoom1(new Vector2(v.get(0), v.get(1))).cpy().scl(80);
    }

    private boolean hasNet() {
        GamePanel gamePanel = panel.getGamePanel();
        Array<Body> bodies = new Array<>();
        gamePanel.getWorld().getBodies(bodies);
        for (Body body : bodies) {
            if ("net".equals(gamePanel.getScene().getName(body))) {
                return true;
            }
        }
        return false;
    }
}
