/*
 * Serves as the base for scene2d screens, each laid out from a CocoStudio json named by TAG and
 * drawn on its own Stage. show() builds the scene and starts a black fade-in. render() then drives
 * a state machine: start() enables input and the banner, end() blocks input and fades to black
 * while assets load, and out() builds the next screen and disposes this one. Dialogs sit on a
 * stack: showDialog pushes them, their listener's close pops them, and the back key closes the top
 * one. Rewarded videos record a PendingAction and value, and update() applies them once the game
 * reports the ad's outcome.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.BaseDialog;
import com.brivolix.loveball.dialogs.CoinDialog;
import com.brivolix.loveball.dialogs.LimitGoodsDialog;
import com.brivolix.loveball.dialogs.SuccessDialog;
import com.brivolix.loveball.dialogs.UnlockBallDialog;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.ui.Grid;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.MScreenUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

import java.util.Iterator;
import java.util.Stack;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;

/**
 * 界面基类。界面都由Stage显示。BaseScreen主要有如下功能：
 * <br>
 *     1.加载对应的json文件并渲染，设置组件位置等<br>
 *     2.设置back按钮<br>
 *     3.提供各种对话框的调用接口<br>
 *     4.提供调用视频广告的接口<br>
 *     5.处理从视频广告返回的信号<br>
 *
 *     其他说明：<br>
 *         1.每个界面对应的json名字必须和界面的TAG对应<br>
 */
public class BaseScreen extends CocosUtil implements Screen {

    private Group bannerVideo;
    /** 该界面打开的所有对话框（包括各种提示），打开的都会有对应的关闭按钮，有进有出 */
    protected Stack<BaseDialog> dialogs = new Stack<BaseDialog>();
    /** 该界面的标识，也作为对应json的文件名 */
    protected String TAG = "";

    /** 对话框所在的组 */
    protected Group dialogsGroup;
    /** 定义状态 */
    protected ScreenState state;

    /**
     * Reward to apply once the game reports the video outcome; always changed through
     * setPendingAction so the game's state is reset with it.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Packed argument of the pending reward, read according to the action: the coin amount for
     * ADD_COIN, value/100 and value%100 for UNLOCK_LEVEL, id*100000+cost for BALL_UNLOCK, and the
     * goods id for LIMIT_GOODS.
     */
    protected int pendingValue = 0;
    /**
     * Seconds since show() or end(), compared against inTime and outTime to time the fades; it
     * does not advance while paused.
     */
    protected float stateTime;

    protected boolean screenPaused;

    /**
     * Fade durations in seconds for the black layer: outTime is used by end(), inTime by show().
     */
    protected float outTime = 0.3f, inTime = 0.3f;

    protected Label coinLabel;
    protected Label starLabel;

    /**
     * Cleared in show() until all base levels are passed, and read by initBanner when the screen
     * starts.
     */
    public boolean showBanner = true;

    private int bannerVideoId;
    /**
     * Frame counters: checkBannerTime wraps every 11 frames in the start state, and logTime spaces
     * out the diagnostic log in render().
     */
    int checkBannerTime, logTime = 0;
    protected HelloZombieGame game;
    protected Stage stage;
    /**
     * Full-screen cover from LayerUtils, reused for the fade-in from black and the fade-out to
     * black.
     */
    protected Actor layer;
    /**
     * Target of the transition, set by end() and turned into a new screen by out().
     */
    protected Class pendingScreen;

	/**
	 * The stage shares the game's viewport and batch.
	 */
	public BaseScreen(HelloZombieGame game){
        this.game = game;
        stage = new Stage(HelloZombieGame.getViewport(), HelloZombieGame.getBatch());
	}

