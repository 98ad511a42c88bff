/*
 * Runs a four-card bonus pick in which the player flips face-down cards, paying coins for later
 * flips, to win rewards drawn from the inherited showRewardInt list. Each Card reports back
 * through a listener that calls changeState and updateCoin, so the cards and the dialog share the
 * single cardState field. A flip runs begin to choose the reward, Card.cardFlop to reveal it and
 * reward to grant it, then update refreshes cost badges and buttons. openInt counts flips so far
 * and picks the price of the next one from openCost.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.Card;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.LClickListener;

public class SuccessBonusCardDialog extends SuccessBonusBaseDialog {
    final int CARD_NUM = 4;
    Card[] cards = new Card[CARD_NUM];

    /**
     * Only waitForChoose is tested here; the other states are set through changeState by the Card
     * listener.
     */
    public enum CardState {none, shuffle, waitForChoose, showReward, watchVideoToOpenAll, out};
    CardState cardState = CardState.none;

    private int openInt = 0;
    /**
     * Indexed by openInt: flips one and two are free, the third costs 100 and the fourth 150; the
     * fifth entry is read once all four cards are open, and its 0 hides every cost badge.
     */
    private int[] openCost = { 0, 0, 100, 150, 0};
    int redrawTimes = 0;


    @Override
    public void load(Group group) {
        super.load(group);
        init();
    }

    @Override
    public void init() {
        super.init();
        initLimitGoods(-1);
        initAnimation();
    }

    private void initAnimation() {
        for (int i = 0; i < CARD_NUM; i++) {
            // Cards are numbered from 1 to match the actors "card1" to "card4" in the group.
            cards[i] = new Card(CocosUtil.findActor(group, "card"+(i+1), Touchable.enabled), i+1);
            cards[i].setCardListener(new Card.CardListener() {
                @Override
                public boolean changeDialogState(CardState fromState, CardState toState) {
                    return changeState(fromState, toState);
                }

                @Override
                public void updateDialogCoin() {
                    updateCoin();
                }
            });

            float width = cards[i].getGroup().getWidth();
            float height = cards[i].getGroup().getHeight();
            // Centring the origin makes scale and rotation actions act around the card's middle
            // rather than its corner.
            cards[i].getGroup().setOrigin(width/2,height/2);

            cards[i].addShuffleAction(4);
        }
    }

    /**
     * Compare-and-set: the change happens, update runs and true is returned only if the dialog is
     * still in fromState, so a Card's stale request is ignored with false.
     */
    public boolean changeState(CardState fromState, CardState toState) {
        boolean result = false;
        if (cardState == fromState) {
            cardState = toState;
            update();
            result = true;
        }
        return result;
    }


    @Override
    protected void initButtons() {
        super.initButtons();
        // 初始化卡片按钮
        initCardButton();

        CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new ButtonListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                GameScreen.canShowFullAds = false;
                successBonusBaseDialogListener.next();
            }
        });

        CocosUtil.findActor(group, "btn_open_all", Touchable.enabled).addListener(new ButtonListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                successBonusBaseDialogListener.playVideo(BaseScreen.PendingAction.SECOND_BONUS, 3);
            }
        });
    }

    private void initCardButton() {
        for (int i = 0; i < CARD_NUM; i++) {
            final Group cardGroup = CocosUtil.findActor(group, "card"+(i+1), Touchable.enabled);
            final int cardInt = i;
            cardGroup.addListener(new LClickListener() {
                @Override
                public void touchDownEffect() {
                    super.touchDownEffect();
                    // A tap counts only on a card whose back still shows, and only while waiting
                    // for a choice.
                    if (cardGroup.findActor("back").isVisible()) {
                        if (cardState == CardState.waitForChoose) {
                            // The flip goes ahead only when cost returns true, so a failed charge
                            // leaves the card closed and openInt unchanged.
                            if (Configuration.settingData.cost(openCost[openInt])) {
                                updateCoin();
                                flop(cardInt, false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from a tap with the state still waitForChoose, and from flopAll, where any other
     * state is left as it is.
     */
    private void flop(int num, boolean needCoinAnimation) {
        if (cardState == CardState.waitForChoose) {
            cardState = CardState.showReward;
        }

        // begin picks the reward before cardFlop, so the card shows the same reward that reward()
        // then grants.
        begin();
        cards[num].cardFlop(reward, limitGoodsBallId, limitGoodsPenId, limitGoodsZombieId);
        reward(needCoinAnimation);

        update();
        // update runs before this increment, so it still sees the price of the flip just made.
        openInt++;
    }

    public void flopAll() {
        for (int i = 0; i < CARD_NUM; i++) {
            // Cards already showing their face are skipped, so each reward is drawn once per card.
            if (cards[i].getGroup().findActor("back").isVisible()) {
                flop(i, false);
            }
        }
    }

    @Override
    public void begin() {
        super.begin();
        if (!showRewardInt.contains(reward, false)) {
            // redrawTimes is never reset, so the 1000 redraws are shared by all flips. After
            // that, a miss takes the first remaining entry instead.
            if (redrawTimes >= 1000) {
                reward = showRewardInt.get(0);
                showRewardInt.removeValue(reward, false);
            } else {
                redrawTimes++;
                // Recursive retry: each call repeats super.begin() until reward is found in
                // showRewardInt, and the match is then removed so it cannot come up again.
                begin();
            }
        } else {
            showRewardInt.removeValue(reward, false);
        }
    }

    @Override
    protected void reward(boolean showAnimation) {
        super.reward(showAnimation);
    }

    @Override
    public void show(Group g) {
        super.show(g);
    }

    @Override
    public void update() {
        group.findActor("btn_next").setVisible(false);
        group.findActor("btn_open_all").setVisible(false);
        for (Card card : cards) {
            // For example, after two flips openInt is 2, so every closed card shows a badge
            // reading 100.
            if (openCost[openInt] > 0 && !card.isOpen()) {
                card.getGroup().findActor("cost").setVisible(true);
                ((Label)card.getGroup().findActor("cost_font")).setText(openCost[openInt]+"");
            } else {
                card.getGroup().findActor("cost").setVisible(false);
            }
        }

        // Both buttons were hidden above, so each is shown only when the checks below allow it.
        if (cardState == CardState.waitForChoose) {
            if (Configuration.videoAdReady) {
                group.findActor("btn_open_all").setVisible(true);
            }
        }

        if (cardState == CardState.waitForChoose) {
            if (openInt >= 1) {
                group.findActor("btn_next").setVisible(true);
            }
        }

        // Once all four cards are open, nothing is left for open-all to reveal.
        if (cardState == CardState.waitForChoose) {
            if (openInt >= CARD_NUM) {
                group.findActor("btn_open_all").setVisible(false);
            }
        }
    }
}
