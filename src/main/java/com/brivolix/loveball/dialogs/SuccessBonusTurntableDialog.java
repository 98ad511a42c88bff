/*
 * Drives a six-slot prize wheel whose slots are labelled from the inherited showRewardInt list.
 * begin lets the base class pick a reward, turns its slot index into an end angle and queues one
 * spin on the disk; runnables inside that action sequence move turntableState and change the lamp
 * speed. Loading runs init, which ends in begin, so the first spin starts straight away. After it
 * ends, the btn_turntable handler asks the listener to play a video for a second spin while the
 * state is secondReady, and btn_next leaves through the listener. update maps each state to the
 * visible labels, ribbon and lamp animation.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.animations.CommonParticleEffect;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.LClickListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class SuccessBonusTurntableDialog extends SuccessBonusBaseDialog {

    /**
     * Moves only forward: firstReady to firstStart to secondReady to secondStart to secondEnd.
     */
    public enum TurntableState {firstReady, firstStart, secondReady, secondStart, secondEnd};
    private TurntableState turntableState = TurntableState.firstReady;

    private Actor turntableDisk;
    /**
     * Degrees the disk turns past whole turns to bring the winning slot to rest; set in begin.
     */
    private float endAngle;

    private CommonAnimation lampAnimation;
    private CommonAnimation lightAnimation;
    private CommonAnimation titleAnimation;
    private CommonParticleEffect ribbonAnimation;

    @Override
    public void load(Group group) {
        super.load(group);

        turntableDisk = CocosUtil.findActor(group, "turntable_disk", Touchable.childrenOnly);
        titleAnimation = new CommonAnimation("animations/goodluck.skel");
        lampAnimation = new CommonAnimation("animations/deng.skel");
        lightAnimation = new CommonAnimation("animations/guang.skel");
        ribbonAnimation = new CommonParticleEffect("animations/particle/c3", Assets.instance.ui);
        init();
    }

    @Override
    public void init() {
        super.init();
        initAnimation();
        // Slot labels are filled before begin starts the spin.
        initLimitGoods(-1);
        begin();
    }

    @Override
    public void show(Group g) {
        super.show(g);
    }

    @Override
    protected void initLimitGoods(int type) {
        super.initLimitGoods(type);

        // Assumes showRewardInt holds at least six entries, one per slot.
        for (int i = 0; i < 6; i++) {
            Group itemGroup = group.findActor("turntable_disk_item" + (i+1));
            // Codes 1, 2, 3, 7 and 8 show a coin amount, and 6, 9 and 10 show a goods item; any
            // other code leaves the slot as the layout had it.
            switch (showRewardInt.get(i)) {
                case 1:
                    ((Label)itemGroup.findActor("item_font")).setText("+" + coinValue[1]);
                    break;
                case 2:
                    ((Label)itemGroup.findActor("item_font")).setText("+" + coinValue[2]);
                    break;
                case 3:
                    ((Label)itemGroup.findActor("item_font")).setText("+" + coinValue[3]);
                    break;
                case 6:
                    initLimitGoodsUI(itemGroup, limitGoodsBallId);
                    break;
                case 7:
                    ((Label)itemGroup.findActor("item_font")).setText("+" + coinValue[7]);
                    break;
                case 8:
                    ((Label)itemGroup.findActor("item_font")).setText("+" + coinValue[8]);
                    break;
                case 9:
                    initLimitGoodsUI(itemGroup, limitGoodsPenId);
                    break;
                case 10:
                    initLimitGoodsUI(itemGroup, limitGoodsZombieId);
                    break;
            }
        }
    }

    private void initLimitGoodsUI(Group itemGroup, int limitGoodsId) {
        ((Label)itemGroup.findActor("item_font")).setText("FREE");
        Image itemSkinImage = itemGroup.findActor("item_skin_image");
        Sprite sprite;
        // The id range selects the goods type: up to 100 is type 0 as given, 101 to 1000 is type 1
        // less 100, and above 1000 is type 2 less 1000. For example, 1005 looks up item 5 of type
        // 2 and adds "_icon" to its resource name, while type 1 uses the name as it stands.
        if (limitGoodsId <= 100) {
            GoodData data = Assets.instance.getGoodData(limitGoodsId, 0);
            sprite = Assets.instance.ui.createSprite(data.getResources()+ "_icon");
        } else if (limitGoodsId>100&&limitGoodsId<=1000) {
            GoodData data = Assets.instance.getGoodData(limitGoodsId-100, 1);
            sprite = Assets.instance.ui.createSprite(data.getResources());
        } else {
            GoodData data = Assets.instance.getGoodData(limitGoodsId-1000, 2);
            sprite = Assets.instance.ui.createSprite(data.getResources() + "_icon");
        }
        SpriteDrawable drawable = new SpriteDrawable(sprite);
        itemSkinImage.setDrawable(drawable);
        // The slot shows the item picture instead of the coin icon.
        itemGroup.findActor("item_skin").setVisible(true);
        itemGroup.findActor("item_coin").setVisible(false);
    }

    private void initAnimation() {
        titleAnimation.setPosition(0,0);
        lampAnimation.setPosition(0,0);
        lightAnimation.setPosition(0,0);
        ribbonAnimation.setPosition(0,800);
        titleAnimation.getState().setAnimation(0,"1",false);
        lampAnimation.getState().setAnimation(0,"1",true);
        lightAnimation.getState().setAnimation(0,"1",true);

        // The lamp is placed just above turntable_bg and the light just below it, so the light
        // glows behind the disk background and the lamps sit over it.
        group.addActor(titleAnimation);
        ((Group)group.findActor("turntable")).addActorAfter(group.findActor("turntable_bg"), lampAnimation);
        ((Group)group.findActor("turntable")).addActorBefore(group.findActor("turntable_bg"), lightAnimation);
        // The ribbon effect sits behind the wheel and stays hidden until a spin has finished.
        group.addActorBefore(group.findActor("turntable"), ribbonAnimation);
        ribbonAnimation.setVisible(false);

        // The wheel grows from 30% to full size over 0.6 seconds with an overshoot.
        group.findActor("turntable").setScale(0.3f);
        group.findActor("turntable").addAction(Actions.scaleTo(1f,1f,0.6f, Interpolation.swingOut));
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        group.findActor("btn_turntable").addListener(new LClickListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // 看视频进行第二轮抽奖
                if (turntableState == TurntableState.secondReady) {
                    if (Configuration.videoAdReady) {
                        successBonusBaseDialogListener.playVideo(BaseScreen.PendingAction.SECOND_BONUS, 0);
                    }
                }
            }
        });

        CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new SoundButtonListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                GameScreen.canShowFullAds = false;
                successBonusBaseDialogListener.next();
            }
        });
    }

    @Override
    public void begin() {
        super.begin();
        for (int i = 0; i < showRewardInt.size; i++) {
            if (showRewardInt.get(i) == (reward)) {
                // Six slots cover 360 degrees, so each is 60 apart. If the reward appears in more
                // than one slot the last match wins; if none matches, endAngle keeps its previous
                // value.
                endAngle = i* 60;
                Log.log("SuccessBonusTurntableDialog","begin()----> endAngle " + endAngle);
                Log.log("SuccessBonusTurntableDialog","begin()----> reward " + reward);
                Log.log("SuccessBonusTurntableDialog","begin()----> i " + i);
            }
        }

        // The spin is -360, -2160 and then -720-endAngle degrees, together -3240-endAngle. As 3240
        // is nine full turns and the begin runnable first resets rotation to 0, the disk ends at
        // -endAngle. For example, a reward in slot index 2 gives endAngle 120 and a total of
        // -3360, stopping at -120 degrees. Speed-up, fast linear spin and slow-down take 0.75,
        // 0.75 and 2.5 seconds after a half-second pause.
        turntableDisk.addAction(Actions.sequence(
                Actions.run(turntableBeginRunnable),
                Actions.delay(.5f),
                Actions.run(lampAddRunnable),
                Actions.rotateBy(-360f,0.75f, Interpolation.exp5In),

                Actions.run(lampAddRunnable),
                Actions.rotateBy(-2160f,0.75f),

                Actions.run(lampSubRunnable),
                Actions.rotateBy(-720f-endAngle,2.5f,Interpolation.exp10Out),
                Actions.run(turntableEndRunnable)));
    }

    /**
     * Lamp playback speed over a spin: 1 becomes 1.5 and then 2 at the two speed-ups, and drops
     * back to 1 at the slow-down, so each spin starts from 1.
     */
    private float lampVel = 1;
    private Runnable lampAddRunnable = new Runnable() {
        @Override
        public void run() {
            lampVel += 0.5f;
            lampAnimation.getState().setTimeScale(lampVel);
            Log.log("successBonusTurntableDialog", "lampAnimation vel scale------->" + lampVel);
        }
    };

    private Runnable lampSubRunnable = new Runnable() {
        @Override
        public void run() {
            lampVel --;
            lampAnimation.getState().setTimeScale(lampVel);
            Log.log("successBonusTurntableDialog", "lampAnimation vel scale------->" + lampVel);
        }
    };

    private Runnable turntableBeginRunnable = new Runnable() {
        @Override
        public void run() {
            // Without resetting to 0, the second spin would add to the angle where the first one
            // stopped and land on the wrong slot.
            turntableDisk.setRotation(0);
            if (turntableState == TurntableState.firstReady) {
                turntableState = TurntableState.firstStart;
                update();
            } else if (turntableState == TurntableState.secondReady) {
                turntableState = TurntableState.secondStart;
                update();
            }
        }
    };

    /**
     * The reward is granted here, after the disk stops, for both spins.
     */
    private Runnable turntableEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (turntableState == TurntableState.firstStart) {
                turntableState = TurntableState.secondReady;
            } else if (turntableState == TurntableState.secondStart){
                turntableState = TurntableState.secondEnd;
            }
            reward(true);
            update();
        }
    };

    @Override
    public void update() {
        switch (turntableState) {
            case firstReady:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(false);

                if (lampAnimation != null) {
                    lampAnimation.getState().setAnimation(0,"1",true);
                }
                break;
            case firstStart:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(false);

                if (lampAnimation != null) {
                    lampAnimation.getState().setAnimation(0, "2", true);
                }
                break;
            // After the first spin, btn_next appears; second_font replaces first_font only when a
            // video ad is ready to fund another spin.
            case secondReady:
                group.findActor("btn_next").setVisible(true);
                group.findActor("first_font").setVisible(true);
                if (Configuration.videoAdReady) {
                    group.findActor("second_font").setVisible(true);
                    group.findActor("first_font").setVisible(false);
                }
                ribbonAnimation.setVisible(true);

                // Lamp animations by phase: "1" before any spin, "2" while spinning, "3" after a
                // spin ends.
                if (lampAnimation != null) {
                    lampAnimation.getState().setAnimation(0,"3",true);
                }
                break;
            case secondStart:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(false);

                if (lampAnimation != null) {
                    lampAnimation.getState().setAnimation(0, "2", true);
                }
                break;
            case secondEnd:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(true);

                if (lampAnimation != null) {
                    lampAnimation.getState().setAnimation(0,"3",true);
                }
                break;
        }
    }
}