   /**
     * libgdx Screen method
     */
    @Override
    public void show(){
		// render() moves from show to start once stateTime passes inTime + 0.02 s.
		state = ScreenState.show;
        layer = LayerUtils.createLayer();
        loadFromJson(TAG);
        if (scene!= null)
            stage.addActor(scene);
        // The load screen starts at once with no fade; every other screen adds an opaque black
        // layer that fades out over inTime and then removes itself.
        if (TAG.equals("load")) {
                    start();
        } else {
            scene.addActor(layer);
            layer.setColor(0, 0, 0, 1);
            layer.addAction(Actions.sequence(Actions.fadeOut(inTime), Actions.removeActor()));
        }
        // The grid is inserted directly above "bg" in z-order, so it sits behind all other
        // content; GameScreen gets none.
        Actor bg = findActor("bg");
        if (bg!=null && !(this instanceof GameScreen)) {
            Grid grid = new Grid();
            grid.setSize(480, 1000);
            scene.addActorAfter(bg, grid);
        }
        initAnimation();
        Log.log("BaseScreen", "show()"+getClass());
        stateTime = 0;
        //未通过全部基础关卡时不显示banner
      if (!Configuration.settingData.isBaseLevelAllPassed()) {
          // initBanner reads this flag only later, in start(), so clearing it here still takes
          // effect for this screen.
          showBanner = false;
          Log.log("BaseScreen", "show banner false");
      }
    }

    /**
     * Guarded by the state so it runs once, whether called from render() or straight from show();
     * removing the layer covers the case where its fade has not finished.
     */
    protected void start() {
        if (state != ScreenState.start) {
            Log.log("BaseScreen", "start()--->"+getClass()+"   gra:"+ Gdx.graphics.getWidth() + "  "+ Gdx.graphics.getHeight());
            state = ScreenState.start;
            HelloZombieGame.addInputProcessor(stage);
            HelloZombieGame.resumeInputProcessor();
            initDebug();
            if (layer!=null)
                layer.remove();
            initBanner();
        }
    }

    /**
     * The banner is hidden when showBanner is false, or on a GameScreen whose level data has no
     * banner; in every other case it is shown.
     */
    private void initBanner() {
        if (!showBanner) {
            HelloZombieGame.launcherListener.showBanner(false);
        } else if (this instanceof GameScreen && !GameInfo.levelData.isBanner()) {
            HelloZombieGame.launcherListener.showBanner(false);
        }
        else
            HelloZombieGame.launcherListener.showBanner(true);
    }

    /**
     * Only records the request and launches the ad; the result comes back through the game's
     * pending-action state, which update() checks.
     */
    public void playVideoReward(PendingAction action, int value) {
        setPendingAction(action);
        this.pendingValue = value;
        HelloZombieGame.launcherListener.playUnityAds();
    }

    /**
     * Skipped on poor-quality configurations and on GameScreen; otherwise a looping "1" animation
     * at 60% alpha is placed just above "tree" in the bottom group at (338, 75).
     */
    public void initAnimation() {
        if (!Configuration.poor && !(this instanceof GameScreen)) {
            CommonAnimation pot = new CommonAnimation("animations/pot.skel", 0.7f);
            pot.setColor(1, 1, 1, 0.6f);
            groups[BOTTOM].addActorAfter(findActor("tree"), pot);
            pot.setPosition(338, 75);
            pot.getState().setAnimation(0, "1", true);
        }
    }

    /**
     * 设置界面上各个组件的相关属性
     * @param TAG tag
     *
     */
    public void loadFromJson(String TAG){
        // The json must already be loaded in the asset manager; if it is null, or the editor
        // throws, newScene parses the file directly instead.
        CCExport export = Assets.instance.assetManager.get("ui/"+TAG+".json");
        if (export == null) {
            newScene();
        } else {
            try {
                scene = game.getCocoStudioUIEditor().createGroup(export);
            } catch (Exception e) {
                e.printStackTrace();
                newScene();
            }
        }
        scene.setTransform(false);
        scene.setTouchable(Touchable.enabled);
        // Each named group is either found or created empty, so groups[] holds no null after this
        // loop; childrenOnly lets touches reach children but not the group itself.
        for (int i = 0; i < GROUP_NAME.length; i++) {
            groups[i] = scene.findActor(GROUP_NAME[i]);
            if (groups[i] == null) {
                groups[i] = new Group();
                scene.addActor(groups[i]);
            }
            groups[i].setTouchable(Touchable.childrenOnly);
            groups[i].setTransform(false);
        }
        // Passing the child count as the z-index puts the dialogs group last, so dialogs draw and
        // receive touches above every other group.
        dialogsGroup = findActor("dialogs");
        dialogsGroup.setZIndex(scene.getChildren().size);
        dialogsGroup.setTouchable(Touchable.childrenOnly);

        // layout() moves dialogsGroup, so it must run after dialogsGroup is assigned.
        layout();
        Actor coinFont = findActor("coin_font");
        if (coinFont != null)
            coinLabel = (Label) coinFont;
        Actor starFont = findActor("star_font");
        if (starFont != null) {
            starLabel = (Label)starFont;
        }
    }


