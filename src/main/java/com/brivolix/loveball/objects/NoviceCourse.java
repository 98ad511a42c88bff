package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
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
            show(CourseState.ink_progress_course, "Less ink, more stars!", null);
        } else if (!data.isHintCourse()) {
            data.setHintCourse(true);
            show(CourseState.hint_course, "Stuck? The hint button shows a way", null);
        } else if (!data.isRetryCourse() && unActiveTime > RETRY_IDLE) {
            show(CourseState.retry_course, "Tap retry to try again", panel.getRoot().findActor("btn_retry"));
        } else if (courseState != CourseState.none) {
            show(CourseState.none, null, null);
        }
    }

    /** Ends the tutorial's retry step (the player pressed retry). */
    public void setNone() {
        Configuration.settingData.setRetryCourse(true);
        show(CourseState.none, null, null);
    }

    private void show(CourseState state, String text, Object handAt) {
        courseState = state;
        stepTime = 0;
        group.setVisible(state != CourseState.none);
        if (text != null) {
            label.setText(text);
        }
        hand.setVisible(handAt != null);
        Vector2 p = null;
        if (handAt instanceof Vector2) {
            p = panel.getGamePanel().gamePanelCameraPositionToZoom1((Vector2) handAt).cpy().scl(80);
        } else if (handAt instanceof Actor) {
            Actor a = (Actor) handAt;
            p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        }
        if (p != null) {
            hand.getParent().stageToLocalCoordinates(p);
            hand.setPosition(p.x, p.y);
        }
        if (state == CourseState.net_course || state == CourseState.ink_progress_course
                || state == CourseState.hint_course) {
            Configuration.saveData();
        }
    }

    private Vector2 hintStart() {
        Hint hint = panel.getGamePanel().getPaintPanel().hint;
        if (hint.getHintLine().getVertexes().size < 2) {
            return null;
        }
        return new Vector2(hint.getHintLine().getVertexes().get(0), hint.getHintLine().getVertexes().get(1));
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
