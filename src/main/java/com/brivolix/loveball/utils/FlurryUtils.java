/*
 * Static helpers that turn game events into analytics calls on one registered FlurryListener. Each
 * public method picks an event name and a key and builds a label, and logFlurryEvent sends them as
 * a one-entry map of key to label. Nothing is sent off Android or before setListener, and such
 * events are dropped, not queued. Level events are grouped into 50-level event names by their
 * overall level number.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点数据
 * 
 */
public class FlurryUtils {
	/**
	 * Null until setListener is called. Events are dropped until then.
	 */
	private static FlurryListener listener;

	private static void logFlurryEvent(String KEY_TAG, String LABEL_TAG,
			String E_TAG) {
		// Both checks are needed: other platforms and a missing listener each drop the event
		// silently.
		if (Gdx.app.getType() == Application.ApplicationType.Android &&
				listener != null) {
			Map<String, String> params = new HashMap<String, String>(1);
			params.put(KEY_TAG, LABEL_TAG);
			listener.logEvent(E_TAG, params);
		}
	}

	public static void setListener(FlurryListener listener) {
		FlurryUtils.listener = listener;
	}

	/**
	 * Used by the ten level_ methods and Level_Unlock; KEY_TAG becomes the map key.
	 */
	private static void Level(String KEY_TAG, int chapter, int id) {
		String E_TAG;
		int chapterId = chapter;
		int levelId = id;

		// The overall level number counts 10 per chapter: chapter 6, level 3 gives 5×10+3 = 53,
		// which falls in Level_51-100.
		int totalLevelcur = (chapterId - 1) * 10 + levelId;

		// Totals of zero or below also land in the first bucket; anything above 350 is logged
		// under Level_Challenge.
		if (totalLevelcur <= 50) {
			E_TAG = "Level_1-50";// 1-50关
		} else if (totalLevelcur <= 100) {
			E_TAG = "Level_51-100";// 51-100关
		} else if (totalLevelcur <= 150) {
			E_TAG = "Level_101-150";// 101-150关
		} else if (totalLevelcur <= 200) {
			E_TAG = "Level_151-200";// 151-200关
		} else if (totalLevelcur <= 250) {
			E_TAG = "Level_201-250";// 201-250关
		} else if (totalLevelcur <= 300) {
			E_TAG = "Level_251-300";// 251-300关
		} else if (totalLevelcur <= 350) {
			E_TAG = "Level_301-350";// 301-350关
		} else {
			E_TAG = "Level_Challenge";// 挑战版
		}
		// The label is chapter and level joined by an underscore, such as "6_3", not the overall
		// number used for the bucket.
		logFlurryEvent(KEY_TAG, chapter + "_" + id, E_TAG);
	}

	// 广告
	private static void Ads(String KEY_TAG, String LABEL_TAG) {
		logFlurryEvent(KEY_TAG, LABEL_TAG, "Ads");
	}

	// 无限关
	private static void Challenge(String KEY_TAG, String LABEL_TAG) {
		logFlurryEvent(KEY_TAG, LABEL_TAG, "challenge");
	}

	// 皮肤
	private static void Skin(String KEY_TAG, String LABEL_TAG) {
		logFlurryEvent(KEY_TAG, LABEL_TAG, "Skin");
	}

	// 主菜单
	private static void Play(String KEY_TAG, String LABEL_TAG) {
		logFlurryEvent(KEY_TAG, LABEL_TAG, "Play");
	}

	// 事件
	private static void Event(String KEY_TAG, String LABEL_TAG) {
		logFlurryEvent(KEY_TAG, LABEL_TAG, "Event");
	}

	/*
	 * 以下所有消息是关卡相关
	 */
	public static void level_Start(int chapter, int id) {
		Level("level_Start", chapter, id);
	}

	public static void level_FirstWin(int chapter, int id) {
		Level("level_FirstWin", chapter, id);
	}

	public static void level_Win(int chapter, int id) {
		Level("level_Win", chapter, id);
	}

	public static void level_Fail(int chapter, int id) {
		Level("level_Fail", chapter, id);
	}

	public static void level_FirstRestart(int chapter, int id) {
		Level("level_FirstRestart", chapter, id);
	}

	public static void level_Restart(int chapter, int id) {
		Level("level_Restart", chapter, id);
	}

	public static void level_3Stars(int chapter, int id) {
		Level("level_3Stars", chapter, id);
	}

	public static void level_Skip(int chapter, int id) {
		Level("level_Skip", chapter, id);
	}

	public static void level_HintCoin(int chapter, int id) {
		Level("level_HintCoin", chapter, id);
	}

	public static void level_HintAD(int chapter, int id) {
		Level("level_HintAD", chapter, id);
	}

	/* Ads */
	public static void Ads_Interstitial(String location) {
		Ads("Ads_Interstitial", location);
	}

	public static void Ads_Reward(String location) {
		Ads("Ads_Reward", location);
	}

	public static void Ads_Banner(String location) {
		Ads("Ads_Banner", location);
	}

	/* enter_Play */
	public static void enter_PlayFirst(boolean firstInstall) {
		if (firstInstall) {
			Play("enter_Play", "firstEnter");
		} else {
			Play("enter_Play", "enter");
		}
	}

	/* Challenge */
	public static void Chanllenge_Start(int challenge, int id) {
		// The label is the two numbers joined by an underscore, as in the level events, but there
		// is no bucketing here.
		Challenge("Chanllenge_Start", challenge + "_" + id);
	}

	public static void Chanllenge_Win(int challenge, int id) {
		Challenge("Chanllenge_Win", challenge + "_" + id);
	}

	public static void Chanllenge_Eraser(int challenge, int id) {
		Challenge("Chanllenge_Eraser", challenge + "_" + id);
	}

	/* Skin */
	public static void Skin_Bomb(int id) {

		// The id is sent as the label text; the key names the kind of skin.
		Skin("Skin_Bomb", "" + id);
	}

	public static void Skin_Pen(int id) {
		Skin("Skin_Pen", "" + id);
	}

	public static void Skin_Zombie(int id) {
		Skin("Skin_Zombie", "" + id);
	}

	/* Event */
	public static void Event_CoinPush(String suc) {
		Event("Event_CoinPush", suc);
	}

	public static void Event_CoinClick(String suc) {
		Event("Event_CoinClick", suc);
	}

	public static void Event_BannerPush(String suc) {
		Event("Event_BannerPush", suc);
	}

	public static void Event_BannerClick(String suc) {
		Event("Event_BannerClick", suc);
	}

	public static void Level_Unlock(int chapter, int level) {
		// Unlocks use the same bucketing as the other level events, so the event name is a level
		// range and not "Level_Unlock", which becomes the key.
		Level("Level_Unlock", chapter, level);
	}

	public interface FlurryListener {
		/**
		 * The first argument receives the event name picked by the helpers, and the map always
		 * holds exactly one key.
		 */
		public void logEvent(String subChannelId, Map<String, String> params);
	}
}