   /**
    * 返回键处理及调试快捷键
    */
   protected void initDebug() {
       // ESC and Android BACK call back(); the other keys are debug shortcuts, active only in
       // debug builds or on desktop.
       InputAdapter key = new InputAdapter() {
           @Override
           public boolean keyUp(int keycode) {
               if (keycode == Input.Keys.ESCAPE || keycode ==Input.Keys.BACK)
                   back();
               if (Configuration.debug ||Gdx.app.getType() == Application.ApplicationType.Desktop) {
                   if (keycode == Input.Keys.P) {
                       // The level picture is taken in a posted runnable, so it runs after the
                       // current input event is handled.
                       Gdx.app.postRunnable(new Runnable() {
                           @Override
                           public void run() {
                               MScreenUtil.createLevelPic(game);
                           }
                       });
                   } else if (keycode == Input.Keys.R) {
                       Configuration.resetData();
                   } else if (keycode == Input.Keys.UP) {
                       Configuration.settingData.addCoin(1000);
                       update();
                   } else if (keycode == Input.Keys.NUM_1) {
                       Log.log("BaseScreen", "initDebug-------->setBallDeadLine()");
                       Configuration.settingData.setBallDeadline(2);
                   } else if (keycode == Input.Keys.NUM_2) {
                       Log.log("BaseScreen", "initDebug-------->setZombieDeadLine()");
                       Configuration.settingData.setZombieDeadline(2);
                   } else if (keycode == Input.Keys.NUM_3) {
                       Log.log("BaseScreen", "initDebug-------->setPenDeadLine()");
                       Configuration.settingData.setPenDeadline(2);
                   }
               }
               // InputAdapter.keyDown returns false, so the key is never consumed and later
               // processors still receive it.
               return super.keyDown(keycode);
           }
       };
       HelloZombieGame.addInputProcessor(key);
    }


