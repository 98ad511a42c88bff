/*
 * Animates one bonus box in a dialog: it flies in and shuffles, then opens to reveal a reward,
 * reporting each phase to a BoxListener as a from-state, to-state pair. The listener must be set
 * before addShuffleAction or boxFlop, as their queued runnables call it directly. boxFlop fills
 * the reward label or skin icon first, then animates the item, and only when that ends launches
 * coins and returns the dialog to waiting for a choice.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.SuccessBonusBoxDialog;

public class Box {
    /**
     * Child actors are looked up by name ("back", "front", "item", "item_font", "item_skin",
     * "item_skin_image", "item_coin"), so the group must contain them.
     */
    Group group;
    BoxListener boxListener;
    boolean open = false;
    /**
     * Counted from 1; sets the fly-in stagger and the side the box swings to while shuffling.
     */
    int boxId = 1;

    public Box(Group boxGroup, int boxId) {
        group = boxGroup;
        this.boxId = boxId;
    }

    public interface BoxListener{
        boolean changeDialogState(SuccessBonusBoxDialog.BoxState stateA, SuccessBonusBoxDialog.BoxState stateB);
        void updateDialogCoin();
    }

    public Group getGroup(){
        return group;
    }

    public void setBoxListener(BoxListener boxListener){
        this.boxListener = boxListener;
    }

    Runnable shuffleToWaitForFirstChooseRunnable = new Runnable() {
        @Override
        public void run() {
            boxListener.changeDialogState(SuccessBonusBoxDialog.BoxState.shuffle, SuccessBonusBoxDialog.BoxState.waitForChoose);
        }
    };

    Runnable noneToShuffle = new Runnable() {
        @Override
        public void run() {
            boxListener.changeDialogState(SuccessBonusBoxDialog.BoxState.none, SuccessBonusBoxDialog.BoxState.shuffle);
        }
    };

    /**
     * getX and getY are read when the actions are built, so the laid-out position is captured
     * before moveTo sends the box to (480, 0). Delays of boxId/10 s before and (boxNum - boxId)/10
     * s after the 0.3 s fly-in make every box reach the center together, at boxNum/10 + 0.3 s,
     * e.g. 0.6 s for three boxes.
     */
    public void addShuffleAction(int boxNum){
        // The swing offset (boxId - (boxNum+1)/2) * 60 flips sign on the second swing: with three
        // boxes, box 1 goes -60 then +60 and box 2 stays centered.
        group.addAction(Actions.sequence(
                        // none > shuffle
                        Actions.run(noneToShuffle),
                        // reset pos
                        Actions.moveTo(480F, 0F, 0),
                        // wait to fly
                        Actions.delay(boxId/10F),
                        // fly in
                        Actions.parallel(Actions.moveTo(group.getX(), group.getY(), 0.3F), Actions.rotateBy(360, 0.3F)),
                        // wait to start
                        Actions.delay((boxNum - boxId)/10F),
                        // go to center
                        Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                        // shuffle
                        Actions.moveBy((boxId - ((float)boxNum+1)/2) * 60F, 0, 0.1F),
                        Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                        Actions.moveBy((((float)boxNum+1)-boxId - ((float)boxNum+1)/2) * 60F, 0, 0.1F),
                        Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),

                        Actions.moveBy((boxId - ((float)boxNum+1)/2) * 60F, 0, 0.1F),
                        Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                        Actions.moveBy((((float)boxNum+1)-boxId - ((float)boxNum+1)/2) * 60F, 0, 0.1F),
                        Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                        // back to pos
                        Actions.moveTo(group.getX(), group.getY(), 0.2F),
                        // shuffle > waitForFirstChoose
                        Actions.run(shuffleToWaitForFirstChooseRunnable)
        ));
    }

    /**
     * Rewards 6, 9 and 10 show a skin whose id comes from ball, pen or zombie; 1, 2, 3, 7 and 8
     * show a count and release coins.
     */
    public void boxFlop(final int reward, final int ball, final int pen, final int zombie){
        open = true;
        initRewardUI(reward, ball, pen, zombie);
        group.findActor("back").setVisible(false);
        group.findActor("front").setVisible(true);
        // The item pops from 10% scale while rising 70 units, then bounces the same 70 back down.
        group.findActor("item").addAction(Actions.sequence(Actions.scaleTo(0.1F, 0.1F, 0),
                Actions.parallel(Actions.scaleTo(1, 1, 0.3F, Interpolation.swingOut), Actions.moveBy(0, 70, 0.3F, Interpolation.circleOut)),
                Actions.moveBy(0, -70, 0.5F, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        coinFly();
                        boxListener.changeDialogState(SuccessBonusBoxDialog.BoxState.showReward, SuccessBonusBoxDialog.BoxState.waitForChoose);
                    }

                    protected void coinFly(){
                        // Only count rewards release coins.
                        if(reward == 1 || reward == 2 || reward == 3 || reward == 7 || reward == 8){
                            for(int i = 0; i < 5; i++){
                                Image coin = new Image(Assets.instance.ui.findRegion("coin"));
                                coin.setScale(0.5F);
                                group.addActor(coin);
                                // At scale 0.5 with the origin at the corner the coin draws at
                                // half size, so subtracting a quarter of its size centers it.
                                coin.setPosition(group.getWidth()/2 - coin.getWidth()/4, group.getHeight()/2 - coin.getHeight()/4);
                                // Subtracting the box's position makes the target a fixed point,
                                // (10, 758) in the parent's coordinates; coins leave 0.1 s apart
                                // and each arrival calls updateDialogCoin, five calls per reveal.
                                coin.addAction(Actions.sequence(Actions.delay(0.1F * i), Actions.moveTo(10F - group.getX(), 768F - 10F - group.getY(), 0.5F),
                                        Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    boxListener.updateDialogCoin();
                                                                }
                                                            })));
                            }
                        }
                    }
                })
        ));
    }

    private void initRewardUI(int reward, int ball, int pen, int zombie){
        switch (reward){
            case 6:
                initLimitGoodsUI(ball);
                break;
            case 9:
                initLimitGoodsUI(pen);
                break;
            case 10:
                initLimitGoodsUI(zombie);
                break;
            // Count rewards show "+" and the amount at the same index of Constant.rewardNum; other
            // values leave the label unchanged.
            case 1:
                ((Label)group.findActor("item_font")).setText("+" + Constant.rewardNum[1]);
                break;
            case 2:
                ((Label)group.findActor("item_font")).setText("+" + Constant.rewardNum[2]);
                break;
            case 3:
                ((Label)group.findActor("item_font")).setText("+" + Constant.rewardNum[3]);
                break;
            case 7:
                ((Label)group.findActor("item_font")).setText("+" + Constant.rewardNum[7]);
                break;
            case 8:
                ((Label)group.findActor("item_font")).setText("+" + Constant.rewardNum[8]);
                break;
        }
    }

    /**
     * The id range picks the item type: up to 100 a pen (type 0, id as is), 101 to 1000 a ball
     * (type 1, id minus 100), above 1000 a zombie (type 2, id minus 1000); id 105 loads ball 5.
     */
    private void initLimitGoodsUI(int id){
        Image img = group.findActor("item_skin_image");
        Sprite ImageNew;
        if(id <= 100){
            GoodData penData = Assets.instance.getGoodData(id, 0);
            ImageNew = Assets.instance.ui.createSprite(penData.getResources()+"_icon");
            ((Label)group.findActor("item_font")).setText("Pen\nSkin");
        }else if(id > 100 && id <= 1000){
            GoodData ballData = Assets.instance.getGoodData(id-100, 1);
            ImageNew = Assets.instance.ui.createSprite(ballData.getResources());
            ((Label)group.findActor("item_font")).setText("Bomb\nSkin");
        }else{
            GoodData zombieData = Assets.instance.getGoodData(id-1000, 2);
            ImageNew = Assets.instance.ui.createSprite(zombieData.getResources()+"_icon");
            ((Label)group.findActor("item_font")).setText("Zombie\nSkin");
        }
        // Swaps the coin layout for the skin layout.
        img.setDrawable(new SpriteDrawable(ImageNew));
        group.findActor("item_skin").setVisible(true);
        group.findActor("item_coin").setVisible(false);
    }

    public boolean isOpen(){
        return open;
    }
}
