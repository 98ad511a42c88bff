/*
 * Animates one bonus card in a dialog: it flies in and shuffles, then flips to reveal a reward,
 * reporting each phase to a CardListener as a from-state, to-state pair. The listener must be set
 * before addShuffleAction or cardFlop, as their queued runnables call it directly. cardFlop fills
 * the reward label or skin icon before the flip starts, hides the back at the flip's midpoint, and
 * after the flip launches coins and returns the dialog to waiting for a choice.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.SuccessBonusCardDialog;

public class Card {
    /**
     * Child actors are found by name ("back", "item_font", "item_skin", "item_skin_font",
     * "item_skin_image", "item_coin"), so the group must hold them.
     */
    Group group;
    CardListener cardListener;
    boolean open = false;
    int cardId = 1;

    public Card(Group cardGroup, int cardId) {
        group = cardGroup;
        this.cardId = cardId;
    }

    public interface CardListener{
        boolean changeDialogState(SuccessBonusCardDialog.CardState stateA, SuccessBonusCardDialog.CardState stateB);
        void updateDialogCoin();
    }

    public Group getGroup(){
        return group;
    }

    public void setCardListener(CardListener cardListener){
        this.cardListener = cardListener;
    }

    Runnable shuffleToWaitForFirstChooseRunnable = new Runnable() {
        @Override
        public void run() {
            cardListener.changeDialogState(SuccessBonusCardDialog.CardState.shuffle, SuccessBonusCardDialog.CardState.waitForChoose);
        }
    };

    Runnable noneToShuffle = new Runnable() {
        @Override
        public void run() {
            cardListener.changeDialogState(SuccessBonusCardDialog.CardState.none, SuccessBonusCardDialog.CardState.shuffle);
        }
    };

    /**
     * getX and getY are read as the actions are built, capturing the laid-out position before the
     * card is sent to (480, 0). Waiting cardId/10 s before and (cardNum - cardId)/10 s after the
     * 0.3 s fly-in brings every card to the center at cardNum/10 + 0.3 s; with four cards, 0.7 s.
     */
    public void addShuffleAction(int cardNum){
        // Each swing is (cardId - (cardNum+1)/2) * 60 then its negation: with four cards, card 1
        // goes -90 then +90 and card 3 goes +30 then -30.
        group.addAction(Actions.sequence(
                // none > shuffle
                Actions.run(noneToShuffle),
                // reset pos
                Actions.moveTo(480F, 0F, 0),
                // wait to fly
                Actions.delay(cardId/10F),
                // fly in
                Actions.parallel(Actions.moveTo(group.getX(), group.getY(), 0.3F), Actions.rotateBy(360, 0.3F)),
                // wait to start
                Actions.delay((cardNum - cardId)/10F),
                // go to center
                Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                // shuffle
                Actions.moveBy((cardId - ((float)cardNum+1)/2) * 60F, 0, 0.1F),
                Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                Actions.moveBy((((float)cardNum+1)-cardId - ((float)cardNum+1)/2) * 60F, 0, 0.1F),
                Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),

                Actions.moveBy((cardId - ((float)cardNum+1)/2) * 60F, 0, 0.1F),
                Actions.moveTo(240F - group.getWidth()/2, 400F - group.getHeight()/2, 0.1F),
                Actions.moveBy((((float)cardNum+1)-cardId - ((float)cardNum+1)/2) * 60F, 0, 0.1F),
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
    public void cardFlop(final int reward, final int ball, final int pen, final int zombie){
        open = true;
        initRewardUI(reward, ball, pen, zombie);
        // Squashing the width to 0 and back fakes a flip; the back is hidden while the card has no
        // width, so the face change is not seen.
        group.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.2F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        group.findActor("back").setVisible(false);
                    }
                }),
                Actions.scaleTo(1, 1, 0.2F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // coinFly is queued before the state change, so coins are already moving
                        // when the dialog returns to waitForChoose.
                        coinFly();
                        cardListener.changeDialogState(SuccessBonusCardDialog.CardState.showReward, SuccessBonusCardDialog.CardState.waitForChoose);
                    }

                    protected void coinFly(){
                        if(reward == 1 || reward == 2 || reward == 3 || reward == 7 || reward == 8){
                            for(int i = 0; i < 5; i++){
                                Image coin = new Image(Assets.instance.ui.findRegion("coin"));
                                coin.setScale(0.5F);
                                group.addActor(coin);
                                // At scale 0.5 with the corner origin the coin draws at half size,
                                // so a quarter of its size is subtracted to center it.
                                coin.setPosition(group.getWidth()/2 - coin.getWidth()/4, group.getHeight()/2 - coin.getHeight()/4);
                                // Subtracting the card's position sends every coin to (10, 758) in
                                // the parent's coordinates; coins leave 0.1 s apart and each
                                // arrival calls updateDialogCoin.
                                coin.addAction(Actions.sequence(Actions.delay(0.1F * i), Actions.moveTo(10F - group.getX(), 768F - 10F - group.getY(), 0.5F),
                                        Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cardListener.updateDialogCoin();
                                                        }
                                                    })));
                            }
                        }
                    }
                })
                ));
    }

    /**
     * Any reward other than these eight leaves the label and icon as they were.
     */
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
     * The id range, not the calling case, sets the type: up to 100 a pen (type 0), 101 to 1000 a
     * ball (type 1, id minus 100), above 1000 a zombie (type 2, id minus 1000); id 1003 loads
     * zombie 3.
     */
    private void initLimitGoodsUI(int id){
        Image img = group.findActor("item_skin_image");
        Sprite ImageNew;
        if(id <= 100){
            GoodData penData = Assets.instance.getGoodData(id, 0);
            ImageNew = Assets.instance.ui.createSprite(penData.getResources()+"_icon");
            ((Label)group.findActor("item_skin_font")).setText("pen");
        }else if(id > 100 && id <= 1000){
            GoodData ballData = Assets.instance.getGoodData(id-100, 1);
            // Ball sprites use the bare resource name; the others use the "_icon" one.
            ImageNew = Assets.instance.ui.createSprite(ballData.getResources());
            ((Label)group.findActor("item_skin_font")).setText("bomb");
        }else{
            GoodData zombieData = Assets.instance.getGoodData(id-1000, 2);
            ImageNew = Assets.instance.ui.createSprite(zombieData.getResources()+"_icon");
            ((Label)group.findActor("item_skin_font")).setText("Zombie");
        }
        img.setDrawable(new SpriteDrawable(ImageNew));
        group.findActor("item_skin").setVisible(true);
        group.findActor("item_coin").setVisible(false);
    }

    public boolean isOpen(){
        return open;
    }
}