    /**
     * Nothing is parsed for "load"; scene keeps its previous value, and a parse failure is only
     * printed.
     */
    private void newScene() {
        if (!TAG.equals("load"))
            try {
                scene = parseScene("ui/" + TAG + ".json");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Resetting the game's state to 0 keeps an earlier ad result from being applied to the new
     * action.
     */
    public void setPendingAction(PendingAction action) {
        pendingAction = action;
        game.setPendingActionState(0);
    }

    /**
	 * PAD界面加载时的布局
	 */
	public void layout(){
        // Layouts are designed for a height of 800. On a taller stage the bg is stretched, the top
        // group is raised by the extra height, and the center and dialog groups by half of it; at
        // 1000, top moves to 200 and center to 100.
        float height = stage.getHeight();
		if(height<=800)
			return;
		Actor bg = findActor("bg");
		bg.setHeight(height+2);
		groups[TOP].setY(height - 800);
		groups[CENTER].setY((height - 800)/2);
        dialogsGroup.setY((height - 800)/2);

	}
    /**
     * 更新界面UI，UI里的显示文字等的更新等放在这里，包括对话框的update()方法也在这里调用。
     */
	public void update(){
        Log.log("BaseScreen()", "update() --->"+getClass());
        // A reported ad outcome is handled before the dialogs refresh: 1 means done, -1 means
        // failed, and 0 means nothing is pending.
        if (game.getPendingActionState() == 1) {
            handlePendingAction(true);
        } else if (game.getPendingActionState() == -1) {
            handlePendingAction(false);
        }
        for (BaseDialog dialog : dialogs) {
			dialog.update();
		}

        if (coinLabel !=null)
            coinLabel.setText(Configuration.numFormat.format(Configuration.settingData.getCoin()));
        if (starLabel != null) {
            // The total is shown against 30 stars for each chapter of both chapter sets.
            starLabel.setText(Configuration.settingData.getStarTotal()+"/"+(Constant.CHAPTER_NUN + Constant.HAPPY_GLASS_CHAPTER_NUN)*30);
        }
    }
    @Override
    public void dispose(){
        // Nulling the stage makes the null checks in render() skip drawing after disposal.
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    @Override
	public void render(float delta) {
        if (stage != null)
		    stage.act();
        if (stage != null)
		    stage.draw();

        // stateTime uses Gdx's frame delta rather than the delta argument, and stops while paused.
        if(!screenPaused) stateTime += Gdx.graphics.getDeltaTime();
        logTime++;
        // Roughly every 600 frames the state is logged; the log call itself also calls
        // assetManager.update(), which advances loading.
        if (logTime > 600) {
            Gdx.app.log("BaseScreen", "render()----> stateTime = "+ stateTime+"  state = "+state+"  assetManager update "+ Assets.instance.assetManager.update());
            logTime = 0;
        }
        // Leaving needs the end state, all queued assets loaded (each update(10) call works for up
        // to about 10 ms), and the fade-out finished. Setting the state to out first ensures out()
        // runs only once.
        if (state == ScreenState.end && Assets.instance.assetManager.update(10) && stateTime > outTime + 0.02f) {
            state = ScreenState.out;
            out();
        }
        if (state == ScreenState.show && stateTime > inTime + 0.02f) {
            start();
        }

        checkBannerTime ++;
        if (state == ScreenState.start && checkBannerTime > 10) {
            checkBannerTime = 0;
        }
        // banner_time accumulates the frame delta even while the screen is paused.
        Configuration.banner_time += delta;
  	}

    /**
	 * 添加相关UI组件监听事件
	 */
    protected void initButtons() {

        // "money" opens the coin dialog on touch down; "btn_back" calls back() on touch up through
        // the sound listener.
        Actor btn = findActor("money", Touchable.enabled);
		if(btn!=null)
		btn.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
									 int pointer, int button) {
				showCoinDialog();
                return super.touchDown(event, x, y, pointer, button);
            }
		});
			btn = findActor("btn_back", Touchable.enabled);
		if(btn!=null)
		btn.addListener(new SoundButtonListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				back();
			}
		});

	}

    /**
     * 对话框展现方法。
     * <br>
     *    该方法直接打开对话框，并返回创建的对话框实例
     *
     * @param attribute 对话框对应的json配置文件
     * @param baseDialogClass 对应的对话框的类
     */
    public BaseDialog showDialog(String attribute, Class<? extends BaseDialog> baseDialogClass) {
        return showDialog(attribute, baseDialogClass, null);
    }

     /**
     * 对话框展现方法。
     * <br>
     *    该方法直接打开对话框，并返回创建的对话框实例
     *
     * @param attribute 对话框对应的json配置文件
     * @param baseDialogClass 对应的对话框的类
     * @param listener 对话框监听（未使用）
   */
    public BaseDialog showDialog(String attribute, Class<? extends BaseDialog> baseDialogClass, BaseDialog.DialogListener listener) {
        // The dialog class needs a public no-arg constructor; if anything in the sequence throws,
        // the trace is printed and null is returned.
        BaseDialog returnDialog;
        try {
            returnDialog = baseDialogClass.newInstance();
            Group scene = parseScene(attribute);
            returnDialog.load(scene);
            returnDialog.setBaseListener(getBaseDialogListener());
            // The dialog is pushed before it is shown, so back() and update() already see it as
            // the top dialog.
            dialogs.push(returnDialog);
            returnDialog.show(dialogsGroup);
            returnDialog.update();
        } catch (Exception e) {
            e.printStackTrace();
            returnDialog = null;
        }
        return returnDialog;
    }

    /**
     * 对话框移除方法。
     */
    protected void removeDialog() {
        // Only the top dialog is popped, and an empty stack is ignored; update() then refreshes
        // the remaining dialogs and the labels.
        if (!dialogs.empty()) {
            dialogs.pop();
            update();
        }
    }

    /**
     * Routes dialog events back to this screen: close pops the stack, update refreshes, screenEnd
     * starts the transition, and showDialog opens a nested dialog on the same stack.
     */
    private BaseDialog.DialogListener getBaseDialogListener() {
        return new BaseDialog.DialogAdapter() {
            @Override
            public void close() {
                removeDialog();
            }

            @Override
            public void update(boolean removed) {
                BaseScreen.this.update();
            }

            @Override
            public void screenEnd(Class screen) {
                super.screenEnd(screen);
                end(screen);
            }

            @Override
            public void showDialog(String attribute, Class<? extends BaseDialog> baseDialogClass) {
                super.showDialog(attribute, baseDialogClass);
                BaseScreen.this.showDialog(attribute, baseDialogClass);
            }
        };
    }

    public HelloZombieGame getGame() {
        return game;
    }

    /**
     * 系统返回键传递到当前对话框的点回关闭按钮。
     */
    protected boolean back() {
		// Returns false when it closed the top dialog and true when no dialog is open.
		if (dialogs.size() > 0) {
			BaseDialog dialog = dialogs.peek();
			if (dialog != null){
				dialog.close();
				return false;
			}
		}
		return true;
	}

    @Override
	public void resize(int width, int height) {
        stage.getViewport().update(width, height);
	}
    @Override
	public void hide() {
	}

    @Override
	public void pause() {
        // Freezing stateTime keeps the fade timers from running out while the app is in the
        // background.
        screenPaused = true;
	}

    @Override
	public void resume() {
		// Calling update() on resume applies an ad result the game reported while the app was
		// paused.
		update();
        screenPaused = false;
	}

    protected void out() {
        Log.log("BaseScreen", "out() ---> "+pendingScreen);
        // Only these six classes produce a new screen; for any other class no screen is set, but
        // this one is still disposed.
        if (pendingScreen == MenuScreen.class) {
            game.setScreen(new MenuScreen(game));
        } else if (pendingScreen == GameScreen.class) {
            game.setScreen(new GameScreen(game));
        } else if (pendingScreen == ChapterScreen.class) {
            game.setScreen(new ChapterScreen(game));
        } else if (pendingScreen == LevelScreen.class){
            game.setScreen(new LevelScreen(game));
        } else if (pendingScreen == ChallengeScreen.class) {
            game.setScreen(new ChallengeScreen(game));
        }  else if (pendingScreen == StoreScreen.class) {
            game.setScreen(new StoreScreen(game));
        }
        dispose();
    }

    /**
     * Atlases are queued while fading out, so render()'s wait on the asset manager also covers
     * them.
     */
    private void loadResource() {
        if (pendingScreen == ChapterScreen.class) {
            Assets.instance.loadChaptersAtlas();
        } else if (pendingScreen == LevelScreen.class) {
            Assets.instance.loadLevelAtlas(GameInfo.chapter);
        }
    }

    public void end(Class screen) {
        // Repeated calls during the same exit and null targets are ignored, so the first target
        // wins.
        if (state != ScreenState.end && screen!=null) {
            Log.log("BaseScreen", "end()----> "+screen);
            stateTime = 0;
            pendingScreen = screen;
            state = ScreenState.end;
            // Clearing the input processors blocks taps and keys for the whole fade-out.
            HelloZombieGame.clearInputProcessor();
            layer.setColor(0, 0, 0, 0);
            stage.addActor(layer);
            // Leftover actions from the fade-in are cleared so they cannot undo the fade to black.
            layer.getActions().clear();
            layer.addAction(Actions.sequence(Actions.fadeIn(outTime)));
            loadResource();
            checkLimitBall();
        }
    }

    /**
     * If the selected ball is not permanently unlocked and its deadline is at or before now
     * (needtime - now < 1), the selection reverts to ball 1.
     */
    private void checkLimitBall() {
        int ballId = Configuration.settingData.getBallId();
        if (!Configuration.settingData.isGoodUnlocked(ballId, 1)) {
            long needtime = Configuration.settingData.getBallDeadlineTime(ballId);
            long now = System.currentTimeMillis();
            if (needtime - now < 1) {
                Configuration.settingData.setBallId(1);
            }
        }
    }

	/**
	 * 显示金币对话框
	 */
    public void showCoinDialog() {
        // Watching a video from the coin dialog grants 200 coins through the ADD_COIN path.
        CoinDialog dialog = (CoinDialog) showDialog("ui/dialogs/coin.json", CoinDialog.class);
        dialog.setCoinDialogListener(new CoinDialog.CoinDialogListener() {
            @Override
            public void playVideoAds() {
                setPendingAction(PendingAction.ADD_COIN);
                pendingValue = 200;
                HelloZombieGame.launcherListener.playUnityAds();
            }
        });
    }


	@SuppressWarnings("deprecation")
    public Group parseScene(String attribute) {
        // Parses a CocoStudio json into a Group through the deprecated CCScene API, using the
        // game's editor.
        return CCScene.parse(game.getCocoStudioUIEditor(), attribute);
	}


    /**
     * When done is false the action is reset to NONE before the switch, so it falls to default and a
     * failed or skipped ad grants nothing. Each handled case also resets to NONE, which sets the
     * game's state back to 0 so the reward is applied once.
     */
    public void handlePendingAction(boolean done) {
        Log.log("BaseScreen", "handle pending action :"+pendingAction +"   done ---> "+ done);
        if (!done) {
            setPendingAction(PendingAction.NONE);
        }
        Log.log("BaseScreen", "handle pending action :"+pendingAction +"   done ---> "+ done);
        switch (pendingAction) {
        case ADD_COIN:
            coinGot();
            break;
        case REVIVE:
            revive();
            break;
        case SUCCESS_COIN:
            successCoinGot();
            break;
        case UNLOCK_LEVEL:
            unlockLevel();
            break;
        case BALL_UNLOCK:
            unlockBall();
            break;
        case LIMIT_GOODS:
            limitGoods();
            break;
        default:
            break;
        }
    }

    /**
     * The action is reset first, but pendingValue still holds the goods id passed on here.
     */
    protected void limitGoods() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Skin_Limit_Time");
        limitGoods(pendingValue, false);
    }

    protected void limitGoods(int id, boolean end) {
        // Ids map to three kinds: up to 100 is a pen id; 101 to 1000 is a ball, so 105 becomes
        // ball 5; above 1000 is a zombie, so 1003 becomes zombie 3. Ids of 0 or below also take
        // the pen branch.
        if (id <= 100) {
            Configuration.settingData.setPenDeadline(id);
        } else if (id > 100 && id <= 1000 ) {
            Configuration.settingData.setBallDeadline(id-100);
        } else {
            Configuration.settingData.setZombieDeadline(id-1000);
        }
        LimitGoodsDialog dialog = (LimitGoodsDialog) showDialog("ui/dialogs/banner_unlock_time_limited_skin.json", LimitGoodsDialog.class);
        dialog.setData(id);
    }

    private void unlockLevel() {
        // The value is split into two parts, so 312 gives 3 and 12 for both the analytics event
        // and unlockLevel.
        FlurryUtils.Level_Unlock(pendingValue / 100, pendingValue % 100);
        setPendingAction(PendingAction.NONE);
        System.out.println("unlock " + pendingValue / 100 + "  "+pendingValue%100);
        Configuration.settingData.unlockLevel(pendingValue / 100, pendingValue % 100 , GameInfo.type);
    }

    private void successCoinGot() {
        FlurryUtils.Ads_Reward("Coin");
        setPendingAction(PendingAction.NONE);
        Log.log("BaseScreen", "coin got !!!");
        // Every SuccessDialog on the stack gets its extra coins, not just the top one.
        for (BaseDialog dialog : dialogs) {
            if (dialog instanceof SuccessDialog) {
                ((SuccessDialog)dialog).extraCoinGot();
            }
        }
    }

    protected void coinGot() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Coin");
        coinGot(pendingValue, false);
    }

    /**
     * Coins are added at once and the fly animation is only visual: after 1.7 s the layer fades
     * for 0.3 s, removes the animation and then removes itself.
     */
    protected CommonAnimation coinGot(int value, boolean ordinary) {
        Log.log("BaseScreen", "coin got !!!");
        Configuration.settingData.addCoin(value);
        final CommonAnimation anim  = new CommonAnimation("animations/jinbi_fly.skel", 0.5f);
        Actor layer = LayerUtils.createLayer();
        dialogsGroup.addActor(layer);
        layer.addAction(Actions.sequence(Actions.delay(1.7f), Actions.fadeOut(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                anim.remove();
            }
        }), Actions.removeActor()));
        anim.getState().setTimeScale(1);
        // The vertical offset centers the 800-high design on a taller screen, matching layout().
        anim.setPosition(0, (Configuration.height-800)/2);
        anim.getState().setAnimation(0, "animation", false);
        dialogsGroup.addActor(anim);
        return anim;
    }

    private void revive() {
        setPendingAction(PendingAction.NONE);
        // Reviving adds a life and then restarts GameScreen through the normal fade-out.
        GameInfo.life++;
        end(GameScreen.class);
    }

    public void showMessage(String msg) {
        // The text doubles as the group's name, so an identical message is not stacked while one
        // is still visible; each message disappears after 2 s plus a 0.3 s fade.
        Actor temp = dialogsGroup.findActor(msg);
        if (temp == null) {
            Group msgGroup = parseScene("ui/objects/text_hint.json");
            msgGroup.setY(400);
            Label message = msgGroup.findActor("hint_label");
            float x = message.getX(Align.center);
            // The center x is captured before resizing, so the label keeps its center while it
            // widens to 360 and wraps.
            message.setWidth(360);
            message.setX(x, Align.center);
            message.setWrap(true);
            message.setText(msg);
            msgGroup.setName(msg);
            dialogsGroup.addActor(msgGroup);
            msgGroup.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.3f), Actions.removeActor()));
        }
    }

    private void unlockBall() {
        FlurryUtils.Ads_Reward("Skin_Discount");
        setPendingAction(PendingAction.NONE);
        // pendingValue holds id*100000+cost, so 300450 gives ball 3 at cost 450; an id outside
        // 1..ballNum is replaced by checkDiscountBallId(0.75f).
        int id = pendingValue/100000;
        int ballNum = Assets.instance.getGoodsNum(1);
        int cost = pendingValue%100000;
        if (id <= 0 || id > ballNum) {
            id = Configuration.checkDiscountBallId(0.75f);
        }
        Configuration.settingData.cost(cost);
        UnlockBallDialog dialog = (UnlockBallDialog) showDialog("ui/dialogs/star_unlock_time_limited_skin.json", UnlockBallDialog.class);
        dialog.setData(id);
        Log.log("BaseScreen", "unlockBall()-----> "+id);
    }

    public static boolean showFullScreenAd(float leftTime, FullScreenListener listener) {
        boolean showAd = false;
        // A full-screen ad shows only after level 8 of chapter 1 or in any later chapter, when
        // full_screen_time is at least 40 and an ad is ready; showing one resets that timer.
        if ((GameInfo.id > 8 || GameInfo.chapter != 1) && !(Configuration.full_screen_time < 40) && HelloZombieGame.launcherListener.isFullScreenAdReady()) {
            HelloZombieGame.launcherListener.showInterstitial(leftTime, listener);
            Configuration.resetFullScreenTime();
            showAd = true;
        }
        return showAd;
    }

    public PendingAction getPendingAction() {
        return pendingAction;
    }

    /**
     * render() uses show, start, end and out; nothing in this class sets dark.
     */
    public enum ScreenState {
        show, start, end, dark, out;
    }

    /**
     * handlePendingAction handles six of these (ADD_COIN, REVIVE, SUCCESS_COIN, UNLOCK_LEVEL,
     * BALL_UNLOCK, LIMIT_GOODS); the rest fall to its default branch.
     */
    public enum PendingAction {
        NONE, ADD_COIN, HINT, RESTART, CLEAR, BALL_UNLOCK, REVIVE, SUCCESS_COIN, UNLOCK_LEVEL, LIMIT_GOODS, SUCCESS_BONUS, SECOND_BONUS,
    }
}
