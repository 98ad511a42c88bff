/*
 * Runs the main menu: each show sets which entry points are visible from unlock data in
 * Configuration.settingData and then calls update. start wires the buttons and, except on iOS,
 * loops the "bgm" track. Each button either stores a mode with GameInfo.normal and switches
 * screens through end, or opens the settings dialog. initAnimation builds a title skeleton chosen
 * by the current ball id. Unless Configuration.poor is set, it also adds a tappable zombie that
 * makes the title animation play "fear". back exits the app only when the base handler agrees and
 * no screen switch is pending.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.dialogs.SettingDialog;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class MenuScreen extends BaseScreen {
    public MenuScreen(HelloZombieGame game) {
        super(game);
        TAG = "menu";
    }

    @Override
    public void show() {
        super.show();
        // This is checked again on every show, so unlocking chapter 3 elsewhere reveals the second
        // start button when the menu returns.
        if (Configuration.settingData.isChapterUnLocked(3)) {
            findActor("btn_start_two").setVisible(true);
        } else {
            findActor("btn_start_two").setVisible(false);
        }

        // This block only hides the two actors; nothing here sets them visible again once the
        // level is unlocked.
        if (!Configuration.settingData.isLevelUnLocked(1, 2, 0)) {
            findActor("money").setVisible(false);
            findActor("center_hide_group").setVisible(false);
        }
        update();
    }

    @Override
    protected void start() {
        super.start();

        initButtons();
        // On iOS no background music is started from this screen.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            AudioProcess.playMusicLoop("bgm");
        }
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        // This ClickListener acts in touchDown, so the classic start fires on press, while the
        // SoundButtonListener buttons below act on release in touchUpEffect.
        findActor("btn_start", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Configuration.resetFullScreenTime();

                /* 进入经典模式*/
                GameInfo.normal(0);
                // The mode is stored before end starts the switch, so it is already set when the
                // switch begins.
                end(GameScreen.class);

                // Returning ClickListener's own result lets it keep tracking the press as usual.
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("btn_start_two", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                /* 进入地图模式*/
                GameInfo.normal(1);
                // Both this button and btn_level open LevelScreen; they differ only in the value
                // passed to GameInfo.normal (1 here, 0 there).
                end(LevelScreen.class);

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("btn_level", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                /* 进入地图选择UI*/
                GameInfo.normal(0);
                end(LevelScreen.class);
            }
        });

        findActor("btn_setting", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                showDialog("ui/dialogs/setting.json",
                        SettingDialog.class);

            }
        });

        findActor("btn_skin_game", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                end(StoreScreen.class);
            }
        });
    }

    @Override
    public void layout() {
        super.layout();

        Actor title = findActor("title");
        float y = title.getY(Align.center);
        // The title's laid-out centre is treated as a value on an 800-high design and rescaled to
        // the real height. For example, a centre of 600 with Configuration.height 1000 gives 1000
        // * 600 / 800 = 750.
        title.setY(Configuration.height * y / 800, Align.center);
    }

    @Override
    public void initAnimation() {
        super.initAnimation();

        // A non-touchable actor is skipped by hit testing, so taps on the label reach whatever
        // actor lies under it.
        findActor("label_play").setTouchable(Touchable.disabled);

        int id = Configuration.settingData.getBallId();

        CommonAnimation titleAnimation;
        // Ball id 1 uses the unsuffixed file; any other id is appended, e.g. id 3 gives
        // "animations/boom3.skel".
        if (id == 1) {
            titleAnimation = new CommonAnimation("animations/boom.skel", 0.5f);
        } else {
            titleAnimation = new CommonAnimation("animations/boom" + id + ".skel", 0.5f);
        }
        groups[BOTTOM].addActor(titleAnimation);
        // The title skeleton plays at 60% of normal speed.
        titleAnimation.getState().setTimeScale(0.6f);

        float y = findActor("title").getY(Align.center);
        // The animation starts 128 above the title centre. When the level is unlocked it drops 80
        // over 1.5 s with a bounce, ending at y + 48. That is the same spot the locked branch sets
        // directly.
        titleAnimation.setPosition(305, y + 128);
        if (Configuration.settingData.isLevelUnLocked(1, 2, 0)) {
            titleAnimation.addAction(Actions.moveBy(0, -80, 1.5f, Interpolation.bounceOut));
            // The title starts at 10% scale and springs to full size over 0.7 s.
            findActor("title").setScale(0.1f);
            findActor("title").addAction(
                    Actions.scaleTo(1, 1, 0.7f, Interpolation.elasticOut)
            );
        } else {
            titleAnimation.setPosition(305, y + 48);
        }
        titleAnimation.getState().setAnimation(0, "idle", true);

        // The zombie, the rotating start button and the pulsing play label are all created only
        // when Configuration.poor is false.
        if (!Configuration.poor) {
            CommonAnimation animation =
                    new CommonAnimation("animations/zombie" + Configuration.settingData.getZombieId() + ".skel",
                            0.5f);
            groups[CENTER].addActor(animation);
            animation.setPosition(240, 465);
            animation.getState().setAnimation(0, "move", true);

            animation.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Log.log("MenuScreen", "titleAnimation-------> fear!!!");
                    // Track 0 is switched to "fear" without looping; nothing in this class sets
                    // "idle" back afterwards.
                    titleAnimation.getState().setAnimation(0, "fear", false);

                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            // The start button turns a full circle every 19 seconds, indefinitely.
            findActor("btn_start").addAction(Actions.forever(Actions.rotateBy(360, 19)));
            // The label pulses between 110% and 95% scale, one full cycle per second.
            findActor("label_play").addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.5f),
                    Actions.scaleTo(0.95f, 0.95f, 0.5f)
            )));
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected boolean back() {
        boolean rst = super.back();
        // The app exits only when the base back returns true and no screen switch is pending. This
        // method returns false on every path.
        if (rst && getPendingAction() == PendingAction.NONE) {
            Log.log("MenuScreen", "exit");
            Gdx.app.exit();
        }
        return false;
    }
}
