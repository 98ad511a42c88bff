/*
 * Holds process-wide game state in static fields: device capability flags, ad timers and the saved
 * SettingData record. prepare must run before anything reads settingData or calls saveData. It
 * opens the "game_data" preferences, clears ad state and loads the record, then stamps times,
 * repairs level unlocks and writes the version. saveData writes the record back Base64-encoded.
 * The other public methods read settingData together with Assets.instance to decide on a rating
 * prompt or which locked goods to offer, and return -1 when nothing qualifies.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.utils.Log;

import java.text.DecimalFormat;
import java.util.Date;

public class Configuration {
	
	public static boolean unlock=false;
	public static boolean box2dDebug = false;
	public static boolean debug=false;
	public static boolean videoAdReady=false;
	public static boolean poor = false;
	public static String device_name = "";
	public static int versionCode;


	public static int screen_width = 480;
	public static int screen_height = 800;
	public static int width;
	public static int height;
	public static int numSamples = 4;
	public static int APILevel = 19;
	public static int availableMem;
	public static boolean effectiveBoot;
	public static boolean effectiveBootRate;
	//插屏广告重试次数
	public static int retry_times_full_screen;

	public static BannerState banner_state = BannerState.none;
	//插屏广告timer//横幅广告的显示时间
	public static float full_screen_time, banner_time;
	public static int[] bannerVideoInt = null;

	public static DecimalFormat numFormat = new DecimalFormat("#,###");
	public static SettingData settingData;
	public enum BannerState{
		none,ad,video
	}

	public static void init_device() {
		// Either dimension below 480x800, or an area below 384000 pixels (480*800), marks the
		// device as poor, as do the two named models.
		poor = screen_width < 480 || screen_height <800 || screen_width * screen_height < 384000 || "DROID X2".equals(device_name) || "MT25i".equals(device_name);
	}

	private static Preferences preferences;
	public static void prepare(){
		// A versionCode of 0 means the platform set none; it falls back to 5 and is later written
		// into settingData.
		if(versionCode==0){
			versionCode=5;
		}
		preferences=Gdx.app.getPreferences("game_data");


		// Without a GL ES 2.0 context the device is treated as poor whatever its screen size.
		if (Gdx.gl20 == null) {
			poor = true;
		}

		reset();

		loadSettingData();
	}

	public static void reset() {
		banner_time = 0;
		banner_state = BannerState.none;
		resetFullScreenTime();
		effectiveBootRate=false;
	}

	public static void resetFullScreenTime() {
		full_screen_time = 0;
		retry_times_full_screen = 0;
	}

	private static void loadSettingData(){
		// An empty string means nothing was saved, so settingData stays null and is replaced by
		// fresh defaults below.
		String data = preferences.getString("setting_data","");
		if(!"".equals(data)){
			try{
				String data2=Base64Coder.decodeString(data);
				settingData = HelloZombieGame.getJson().fromJson(SettingData.class,data2);
				// Any record that loads counts as a returning player, so firstPlay stays true only
				// in a newly built SettingData.
				if (settingData.isFirstPlay()){
					settingData.setFirstPlay(false);
				}
			}catch (Exception e){
				e.printStackTrace();
				//旧数据可能未经Base64编码，按原文解析
				try{
					settingData = HelloZombieGame.getJson().fromJson(SettingData.class,data);
					if (settingData.isFirstPlay()){
						settingData.setFirstPlay(false);
					}
				}catch (Exception e2){
					e2.printStackTrace();
				}
			}
		}
		// Reached with null when there was no saved data or when both the Base64 and the plain
		// JSON parses failed.
		if(settingData==null){
			settingData=new SettingData();
		}
		initSettingData();//记录时间，检查关卡数据，写入版本
	}

	private static void initSettingData(){
		// -1 marks an unset install time, so only the first launch with this record stamps it.
		if(settingData.getInstall_time()==-1){
			settingData.setInstall_time(System.currentTimeMillis());
		}
		// The previous launch's timestamp is read before being overwritten with now; -1 means
		// there was no earlier launch.
		long time1 = settingData.getGame_time();
		long time2 = System.currentTimeMillis();
		settingData.setGame_time(time2);
		if(time1!=-1){
			Date date1 = new Date(time1);
			Date date2 = new Date(time2);
			// Compares the calendar day in the default time zone; a differing day resets the
			// per-day boot count.
			if(date1.getDate()!=date2.getDate()||date1.getMonth()!=date2.getMonth()||date1.getYear()!=date2.getYear()){
				settingData.resetEffectiveBootTimesPerDay();
			}
		}
		//check level data
		checkLevelData();
		settingData.setVersionCode(versionCode);

		checkSettingDataZombie();
	}

	private static void checkLevelData(){

		Log.log("Configuration", "version5");
		int cpt = settingData.getUnlockChapter();
		int lv = settingData.getUnlockLevel();
		boolean[][] levels = settingData.getLevels();
		// When the level table is missing or the recorded unlock point is not marked, every level
		// from chapter 1 level 1 up to (cpt, lv) is unlocked again at ten levels per chapter; with
		// cpt=2 and lv=3 that is 1-1 to 1-10, then 2-1 to 2-3.
		if (levels== null || !levels[cpt][lv]) {
			for(int c = 1; c <= cpt; c++){
				for (int l = 1; l <= 10; l++) {
					settingData.unlockLevel(c,l,0);
					if(c==cpt && l==lv){
						break;
					}
				}
			}
		}
	}

	private static void checkSettingDataZombie(){
		//确保第1只僵尸已解锁
		if(!settingData.isGoodUnlocked(1,2)){
			settingData.unlockGood(1,2);
		}
	}



	/**
	 * Uses the preferences opened by prepare, and does nothing while settingData is null.
	 */
	public static void saveData(){
		if(settingData!=null){
			String data = settingData.toString();
			if(data!=null){
				data=Base64Coder.encodeString(data);
				preferences.putString("setting_data", data);
				preferences.flush();
			}
		}
	}

	/**
	 * Replaces all progress with defaults and saves at once, without running initSettingData on
	 * the new record.
	 */
	public static void resetData(){
		settingData=new SettingData();
		saveData();
	}

	/**
	 * Returns true for at most one reason per call, and each reason index 0 to 3 is marked with
	 * rateShow so it fires only once; nothing fires once isRate is set. Reason 2 is also limited
	 * to once per launch by effectiveBootRate, which reset clears.
	 */
	public static boolean isShowRate(){
		if(!settingData.isRate()){
			if(!settingData.isRateShow(0)){
				float time = (settingData.getGame_time()-settingData.getInstall_time())/(3600*1000f);//小时
				int level = (GameInfo.chapter-1)*10+GameInfo.id;//游戏到达的总关数
				// Level counts ten per chapter, so chapter 4 level 1 gives 31; time runs from
				// install to the start of this launch.
				if(GameInfo.star == 3 && level>=31 && time<=24 && GameInfo.type == 0){
					settingData.rateShow(0);
					return true;
				}
			}
			if(!settingData.isRateShow(1) && isGood4Unlocked() && GameInfo.star == 3){
				settingData.rateShow(1);
				return true;
			}else if(!settingData.isRateShow(2) && !effectiveBootRate && GameInfo.star == 3 && settingData.getEffectiveBootTimesPerDay()>=5){//有效启动达到5次
				effectiveBootRate = true;
				settingData.rateShow(2);
				return true;
			}else if(!settingData.isRateShow(3) && settingData.getHardLevelPassNum()>=5 && GameInfo.star == 3){
				settingData.rateShow(3);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first locked ball, in id order, whose condition is not 1 and whose price times
	 * discount fits the coins; at 0.85 a 1000-coin ball needs 850 coins.
	 */
	public static int checkDiscountBallId(float discount){
		int ballNum = Assets.instance.getGoodsNum(1);

		for (int i = 1; i <= ballNum; i++) {
			if(!settingData.isGoodUnlocked(i, 1)){
				GoodData goodData = Assets.instance.getGoodData(i,1);
				if(goodData.getCondition()!=1 && goodData.getCoin()*discount<=settingData.getCoin()){
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Gathers every locked good whose deadline has passed and encodes its category in the id: pens
	 * as i, balls as i+100 and zombies as i+1000, so ball 3 is 103. One is picked at random.
	 */
	public static int checkLimitId(){
		int penNum = Assets.instance.getGoodsNum(0);
		int ballNum = Assets.instance.getGoodsNum(1);
		int zombieNum = Assets.instance.getGoodsNum(2);

		long time = System.currentTimeMillis();

		Array<Integer> temp = new Array<Integer>();
		for (int i = 1; i <= penNum; i++) {
			if(!settingData.isGoodUnlocked(i, 0) && time>=settingData.getPenDeadlineTime(i)){
				temp.add(i);
			}
		}
		for (int i = 1; i <= ballNum; i++) {
			if(!settingData.isGoodUnlocked(i, 1) && time>=settingData.getBallDeadlineTime(i)){
				temp.add(i+100);
			}
		}
		for (int i = 1; i <= zombieNum; i++) {
			if(!settingData.isGoodUnlocked(i, 2) && time>=settingData.getZombieDeadlineTime(i)){
				temp.add(i+1000);
			}
		}
		int id = -1;
		if(temp.size>0){
			id = temp.random();
		}
		return id;
	}

	/**
	 * Pen-only version of checkLimitId, so the ids match its pen range.
	 */
	public static int checkLimitPenId(){
		int penNum = Assets.instance.getGoodsNum(0);

		long time = System.currentTimeMillis();

		Array<Integer> temp = new Array<Integer>();
		for (int i = 1; i <= penNum; i++) {
			if(!settingData.isGoodUnlocked(i, 0) && time>=settingData.getPenDeadlineTime(i)){
				temp.add(i);
			}
		}

		int id = -1;
		if(temp.size>0){
			id = temp.random();
		}
		return id;
	}

	/**
	 * Ball-only version; it keeps the +100 offset, so results are at least 101.
	 */
	public static int checkLimitBallId(){
		int ballNum = Assets.instance.getGoodsNum(1);

		long time = System.currentTimeMillis();

		Array<Integer> temp = new Array<Integer>();
		for (int i = 1; i <= ballNum; i++) {
			if(!settingData.isGoodUnlocked(i, 1) && time>=settingData.getBallDeadlineTime(i)){
				temp.add(i+100);
			}
		}
		int id = -1;
		if(temp.size>0){
			id = temp.random();
		}
		return id;
	}

	/**
	 * Zombie-only version; it keeps the +1000 offset.
	 */
	public static int checkLimitZombieId(){
		int zombieNum = Assets.instance.getGoodsNum(2);

		long time = System.currentTimeMillis();

		Array<Integer> temp = new Array<Integer>();
		for (int i = 1; i <= zombieNum; i++) {
			if(!settingData.isGoodUnlocked(i, 2) && time>=settingData.getZombieDeadlineTime(i)){
				temp.add(i+1000);
			}
		}
		int id = -1;
		if(temp.size>0){
			id = temp.random();
		}
		return id;
	}

	private static boolean isGood4Unlocked(){//判断ID大于等于4的球或笔中，是否有解锁了一个。
		int ballNum = Assets.instance.getGoodsNum(1);

		for (int i = 4; i <= ballNum; i++) {
			if(settingData.isGoodUnlocked(i, 1)){
				return true;
			}
		}

		int penNum = Assets.instance.getGoodsNum(0);

		for (int i = 4; i <= penNum; i++) {
			if(settingData.isGoodUnlocked(i, 0)){
				return true;
			}
		}


		return false;
	}
	
}
