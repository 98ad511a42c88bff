/*
 * Runs one level and the dialogs around it. show() builds a challenge or normal UI panel (chosen
 * by GameInfo.challenge), a GamePanel sized from the stage viewport, and a CircleLayer that opens
 * around the zombie; end() closes that layer on top of everything before the screen changes. Every
 * dialog shown through showDialog pauses the game panel, and removeDialog or resume() only resume
 * it once no dialog is left. Rewarded-video flows store a PendingAction, and for some a
 * pendingValue, before the ad is played, and handlePendingAction later dispatches on that stored
 * action. A win shows the success dialog, optionally the rate dialog, and then bonus dialogs that
 * hide the success dialog while they are open.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.BaseDialog;
import com.brivolix.loveball.dialogs.ChallengeConfirmDialog;
import com.brivolix.loveball.dialogs.ChallengeQuitDialog;
import com.brivolix.loveball.dialogs.FailureDialog;
import com.brivolix.loveball.dialogs.HintConfirmDialog;
import com.brivolix.loveball.dialogs.PauseDialog;
import com.brivolix.loveball.dialogs.RateDialog;
import com.brivolix.loveball.dialogs.SuccessBonusBaseDialog;
import com.brivolix.loveball.dialogs.SuccessBonusBoxDialog;
import com.brivolix.loveball.dialogs.SuccessBonusCardDialog;
import com.brivolix.loveball.dialogs.SuccessBonusTurntableDialog;
import com.brivolix.loveball.dialogs.SuccessDialog;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.screens.ChapterScreen;
import com.brivolix.loveball.screens.LevelScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.Matrix4s;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class GameScreen extends BaseScreen {

	UIPanel uiPanel;
	GamePanel gamePanel;
	SuccessBonusBaseDialog successBonusBaseDialog;
	SuccessDialog successDialog;
	/**
	 * Reset to false each time a GameScreen is built, so the flag never carries over from a
	 * previous level's screen.
	 */
	public static boolean canShowFullAds = false;
	public static GameType gameType = GameType.NORMAL;
	private CircleLayer circleLayer;
	/**
	 * Counts exceptions thrown inside success(): the first one retries success() on the next
	 * frame, the second sends the player to the menu.
	 */
	private int errorNum = 0;

	public GameScreen(HelloZombieGame game) {
		super(game);
		TAG = "game";
		// Also sets the circle opening time in show(), which uses inTime * 2, so 0.5 gives a 1.0
		// second opening.
		inTime = 0.5f;
		canShowFullAds = false;
	}

	@Override
	public void show() {
		super.show();
		// Runs before GameInfo.challenge is read on the next line, so the panel type is chosen
		// from the state left after start().
		GameInfo.start();
		if (GameInfo.challenge) {
			uiPanel = new ChallengeUIPanel(scene,this);
		} else {
			uiPanel = new GameUIPanel(scene,this);
		}
		// Game panel size is a fixed fraction of the stage viewport, e.g. a 800 x 480 viewport
		// gives 800 * 0.0125 = 10 by 480 * 0.0125 = 6 units.
		gamePanel = new GamePanel(stage.getCamera().viewportWidth * 0.0125f,
				stage.getCamera().viewportHeight * 0.0125f,
				uiPanel);
		// The UI scene is moved to the front, above the game panel and its paint controller.
		stage.addActor(gamePanel);
		scene.toFront();
		uiPanel.setGamePanel(gamePanel);
		// With childrenOnly the scene itself is never hit, only its widgets are, so touches on
		// empty parts of the front UI scene fall through to the game panel behind it.
		scene.setTouchable(Touchable.childrenOnly);
		initButtons();
		// The inherited transition layer is taken off because the circle layer below does the
		// opening transition instead.
		layer.remove();
		Matrix4s.ui.set(stage.getCamera().combined);
		circleLayer = new CircleLayer(inTime * 2);
		// The zombie position comes in screen pixels; after conversion the circle is opened at 10
		// units to the left of it and 50 units above it.
		Vector3 vector3 = gamePanel.getZombieScreenPosition();
		Vector2 zomPosition = screenToStageCoordinates(vector3.x, vector3.y);
		circleLayer.open(zomPosition.x - 10, zomPosition.y + 50);
		stage.addActor(circleLayer);

	}

	@Override
	protected void start() {
		super.start();

	}

	@Override
	protected void initButtons() {
		super.initButtons();

		CocosUtil.findActor(uiPanel.getRoot(), "btn_retry", Touchable.enabled).addListener(new SoundButtonListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				// A retry during the novice course's retry step ends that step before the level is
				// failed through gamePanel.failure().
				if (uiPanel.noviceCourse != null && uiPanel.noviceCourse.courseState == NoviceCourse.CourseState.retry_course) {
					uiPanel.noviceCourse.setNone();
				}
				gamePanel.failure();
			}
		});
		CocosUtil.findActor(uiPanel.getRoot(), "btn_pause", Touchable.enabled).addListener(new SoundButtonListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				pauseGame();
			}
		});
		// Debug buttons step GameInfo to the previous or next level and end the current panel with
		// end(false); outside debug the whole debug group is hidden.
		if (Configuration.debug) {
			findActor("debug").setVisible(true);
			findActor("btn_pre", Touchable.enabled).addListener(new SoundButtonListener() {
				@Override
				public void touchUpEffect() {
					super.touchUpEffect();
					GameInfo.preLevel();
					gamePanel.end(false);
				}
			});
			findActor("btn_next", Touchable.enabled).addListener(new ButtonListener() {
				@Override
				public void touchUpEffect() {
					super.touchUpEffect();
					GameInfo.nextLevel(GameInfo.type);
					gamePanel.end(false);
				}
			});
			findActor("test_hint", Touchable.enabled).addListener(new ButtonListener() {
				@Override
				public void touchUpEffect() {
					super.touchUpEffect();
					gamePanel.hint();
				}
			});
		} else {
			findActor("debug").setVisible(false);
		}
	}

	@Override
	public void pause() {
		Log.log("GameScreen", "pause()");
		pauseGame();
	}

	/**
	 * Pausing is skipped while the screen is ending, while it is still in its show state, and
	 * while a rewarded ad action is pending; the pause dialog opens only when gamePanel.pause()
	 * reports true.
	 */
	private void pauseGame() {
		if (state != ScreenState.end && state != ScreenState.show && getPendingAction() == PendingAction.NONE) {
			if (gamePanel.pause()) {
				showPauseDialog();
			}
		}
	}

	/**
	 * Shows the win dialogs, logs the win, and logs a 3-star win separately. On an exception the
	 * whole method is posted again to run on the next frame, and a second failure ends the screen
	 * to MenuScreen.
	 */
	public void success() {
		try {
			showSuccessDialog();
			if (Configuration.isShowRate())
				showRateDialog();

			FlurryUtils.level_Win(GameInfo.chapter, GameInfo.id);
			if (GameInfo.star == 3) {
				FlurryUtils.level_3Stars(GameInfo.chapter, GameInfo.id);
			}
			// Called after the analytics calls, which read GameInfo's chapter, id and star values.
			GameInfo.reset();
		}catch (Exception e){
			e.printStackTrace();
			errorNum ++;
			if (errorNum < 2){
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						success();
					}
				});
			}else {
				end(MenuScreen.class);
			}
		}
	}

	/**
	 * Home and menu buttons both need a quit confirmation in challenge mode; menu leads to
	 * ChallengeScreen in challenge mode and to LevelScreen otherwise, while home always leads to
	 * MenuScreen.
	 */
	private void showPauseDialog() {
		PauseDialog pauseDialog = (PauseDialog) showDialog("ui/dialogs/pause.json", PauseDialog.class);
		pauseDialog.setPauseDialogListener(new PauseDialog.PauseDialogListener() {
			@Override
			public void home() {
				if (GameInfo.challenge) {
					ChallengeQuitDialog confirmDialog = (ChallengeQuitDialog) showDialog("ui/dialogs/quit_challenge.json", ChallengeQuitDialog.class);
					confirmDialog.setConfirmListener(new ChallengeQuitDialog.ConfirmListener() {
						@Override
						public void confirm() {
							end(MenuScreen.class);
						}
					});
				} else {
					end(MenuScreen.class);
				}
			}

			@Override
			public void menu() {
				if (GameInfo.challenge) {
					ChallengeQuitDialog confirmDialog = (ChallengeQuitDialog) showDialog("ui/dialogs/quit_challenge.json", ChallengeQuitDialog.class);
					confirmDialog.setConfirmListener(new ChallengeQuitDialog.ConfirmListener() {
						@Override
						public void confirm() {
							end(ChallengeScreen.class);
						}
					});
				} else {
					end(LevelScreen.class);
				}
			}
		});
	}

	public void showHintConfirmDialog() {
		HintConfirmDialog hintConfirmDialog = (HintConfirmDialog) showDialog("ui/dialogs/hint_confirm.json",
				HintConfirmDialog.class);
		hintConfirmDialog.setHintConfirmDialogListener(new HintConfirmDialog.HintConfirmDialogListener() {
			@Override
			public void playVideoAds() {
				// The HINT action is stored before the ad starts so that handlePendingAction can
				// give the hint afterwards.
				setPendingAction(PendingAction.HINT);
				HelloZombieGame.launcherListener.playUnityAds();
				FlurryUtils.level_HintAD(GameInfo.chapter, GameInfo.id);
			}
		});
	}

	@Override
	public BaseDialog showDialog(String attribute, Class<? extends BaseDialog> tClass) {
		gamePanel.pause();
		return super.showDialog(attribute, tClass);
	}

	@Override
	public void update() {
		super.update();
		if (uiPanel != null) {
			uiPanel.update();
		}
	}

	@Override
	protected void out() {
		super.out();
	}

	public void showSuccessDialog() {
		// Opens the dialog through the game's current screen cast to GameScreen. Its listener
		// sends each button to this screen's next-level, video-reward, coin and bonus-dialog
		// methods.
		successDialog = (SuccessDialog) ((GameScreen) game.getScreen()).showDialog("ui/dialogs/success.json",
				SuccessDialog.class);
		successDialog.setSuccessDialogListener(new SuccessDialog.SuccessDialogListener() {
			@Override
			public void next() {
				nextTouched();
			}

			@Override
			public void playVideo(PendingAction action, int value) {
				playVideoReward(action, value);
			}

			@Override
			public void showCoinDialog() {
				GameScreen.this.showCoinDialog();
			}

			@Override
			public void showSuccessBonusTurntableDialog() {
				showBonusTurntableDialog();
			}

			@Override
			public void showSuccessBonusCardDialog() {
				showBonusCardDialog();
			}

			@Override
			public void showSuccessBonusBoxDialog() {
				showBonusBoxDialog();
			}

			@Override
			public void showChallengeConfirmDialog() {
				ChallengeConfirmDialog dialog = (ChallengeConfirmDialog) showDialog(
						"ui/dialogs/challenge_confirm.json", ChallengeConfirmDialog.class);
				dialog.setChallengeConfirmDialogListener(new ChallengeConfirmDialog.ChallengeConfirmDialogListener() {
					@Override
					public void jumpToChallengeLevelScreen() {
						// Switches GameInfo to the normal set with argument 1 before the level
						// screen is opened.
						GameInfo.normal(1);
						end(LevelScreen.class);
					}
				});
			}
		});
	}

	protected void nextTouched() {
		nextLevel();
	}

	/**
	 * For type 0, the last chapter (CHAPTER_NUN) at level id 10 leads to the chapter screen. For
	 * type 1, the chapter equal to HAPPY_GLASS_CHAPTER_NUN plus 1000 at id 10 leads to the menu.
	 * Any other level advances GameInfo and reloads GameScreen, and a type other than 0 or 1 does
	 * nothing.
	 */
	public void nextLevel() {
		if (GameInfo.type == 0) {
			if (GameInfo.chapter == Constant.CHAPTER_NUN && GameInfo.id == 10) {
				end(ChapterScreen.class);
			} else {
				GameInfo.nextLevel(GameInfo.type);
				end(GameScreen.class);
			}
		} else if (GameInfo.type == 1) {
			if (GameInfo.chapter == Constant.HAPPY_GLASS_CHAPTER_NUN + 1000 && GameInfo.id == 10) {
				end(MenuScreen.class);
			} else {
				GameInfo.nextLevel(GameInfo.type);
				end(GameScreen.class);
			}
		}
	}

	public void showFailureDialog() {
		FailureDialog dialog = (FailureDialog) ((GameScreen) game.getScreen()).showDialog("ui/dialogs/revive.json",
				FailureDialog.class);
		dialog.setReviveDialogListener(new FailureDialog.ReviveDialogListener() {
			@Override
			public void playVideo(PendingAction action, int value) {
				// The action and value are stored only when a video ad is ready; otherwise a
				// message is shown and nothing is left pending.
				if (Configuration.videoAdReady) {
					setPendingAction(action);
					pendingValue = value;
					HelloZombieGame.launcherListener.playUnityAds();
				} else {
					GameScreen.this.showMessage("The video ad is not ready!");
				}
			}
		});
	}

	public void showRateDialog() {
		// 弹出评分对话框
		((GameScreen) game.getScreen()).showDialog("ui/dialogs/rate.json",
				RateDialog.class);
	}

	@Override
	public void resume() {
		Log.log("GameScreen", "resume()");
		super.resume();
		// The panel stays paused while any dialog is still open, so returning to the app does not
		// restart play behind a dialog.
		if (dialogs.size() == 0) {
			gamePanel.resume();
		}
	}

	@Override
	protected void removeDialog() {
		super.removeDialog();
		if (dialogs.empty()) {
			gamePanel.resume();
		}
	}

	@Override
	public void handlePendingAction(boolean done) {
		Log.log("GameScreen", "handlePendingAction()");
		super.handlePendingAction(done);
		switch (getPendingAction()) {
		case HINT:
			gamePanel.hint();
			FlurryUtils.Ads_Reward("Hint");
			setPendingAction(PendingAction.NONE);
			break;
		case RESTART:
			end(GameScreen.class);
			setPendingAction(PendingAction.NONE);
			break;
		case CLEAR:
			gamePanel.paintPanel.clearLines();
			setPendingAction(PendingAction.NONE);
			break;
		case SUCCESS_BONUS:
			// pendingValue picks the bonus dialog: 2 is the turntable, 3 the card, 4 the box, and
			// any other value falls back to the turntable.
			if (pendingValue == 2) {
				showBonusTurntableDialog();
			} else if (pendingValue == 3) {
				showBonusCardDialog();
			} else if (pendingValue == 4) {
				showBonusBoxDialog();
			} else
				showBonusTurntableDialog();
			break;
		case SECOND_BONUS:
			secondBonus();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the second round on whichever bonus dialog was opened last: the turntable spins
	 * again, while card and box dialogs flip all their items. Nothing happens when no bonus dialog
	 * has been opened.
	 */
	protected void secondBonus() {
		setPendingAction(PendingAction.NONE);
		if (successBonusBaseDialog != null && successBonusBaseDialog instanceof SuccessBonusTurntableDialog) {
			FlurryUtils.Ads_Reward("Wheel");
			successBonusBaseDialog.begin();
		} else if (successBonusBaseDialog != null && successBonusBaseDialog instanceof SuccessBonusCardDialog) {
			FlurryUtils.Ads_Reward("Card");
			((SuccessBonusCardDialog) successBonusBaseDialog).flopAll();
		} else if (successBonusBaseDialog != null && successBonusBaseDialog instanceof SuccessBonusBoxDialog) {
			FlurryUtils.Ads_Reward("Box");
			((SuccessBonusBoxDialog) successBonusBaseDialog).flopAll();
		}
	}

	/**
	 * Keeps the new dialog in successBonusBaseDialog so secondBonus() can reach it, and hides the
	 * success dialog. The listener shows the success dialog again and replays its animation when
	 * the bonus dialog asks for it.
	 */
	protected void showBonusTurntableDialog() {
		setPendingAction(PendingAction.NONE);
		FlurryUtils.Ads_Reward("Wheel");
		SuccessBonusTurntableDialog dialog = (SuccessBonusTurntableDialog) showDialog("ui/dialogs/turntable.json",
				SuccessBonusTurntableDialog.class);
		successBonusBaseDialog = dialog;
		if (successDialog != null) {
			successDialog.setVisible(false);
		}
		dialog.setSuccessBonusBaseDialogListener(new SuccessBonusBaseDialog.SuccessBonusBaseDialogListener() {
			@Override
			public void showSuccessDialog() {
				if (successDialog != null) {
					successDialog.setVisible(true);
					successDialog.showAnimation();
				}
			}

			@Override
			public void next() {
				nextTouched();
			}

			@Override
			public CommonAnimation coinGot(int coin) {
				return GameScreen.this.coinGot(coin, true);
			}

			@Override
			public void limitGoodsGot(int id) {
				GameScreen.this.limitGoods(id, true);
			}

			@Override
			public void playVideo(PendingAction action, int value) {
				playVideoReward(action, value);
			}
		});
	}

	/**
	 * Works the same way as the turntable version, but opens the card layout and logs "Card".
	 */
	protected void showBonusCardDialog() {
		setPendingAction(PendingAction.NONE);
		FlurryUtils.Ads_Reward("Card");
		SuccessBonusCardDialog dialog = (SuccessBonusCardDialog) showDialog("ui/dialogs/card_bonus.json",
				SuccessBonusCardDialog.class);
		successBonusBaseDialog = dialog;
		if (successDialog != null) {
			successDialog.setVisible(false);
		}
		dialog.setSuccessBonusBaseDialogListener(new SuccessBonusBaseDialog.SuccessBonusBaseDialogListener() {
			@Override
			public void showSuccessDialog() {
				if (successDialog != null) {
					successDialog.setVisible(true);
					successDialog.showAnimation();
				}
			}

			@Override
			public void next() {
				nextTouched();
			}

			@Override
			public CommonAnimation coinGot(int coin) {
				return GameScreen.this.coinGot(coin, true);
			}

			@Override
			public void limitGoodsGot(int id) {
				GameScreen.this.limitGoods(id, true);
			}

			@Override
			public void playVideo(PendingAction action, int value) {
				playVideoReward(action, value);
			}
		});
	}

	/**
	 * Works the same way as the turntable version, but opens the box layout and logs "Box".
	 */
	protected void showBonusBoxDialog() {
		setPendingAction(PendingAction.NONE);
		FlurryUtils.Ads_Reward("Box");
		SuccessBonusBoxDialog dialog = (SuccessBonusBoxDialog) showDialog("ui/dialogs/box_bonus.json",
				SuccessBonusBoxDialog.class);
		successBonusBaseDialog = dialog;
		if (successDialog != null) {
			successDialog.setVisible(false);
		}
		dialog.setSuccessBonusBaseDialogListener(new SuccessBonusBaseDialog.SuccessBonusBaseDialogListener() {
			@Override
			public void showSuccessDialog() {
				if (successDialog != null) {
					successDialog.setVisible(true);
					successDialog.showAnimation();
				}
			}

			@Override
			public void next() {
				nextTouched();
			}

			@Override
			public CommonAnimation coinGot(int coin) {
				return GameScreen.this.coinGot(coin, true);
			}

			@Override
			public void limitGoodsGot(int id) {
				GameScreen.this.limitGoods(id, true);
			}

			@Override
			public void playVideo(PendingAction action, int value) {
				playVideoReward(action, value);
			}
		});
	}

	@Override
	protected boolean back() {
		Log.log("GameScreen", "back()");
		// With a dialog open, back closes the top dialog unless it is a failure, success or bonus
		// dialog, which ignore back, and returns false. With no dialog open it pauses the game and
		// returns true.
		if (dialogs.size() > 0) {
			BaseDialog dialog = dialogs.peek();
			if (dialog != null) {
				if (!(dialog instanceof FailureDialog)
						&& !(dialog instanceof SuccessDialog)
						&& !(dialog instanceof SuccessBonusBaseDialog)
						) {
					dialog.close();
				}
				return false;
			}
		} else {
			Log.log("GameScreen", "back()--->pause");
			pause();
		}
		return true;
	}

	@Override
	public void end(Class screen) {
		super.end(screen);
		// outTime is set after super.end(); the circle's closing time is 0.2 shorter, so 0.8 gives
		// 0.6 seconds.
		outTime = 0.8f;
		layer.remove();
		// The circle layer is added again if it was removed and moved to the front, so the closing
		// circle is drawn above any dialogs.
		stage.addActor(circleLayer);
		circleLayer.toFront();
		circleLayer.setOutTime(outTime - 0.2f);
		circleLayer.close(new CircleLayer.LayerListener() {
			@Override
			public void end() {
			}
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		gamePanel.dispose();
		gamePanel = null;
		uiPanel = null;
	}

	public Vector2 screenToStageCoordinates(float x, float y) {
		// y is measured from the bottom and is flipped against the back-buffer height before the
		// stage conversion, e.g. a height of 1280 and y 300 passes 980.
		return stage.screenToStageCoordinates(new Vector2(x, Gdx.graphics.getBackBufferHeight() - y));
	}

	public enum GameType {
		NORMAL, HAPPY_GLASS
	}
}
