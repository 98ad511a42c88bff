/*
 * Wires CHALLENGE_NUM buttons named challenge_1 to challenge_4. Pressing one resets the rules to
 * normal, applies that challenge, logs its start and switches to GameScreen. update shows each
 * button's "pass" child when the saved settings mark that challenge as passed. back returns to
 * MenuScreen whenever the base class accepts the back action.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * The four challenges (limited ink, 30 seconds, one stroke, second-mode physics); passed ones are
 * marked.
 */
public class ChallengeScreen extends BaseScreen {

    private static final int CHALLENGE_NUM = 4;

    public ChallengeScreen(HelloZombieGame game) {
        super(game);
        TAG = "challenge";
    }

    @Override
    public void show() {
        super.show();
        initButtons();
        update();
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        for (int i = 1; i <= CHALLENGE_NUM; i++) {
            // A final copy of the loop index is captured by the listener, so each button keeps its
            // own challenge number.
            final int challenge = i;
            findActor("challenge_" + i, Touchable.enabled).addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    // challenge(n) sets only what challenge n changes, so the normal rules come first.
                    GameInfo.normal(0);
                    GameInfo.challenge(challenge);
                    FlurryUtils.Chanllenge_Start(challenge, 1);
                    end(GameScreen.class);
                }
            });
        }
    }

    @Override
    public void update() {
        super.update();
        // Runs on every update, so the pass marks follow the saved flags each time the screen
        // refreshes.
        for (int i = 1; i <= CHALLENGE_NUM; i++) {
            ((Group) findActor("challenge_" + i)).findActor("pass").setVisible(Configuration.settingData.isChallengePassed(i));
        }
    }

    @Override
    protected boolean back() {
        boolean rst = super.back();
        // The base class result decides whether to switch screens; false leaves this screen
        // showing and is passed back to the caller.
        if (rst) {
            end(MenuScreen.class);
        }
        return rst;
    }
}
