/*
 * Runs the level-complete dialog. show() places the group, stores the following level as the last
 * level and unlocks it, hides every reward widget and the button bar, and then calls start() once
 * a 0.1-second scale action finishes. start() either opens the challenge confirmation or requests
 * a full-screen ad. When that ad closes, or when none is shown, it plays the star animation, pays
 * the base coins on a first clear and reveals at most one video-reward widget, chosen by the
 * level's push type. Tapping a widget passes a PendingAction and an int payload to
 * SuccessDialogListener.playVideo. The host later calls extraCoinGot to credit the extra coins and
 * count the reward label up to the new total.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.animations.CommonParticleEffect;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.screens.LevelScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.screens.StoreScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.MScreenUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.LClickListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class SuccessDialog extends BaseDialog{
	
	/**
	 * Holds the extra coin amount for a coin push, or the bonus kind (2, 3 or 4) for turntable,
	 * card and box pushes. extraCoinGot adds this value to the balance, so the coin widget must
	 * have set it before that call.
	 */
	private int pendingReward;
	
	/**
	 * Start and target of the count-up in extraCoinGot. srcReward is advanced on each tick until
	 * it equals dstReward.
	 */
	int srcReward;
	int dstReward;
	
	/**
	 * Switches to ready only when the star animation's track completes.
	 */
	SuccessDialogState successDialogState = SuccessDialogState.playing_animation;
	
	CommonAnimation starAnimation;

	Group videoCoinReward;
	Group videoSkinReward;
	Group videoLimitReward;
	Group videoTurntableReward;
	Group videoCardReward;

	Group videoBoxReward;
	
	Label coinRewardLabel;
	
	/**
	 * Must be set before show(), because checkAds and the button handlers call it without a null
	 * check.
	 */
	SuccessDialogListener successDialogListener;
	
	public void setSuccessDialogListener(SuccessDialogListener successDialogListener){
		this.successDialogListener = successDialogListener;
	}
	
	/**
	 * Implemented by the host screen to open follow-up dialogs, advance, or play a rewarded video.
	 * The meaning of playVideo's int depends on the action: a coin amount, a bonus kind, a
	 * limited-skin id, or a ball id packed together with its price.
	 */
	public interface SuccessDialogListener{
		void showCoinDialog();
		void showSuccessBonusTurntableDialog();
		void showSuccessBonusCardDialog();
		void showSuccessBonusBoxDialog();
		void next();
		void showChallengeConfirmDialog();

		void playVideo(BaseScreen.PendingAction pendingAction, int pendingReward);
	}

	public void update() {
	}

	@Override
	protected void initButtons() {
		CocosUtil.findActor(group, "coin_group", Touchable.enabled).addListener(new LClickListener() {

			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				successDialogListener.showCoinDialog();
			}
		});

		CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new SoundButtonListener() {

			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				// The flag is static and shared with GameScreen, and it is cleared before next()
				// hands control to the host.
				GameScreen.canShowFullAds = false;
				successDialogListener.next();
			}
		});
		CocosUtil.findActor(group, "btn_home", Touchable.enabled).addListener(new SoundButtonListener() {

			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				baseListener.screenEnd(MenuScreen.class);
			}
		});
		CocosUtil.findActor(group, "btn_level", Touchable.enabled).addListener(new SoundButtonListener() {

			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				// A level played in challenge mode returns to the challenge list; any other level
				// returns to the normal level list.
				if (GameInfo.challenge) {
					baseListener.screenEnd(ChallengeScreen.class);
				} else {
					baseListener.screenEnd(LevelScreen.class);
				}
			}
		});
		CocosUtil.findActor(group, "btn_skin", Touchable.enabled).addListener(new ButtonListener() {

			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				baseListener.screenEnd(StoreScreen.class);
			}
		});
		CocosUtil.findActor(group, "btn_retry", Touchable.enabled).addListener(new ButtonListener() {

			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				baseListener.screenEnd(GameScreen.class);
			}
		});
	}

	@Override
	public void show(Group parent) {
		super.show(parent);
		group.getActions().clear();
		initSettingData();
		// Centres the 800-unit-high layout vertically. For example, a world height of 1000 gives y
		// = 100.
		group.setPosition(0, (HelloZombieGame.getViewport().getWorldHeight()-800)/2);
		Configuration.settingData.unlockNextLevel(GameInfo.chapter, GameInfo.id, GameInfo.type);
		init();
		
		group.addAction(Actions.sequence(
				Actions.scaleTo(1, 1, 0.1f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						start();
					}
				})
				));
	}
	
	/**
	 * Looks up widgets by name in the loaded layout and hides all reward widgets and the buttons.
	 * Later, extraReward or noReward decides which of them become visible.
	 */
	private void init() {
		coinLabel = group.findActor("coin_font");
		coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
		
		videoCoinReward = group.findActor("video_coin_reward");
		videoSkinReward  = group.findActor("video_skin_reward");
		videoLimitReward = group.findActor("video_skin_limited_reward");
		videoTurntableReward = group.findActor("video_turntable_reward");
		videoCardReward = group.findActor("video_card_reward");
		videoBoxReward = group.findActor("video_box_reward");
		
		coinRewardLabel = group.findActor("coin_value");
		group.findActor("coin_reward").setVisible(false);
		videoSkinReward.setVisible(false);
		videoCoinReward.setVisible(false);
		videoLimitReward.setVisible(false);
		videoTurntableReward.setVisible(false);
		videoCardReward.setVisible(false);
		videoBoxReward.setVisible(false);
		
		buttonGroupVisible(false, 0);
	}
	
	/**
	 * The screenshot is taken after checkAds has started the ad or animation. screenShot also
	 * resumes input processing.
	 */
	private void start() {
		checkAds();
		screenShot();
	}
	
	/**
	 * A first clear (oldStar 0) of chapter 2, level 10 opens the challenge confirmation instead of
	 * an ad. In that branch showAd stays false, so the animation and rewards still run at once.
	 * Otherwise a true return from showFullScreenAd defers the same three steps to adClosed, so
	 * they run exactly once in either branch.
	 */
	private void checkAds(){
		boolean showAd = false;
		if (GameInfo.chapter == 2 && GameInfo.id == 10 && GameInfo.oldStar == 0 ) {
			successDialogListener.showChallengeConfirmDialog();
		} else {
			showAd = BaseScreen.showFullScreenAd(0.1f, new FullScreenListener() {
				@Override
				public void adClosed() {
					initAnimation();
					checkReward();
					AudioProcess.playSound("win"+GameInfo.star,1.0f);
				}
			});
		}
		
		if (!showAd) {
			initAnimation();
			checkReward();
			AudioProcess.playSound("win"+GameInfo.star,1.0f);
		}
	}
	
	private void screenShot() {
		// Writes the frame to local storage as level_pic/level_pic_<levelFileName>.png, with the
		// arguments 300, 500 and true.
		String pngFileName = "level_pic_" + GameInfo.levelFileName;
		MScreenUtil.writePngFromBuffer(Gdx.files.local("level_pic/" + pngFileName + ".png"), 300, 500, true);
		
		HelloZombieGame.resumeInputProcessor();
	}
	
	/**
	 * A delay of 0 sets visibility at once and a positive delay schedules it through actions. A
	 * negative delay leaves visibility untouched. The chapter and star rules below run on every
	 * call, so those buttons stay hidden even after the bar is shown.
	 */
	private void buttonGroupVisible(boolean groupVisible,int delaySecond){
		Group buttons = group.findActor("buttons");
		if (delaySecond == 0) {
			buttons.setVisible(groupVisible); 
		} else if (delaySecond > 0) {
			buttons.addAction(Actions.sequence(
					Actions.delay(delaySecond),
					Actions.visible(groupVisible)
					)
					);
		} 
		// In chapter 1 only next and retry can remain visible.
		if (GameInfo.chapter == 1) {  //引导关 btn 全部隐藏
			buttons.findActor("btn_home").setVisible(false);
			buttons.findActor("btn_level").setVisible(false);
			buttons.findActor("btn_skin").setVisible(false);
		}
		if (GameInfo.star == 3) { //满三星隐藏再来一次
			buttons.findActor("btn_retry").setVisible(false);
			// With retry hidden, next is centred horizontally in the button bar.
			buttons.findActor("btn_next").setX(buttons.getWidth()/2, Align.center);
		}
	}
	
	/**
	 * Computes the level after the current one and stores it as the last level. Ids run from 1 to
	 * 10 within a chapter, and id 11 wraps to id 1 of the next chapter. For example, type 0 with
	 * chapter 3, id 10 stores chapter 4, id 1, and moving past the last chapter returns to chapter
	 * 1. Any type other than 0 or 1 stores nothing.
	 */
	private void initSettingData(){
		if (GameInfo.type == 0) {
			int tempID = GameInfo.id + 1;
			int tempChapter = GameInfo.chapter;
			// Type 0 wraps back to chapter 1.
			if (tempID > 10) {
				tempID = 1;
				tempChapter++;
				if (tempChapter == Constant.CHAPTER_NUN + 1) {
					tempChapter = 1;
				}
			}
			Configuration.settingData.setLastLevelInt(tempChapter, tempID,GameInfo.type);
		} else if (GameInfo.type == 1){
			int tempID = GameInfo.id + 1;
			int tempChapter = GameInfo.chapter;
			if (tempID > 10) {
				tempID = 1;
				tempChapter++;
				// Type 1 chapters are numbered from 1001. The wrap therefore compares chapter -
				// 1000 with the chapter count and resets to 1001.
				if (tempChapter - 1000 == Constant.HAPPY_GLASS_CHAPTER_NUN + 1) {
					tempChapter = 1001;
				}
			}
			Configuration.settingData.setLastLevelInt(tempChapter, tempID,GameInfo.type);
		}
	}
	
	private void checkReward() {
		// Only a first clear pays base coins and offers an extra reward. A replay shows the
		// buttons at once and pays no coins.
		if (GameInfo.oldStar == 0) {
			if (Configuration.settingData.isFirstPlay()) {
				FlurryUtils.level_FirstWin(GameInfo.chapter, GameInfo.id);
			}
			baseReward();
			extraReward();
		} else {
			noReward();
		}
	}
	
	private void extraReward(){
		FlurryUtils.Event_CoinPush("All");
		// course is true only for the first level of chapter 1. That level shows its reward widget
		// even when no video ad is ready.
		boolean course = GameInfo.chapter == 1 && GameInfo.id <= 1;
		// Outside the tutorial level, if no video is ready, no widget is offered and the buttons
		// appear immediately.
		if (!Configuration.videoAdReady && !course) {
			Log.log("SuccessDialog", "extraReward()----> video reward ad is not ready");
			buttonGroupVisible(true, 0);
		}else {
			int rewardId = GameInfo.levelData.getPushId();
			Log.log("SuccessDialog", "extraReward()----> rewardId " + rewardId);
			int delaySeconds = 0;
			// Push type 1 uses pushId to choose a coin, discounted-skin or limited-skin offer.
			// Types 2, 3 and 4 show the turntable, card and box bonus. Any other type keeps a
			// delay of 0.
			if (GameInfo.levelData.getPushType() == 1) {
				delaySeconds = extraRewardOne(rewardId);
			} else if (GameInfo.levelData.getPushType() == 2) {
				delaySeconds = extraRewardTwo(course);
			} else if (GameInfo.levelData.getPushType() == 3) {
				delaySeconds = extraRewardThree(course);
			} else if (GameInfo.levelData.getPushType() == 4) {
				delaySeconds = extraRewardFour(course);
			}
			// When a widget is shown the delay is 1 second. That outlasts the widget's 0.5-second
			// wait plus its 0.2-second scale-in, so the widget settles before the buttons appear.
			buttonGroupVisible(true, delaySeconds);
		}
	}
	
	/**
	 * Id 0 offers nothing. Ids 1–3, 7 and 8 offer coins and ids 4–5 offer a discounted ball. Any
	 * other id (for example 6, 9 or 10) goes to the limited-skin offer.
	 */
	private int extraRewardOne(int rewardId){
		int delaySeconds = 0;
		if (rewardId == 0) {
			delaySeconds = 0;
		} else if (rewardId <= 3 || rewardId == 7 || rewardId == 8) {
			initCoinReward(rewardId);
			delaySeconds = 1;
		} else if (rewardId <= 5) {
			initSkinReward(rewardId);
			delaySeconds = 1;
		} else {
			initSkinLimitReward(rewardId);
			delaySeconds = 1;
		}
		return delaySeconds;
	}
	
	private int extraRewardTwo(final boolean course) {
		// On the tutorial level the widget gets the dim layer and the pointing hand before it
		// appears.
		if (course) {
			initCourse(videoTurntableReward);
		}
		// The widget starts at four times its size, becomes visible after 0.5 seconds and shrinks
		// to normal size over 0.2 seconds. The card and box widgets below use the same entrance.
		videoTurntableReward.setScale(4);
		videoTurntableReward.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.visible(true),
				Actions.scaleTo(1, 1, 0.2f)
				));
		videoTurntableReward.addListener(new ButtonListener() {
			@Override
			public void touchDownEffect() {
				super.touchDownEffect();
				// On the tutorial level, touching the widget opens the bonus dialog directly
				// without a video and removes the dim layer and hand. Elsewhere it records bonus
				// kind 2 and requests a SUCCESS_BONUS video.
				if (course) {
					successDialogListener.showSuccessBonusTurntableDialog();
					videoTurntableReward.setVisible(false);
					group.findActor("layer").setVisible(false);
					group.findActor("handAnimation").setVisible(false);
				} else {
					pendingReward = 2;
					successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_BONUS, pendingReward);
					videoTurntableReward.setVisible(false);
				}
			}
		});
		return 1;
	}
	
	/**
	 * Follows the same pattern as extraRewardTwo for the card widget, using bonus kind 3 and
	 * showSuccessBonusCardDialog.
	 */
	private int extraRewardThree(final boolean course) {
		if (course) {
			initCourse(videoCardReward);
		}
		videoCardReward.setScale(4);
		videoCardReward.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.visible(true),
				Actions.scaleTo(1, 1, 0.2f)
				));
		videoCardReward.addListener(new ButtonListener() {
			@Override
			public void touchDownEffect() {
				super.touchDownEffect();
				if (course) {
					successDialogListener.showSuccessBonusCardDialog();
					videoCardReward.setVisible(false);
					group.findActor("layer").setVisible(false);
					group.findActor("handAnimation").setVisible(false);
				} else {
					pendingReward = 3;
					successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_BONUS,pendingReward);
					videoCardReward.setVisible(false);
				}
			}
		});
		return 1;
	}
	
	/**
	 * Follows the same pattern as extraRewardTwo for the box widget, using bonus kind 4 and
	 * showSuccessBonusBoxDialog.
	 */
	private int extraRewardFour(final boolean course) {
		if (course) {
			initCourse(videoBoxReward);
		}
		videoBoxReward.setScale(4);
		videoBoxReward.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.visible(true),
				Actions.scaleTo(1, 1, 0.2f)
				));
		videoBoxReward.addListener(new ButtonListener() {
			@Override
			public void touchDownEffect() {
				super.touchDownEffect();
				if (course) {
					successDialogListener.showSuccessBonusBoxDialog();
					videoBoxReward.setVisible(false);
					group.findActor("layer").setVisible(false);
					group.findActor("handAnimation").setVisible(false);
				} else {
					
					pendingReward = 4;
					successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_BONUS,pendingReward);
					videoBoxReward.setVisible(false);
				}
			}
		});
		return 1;
	}
	
	private void initCourse(final Group initGroup){
		// The 0.6-alpha layer is inserted just beneath video_coin_reward in the group's draw
		// order. That actor and anything drawn after it stay above the dimming.
		Image layer = LayerUtils.createLayer(0.6f);
		layer.setName("layer");
		//加在广告下面
		Group videoGroup = group.findActor("video_coin_reward");
		group.addActorBefore(videoGroup, layer);
		
		// starAnimation is already set here, because checkAds always calls initAnimation before
		// checkReward. Running it 20 times faster lets the star sequence finish quickly.
		starAnimation.getState().setTimeScale(20);
		AudioProcess.stopAllSound();
		adImageInvisible(initGroup);
		final CommonAnimation handAnimation = new CommonAnimation("animations/dianji.skel", 0.5f);
		handAnimation.getState().setAnimation(0, "2", true);
		handAnimation.setName("handAnimation");
		group.addActor(handAnimation);
		
		Actor videoAct = group.findActor("video_coin_reward");
		float x = videoAct.getX();
		float y = videoAct.getY();
		
		// The hand is placed at video_coin_reward's coordinates and offset by half that actor's
		// size, which puts it at the actor's centre.
		handAnimation.setPosition(x, y);
		handAnimation.setxOffset(videoAct.getWidth() / 2);
		handAnimation.setyOffset(videoAct.getHeight() / 2);
		
		// The hand stays hidden for 1 second, after the widget's 0.5-second wait and 0.2-second
		// scale-in have finished.
		handAnimation.setVisible(false);
		handAnimation.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						handAnimation.setVisible(true);
					}
				})
		));
	}
	
	/**
	 * Hides Image_8 and moves every other child except Image_5 right by 35. Children whose name
	 * starts with success_ are then moved back 15, for a net shift of 20.
	 */
	private void adImageInvisible(final Group initGroup){
		initGroup.findActor("Image_8").setVisible(false);
		for (Actor actor : initGroup.getChildren()) {
			if (!actor.getName().equals("Image_5")) {
				actor.setX(actor.getX() + 35);
				if (actor.getName().startsWith("success_")) {
					actor.setX(actor.getX() - 15);
				}
			} 
		}
	}
	
	/**
	 * Credits the level's base reward to the saved balance and refreshes both the total label and
	 * the reward label.
	 */
	private void baseReward(){
		group.findActor("coin_reward").setVisible(true);
		Configuration.settingData.addCoin(GameInfo.levelData.getReward());
		coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
		coinRewardLabel.setText(Configuration.numFormat.format(GameInfo.levelData.getReward()));
	}
	
	private void noReward(){
		group.findActor("coin_reward").setVisible(false);
		buttonGroupVisible(true, 0);
	}
	
	/**
	 * The amount is read from Constant.rewardNum at the index equal to rewardId. Each id reports
	 * its own push event name.
	 */
	private void initCoinReward(int rewardId){
		int rewardNum[] = Constant.rewardNum;
		if (rewardId == 1) {
			pendingReward = rewardNum[1];
			FlurryUtils.Event_CoinPush("Coin10");
		} else if (rewardId == 2) {
			pendingReward = rewardNum[2];
			FlurryUtils.Event_CoinPush("Coin8");
		} else if (rewardId == 3) {
			pendingReward = rewardNum[3];
			FlurryUtils.Event_CoinPush("Coin5");
		} else if (rewardId == 7) {
			pendingReward = rewardNum[7];
			FlurryUtils.Event_CoinPush("Coin2");
		} else if (rewardId == 8) {
			pendingReward = rewardNum[8];
			FlurryUtils.Event_CoinPush("Coin4");
		}
		Label label = group.findActor("coin_times");
		label.setText("+"+Configuration.numFormat.format(pendingReward));
		videoCoinReward.addListener(new ButtonListener() {
			@Override
			public void touchDownEffect() {
				super.touchDownEffect();
				// The listener reads pendingReward when touched, so it passes the amount set
				// above.
				successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_COIN,pendingReward);
				FlurryUtils.Event_CoinClick("Coin"+pendingReward);
				videoCoinReward.setVisible(false);
			}
		});
		videoCoinReward.setScale(4);
		videoCoinReward.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.visible(true),
				Actions.scaleTo(1, 1, 0.2f)
				));
	}

	/**
	 * Ids 6, 9 and 10 ask for a limited ball, pen or zombie item respectively. A result of -1
	 * means none is available, and the widget then stays hidden.
	 */
	private void initSkinLimitReward(int rewardId){
		int id = -1;
		if (rewardId == 6) {
			id = Configuration.checkLimitBallId();
		} else if (rewardId == 9) {
			id = Configuration.checkLimitPenId();
		} else if (rewardId == 10) {
			id = Configuration.checkLimitZombieId();
		}
		if (id != -1) {
			Image image = videoLimitReward.findActor("skin_mask");
			GoodData gData;
			Sprite skin;
			// The id's range selects the goods category. Ids up to 100 use category 0 with an
			// _icon sprite. Ids 101–1000 subtract 100 and use category 1 with the bare resource
			// name. Larger ids subtract 1000 and use category 2 with _icon, so 1005 looks up goods
			// 5 in category 2.
			if (id <= 100) {
				gData = Assets.instance.getGoodData(id, 0);
				skin = Assets.instance.ui.createSprite(gData.getResources() + "_icon");
			} else if (id > 100 && id <= 1000) {
				gData = Assets.instance.getGoodData(id - 100, 1);
				skin = Assets.instance.ui.createSprite(gData.getResources());
			} else {
				gData = Assets.instance.getGoodData(id - 1000, 2);
				skin = Assets.instance.ui.createSprite(gData.getResources() + "_icon");
			}
			SpriteDrawable spriteDrawable = new SpriteDrawable(skin);
			image.setDrawable(spriteDrawable);
			final int skinId = id;
			videoLimitReward.addListener(new ButtonListener() {
				@Override
				public void touchDownEffect() {
					super.touchDownEffect();
					FlurryUtils.Event_CoinClick("SkinFree");
					// The unreduced id goes to the host, so the host sees the same range encoding.
					successDialogListener.playVideo(BaseScreen.PendingAction.LIMIT_GOODS,skinId);
					videoLimitReward.setVisible(false);
				}
			});
			videoLimitReward.setScale(4);
			FlurryUtils.Event_CoinPush("SkinFree");
			videoLimitReward.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.visible(true),
					Actions.scaleTo(1, 1, 0.2f)
					));
		}
	}
	
	/**
	 * Id 4 sets a 0.85 price factor. Id 5 sets 0.75 and swaps in the discount_25 art at half the
	 * region's pixel size. An id of -1 from checkDiscountBallId leaves the widget hidden.
	 */
	private void initSkinReward(int rewardId){
		float discount = 1.0f;
		if (rewardId == 4) {
			discount = 0.85f;
		} else if (rewardId == 5) {
			discount = 0.75f;
			TextureRegion region = Assets.instance.ui.findRegion("discount_25");
			Image image = group.findActor("discount_pic");
			TextureRegionDrawable drawable = (TextureRegionDrawable) image.getDrawable();
			drawable.setRegion(region);
			image.setSize(region.getRegionWidth()/2, region.getRegionHeight()/2);
		}
		final int id = Configuration.checkDiscountBallId(discount);
		if (id != -1) {
			GoodData gData = Assets.instance.getGoodData(id,1);
			// The cast truncates the discounted price. For example, 999 coins at 0.75 gives
			// 749.25, which becomes 749. cost_discount shows the original price beside it.
			final int discountValue = (int)(gData.getCoin() * discount);
			((Label) group.findActor("cost_money")).setText(""+discountValue);
			((Label) group.findActor("cost_discount")).setText(""+gData.getCoin());
			Image image = videoSkinReward.findActor("skin_mask");
			Sprite skin = Assets.instance.ui.createSprite(gData.getResources());
			SpriteDrawable spriteDrawable = new SpriteDrawable(skin);
			image.setDrawable(spriteDrawable);
			videoSkinReward.addListener(new ButtonListener() {
				@Override
				public void touchDownEffect() {
					super.touchDownEffect();
					FlurryUtils.Event_CoinClick("SkinDiscount");
					// Packs the ball id and the price into one int, so 3 and 850 become 300850.
					// The price must stay below 100000 for the two parts to stay separable.
					successDialogListener.playVideo(BaseScreen.PendingAction.BALL_UNLOCK, id * 100000 + discountValue);
					videoSkinReward.setVisible(false);
				}
			});
			videoSkinReward.setScale(4);
			FlurryUtils.Event_CoinPush("SkinDiscount");
			videoSkinReward.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.visible(true),
					Actions.scaleTo(1, 1, 0.2f)
					));
		}
	}
	
	/**
	 * Plays the animation named after the star count once, and its completion sets the state to
	 * ready. The animation is drawn just above the inherited layer. The particle effect at y 800,
	 * the top of the 800-unit layout, is added only when Configuration.poor is false.
	 */
	public void initAnimation(){
		starAnimation = new CommonAnimation("animations/jiesuan.skel", 0.5f);
		starAnimation.getState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				Log.log("SuccessDialog", "initAnimation--------->complete()");
				successDialogState = SuccessDialogState.ready;
			}
		});
		group.addActorAfter(layer, starAnimation);
		starAnimation.setPosition(0, 0);
		starAnimation.getState().setAnimation(0, ""+GameInfo.star, false);
		if (!Configuration.poor ) {
			CommonParticleEffect effect = new CommonParticleEffect("animations/particle/c3", Assets.instance.ui);
			effect.setPosition(0, 800);
			group.addActorAfter(layer, effect);
		}
	}
	
	/**
	 * The host calls this after the coin video. The balance is credited at once, while the label
	 * counts up from the base reward to base plus pending, one tick about every 0.01 seconds. For
	 * example, a base of 20 and a pending 30 give a target of 50. The label steps up while it is
	 * below 43 and then jumps straight to 50.
	 */
	public void extraCoinGot(){
		srcReward = GameInfo.levelData.getReward();
		dstReward = srcReward + pendingReward;
		Configuration.settingData.addCoin(pendingReward);
		// count the reward label up towards the new total in small random steps
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				if (srcReward < dstReward - 7) {
					// Math.random()*3 truncates to 0, 1 or 2, so each step adds 4 to 6. Stepping
					// only while more than 7 below the target keeps every step short of the
					// target.
					srcReward += (int)(Math.random() * 3) + 4;
				} else {
					srcReward = dstReward;
					extraCoinEnd();
					// Clearing the actions ends the forever loop, so the runnable stops. The
					// setText after it still writes the final value.
					coinRewardLabel.getActions().clear();
				}
				coinRewardLabel.setText("" + srcReward);
			}
		};
		if (coinRewardLabel != null) {
			coinRewardLabel.addAction(Actions.forever(Actions.sequence(
					Actions.run(runnable),
					Actions.delay(0.01f)
					)));
		}
	}
	
	private void extraCoinEnd(){
		// Plays track "2" once at 1.5× speed. The total label is refreshed only when the fly
		// animation completes, even though the coins were credited earlier.
		final CommonAnimation coin = new CommonAnimation("animations/jinbi_jiesuan.skel", 0.5f, "jinbi_fly");
		coin.getState().setTimeScale(1.5f);
		coin.getState().setAnimation(0, "2", false);
		coin.getState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				coin.remove();
				coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
			}
		});
		group.addActor(coin);
	}
	
	public enum SuccessDialogState {
		playing_animation, // 动画播放中
		ready, // 可以领取 双倍奖励和下一关
	}
}
