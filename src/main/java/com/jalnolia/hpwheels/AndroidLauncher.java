/*
 * Hosts the libGDX game in an Android activity and connects it to ads, analytics, reminders and
 * immersive full-screen mode. onCreate first measures the device into the static Configuration
 * fields, then builds the GL config from them, starts the game and registers this activity with
 * the ad helper. The game reaches ads and rating through the LauncherListener methods here. Ad
 * results come back through the DoodleAdsListener callbacks, which forward them to the game.
 * Lifecycle methods keep the ad helper, analytics sessions and scheduled reminders in step with
 * the activity.
 */
package com.jalnolia.hpwheels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DDHelper;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.vellalia.gamex.AdShow;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.LauncherListener;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.utils.FlurryUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AndroidLauncher extends AndroidApplication implements DoodleAdsListener, LauncherListener {

	/**
	 * Listener from the latest showInterstitial call; onInterstitialAdClosed notifies it and then
	 * clears it.
	 */
	private FullScreenListener fullScreenListener;
	protected HelloZombieGame game;
    /**
     * Key for the analytics session opened in onStart and closed in onStop.
     */
    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    @Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the config is built, because numSamples is read from Configuration on
		// the next lines.
		initDevice();
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.numSamples = Configuration.numSamples;
        game = new HelloZombieGame(this);
		// The static image helper is set before initialize hands the game to the backend.
		HelloZombieGame.imageUtil=new AndImage(this);
		initialize(game, config);
		
		// The result is only logged; nothing else reads it.
		checkDeviceHasNavigationBar(this);
		initImmersiveMode();

		// This activity is passed both as host and as the listener whose ad callbacks below
		// receive load, close and skip events.
		DoodleAds.onCreate(this, this);

        // Sends the game's analytics events to Flurry; any exception is printed and swallowed, so
        // a logging failure never reaches game code.
        FlurryUtils.setListener(new FlurryUtils.FlurryListener() {
            @Override
            public void logEvent(String name, Map<String, String> map) {
                try {
                    FlurryAgent.logEvent(name, map);
                    Log.i("FlurryAgent", name + " ----> " + map);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


    private void keyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                System.out.println("KeyHash: " + KeyHash);
                System.out.println("class name: "+this.getClass().getName());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, FLURRY_ID);
    }

    private void initDevice(){
		// 初始化手机宽高等
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Configuration.screen_width = displayMetrics.widthPixels;
		Configuration.screen_height = displayMetrics.heightPixels;
		Configuration.device_name = Build.MODEL;
		// Model MT25i gets 0 samples and every other model gets 4. The poor-device step below only
		// lowers 4, so this model stays at 0.
		if ("MT25i".equals(Configuration.device_name))
			Configuration.numSamples = 0;
		else
			Configuration.numSamples = 4;

		// 手机性能
		ActivityManager am = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		// availMem is in bytes and is divided by one million, so 1,500,000,000 bytes is stored as
		// 1500.
		Configuration.availableMem = (int) (outInfo.availMem / 1000000f);
		Configuration.APILevel = Build.VERSION.SDK_INT;
		Log.i("DeviceInfo:","availableMem : "+Configuration.availableMem+"  APILevel : "+Configuration.APILevel );
		
		// The poor flag is read only after this call, once memory and API level are stored.
		Configuration.init_device();
		
		if(Configuration.poor && Configuration.numSamples == 4){
			Configuration.numSamples = 2;
		}

		// versionCode is stored last, after the rendering settings, and is only logged here.
		Configuration.versionCode = APKVersionCodeUtils.getVersionCode(this);
		
		Log.i("AndroidLauncher", "device name: "+ Configuration.device_name +"  width " + Configuration.screen_width +
				"  height: " + Configuration.screen_height +"  VersionCode: "+Configuration.versionCode);
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Regaining focus re-applies the immersive flags, since the system can show its bars
			// again while the window is unfocused.
			enterImmersiveMode();
		}
		// Audio is told about every focus change, gained or lost.
		AudioProcess.setOnFocus(hasFocus);
		Log.i("onFucusChanged", "" + hasFocus);
		System.out.println("onFucusChanged" + hasFocus);
	}
	
	@Override
	protected void onResume() {
		Log.i("AndroidLauncher", "onResume()");
		super.onResume();
		// Forwarded to the ad helper on each resume, matching the onPause and onDestroy calls
		// below.
		DoodleAds.onResume();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                AppEventsLogger.activateApp(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
	protected void onPause() {
		Log.i("AndroidLauncher", "onPause()");
		super.onPause();
		DoodleAds.onPause();
        //设置通知并设置提示的时间间隔
        if (Configuration.settingData!=null && Configuration.settingData.isNotification()){
          NotificationUtil.cancelAll(this);
          NotificationUtil.add(this);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                AppEventsLogger.deactivateApp(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@SuppressLint("NewApi")
	private void initImmersiveMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View.OnSystemUiVisibilityChangeListener listener = new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// When the fullscreen flag is cleared, for example because the user swiped the
					// bars in, the flags are applied again.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						enterImmersiveMode();
					}
				}
			};
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(listener);
			enterImmersiveMode();
		}
	}

	@SuppressLint("NewApi")
	private void enterImmersiveMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// STICKY lets a swipe show the bars for a moment without clearing the flags. The
			// LAYOUT flags keep the content laid out as if the bars were hidden.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoodleAds.onDestroy();
		// Ends the process after the ad helper is torn down, so a later launch starts with fresh
		// static Configuration values.
		System.exit(0);
	}

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public void checkDeviceHasNavigationBar(Context context){
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		// getIdentifier returns 0 when the resource is absent, so the value is read only for a
		// positive id.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// Reads a system property by reflection. "1" forces no navigation bar, "0" forces one,
			// and any other value or a reflection failure keeps the resource value.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
		}
		Log.i("Device","hasNavigationBar: "+hasNavigationBar);
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		// A single banner entry; showBanner does nothing, and only isBannerReady asks the helper
		// about banners.
		return new BannerConfig[]{ new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_UNIT_ID" , true , BannerSize.BANNER ) };
	}

	@Override
	public void playUnityAds() {
		AdShow.showVideoAd();
		// Cleared as soon as a video is requested. The game is told about the next ready video
		// through unityAdReady in onVideoAdsReady.
		Configuration.videoAdReady = false;
		Gdx.app.log("AndroidLauncher", "playUnityAds");

		// The pending action is granted by onVideoAdsClosed once the video has been watched, and
		// denied by onVideoAdsSkipped.
	}

	@Override
	public void buy(int i) {

	}


	@Override
	public void onVideoAdsReady(AdsType adsVideoType) {
		try{
			// Passes the helper's current readiness rather than a fixed true. Exceptions from the
			// game are printed and swallowed.
			game.unityAdReady(DoodleAds.isVideoAdsReady());
		}catch (Exception e){
			e.printStackTrace();
		}

		System.out.println("Ads load success!!!!!!!!!!!!!!!!!!!!!!!!");

		Gdx.app.log("AndroidLauncher", "onVideoAdsReady : " + adsVideoType);
	}

	@Override
	public void onVideoAdsClosed(AdsType adsVideoType) {
		Gdx.app.log("AndroidLauncher", "onVideoAdsClosed()");
		game.handlePendingAction(true);
	}

	@Override
	public void onVideoAdsSkipped(AdsType adsVideoType) {
		Gdx.app.log("AndroidLauncher", "onVideoAdsSkipped()");
		game.handlePendingAction(false);
	}

	@Override
	public boolean isVideoAdReady() {
		return DoodleAds.isVideoAdsReady();
	}

	@Override
	public void showInterstitial(float delaySeconds, FullScreenListener listener) {
        try {
            Log.i("AndroidLauncher", "show fullscreen ads");
            // delaySeconds only changes the log output; no delay is applied.
            if (delaySeconds == 0){
                Log.i("AndroidLauncher", "show no delay fullscreen ads");
            }

            // isFullScreenAdReady returns true, so each call stores the listener and calls
            // adClosed at once. "Ready" and "All" are then both logged.
            if (isFullScreenAdReady()){
                FlurryUtils.Ads_Interstitial("Ready");
                fullScreenListener = listener;
                fullScreenListener.adClosed();
            }

            // Logged on every call, ready or not, and after "Ready" when both are logged.
            FlurryUtils.Ads_Interstitial("All");
            } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Override
    public boolean isFullScreenAdReady() {
        return true;
    }

    @Override
	public void showBanner(boolean show) {
	}

	/**
	 * Not an interface override; it asks the ad helper whether a banner has loaded.
	 */
	public boolean isBannerReady(){
		return DoodleAds.isBannerLoaded();
	}

	@Override
	public void onInterstitialAdLoaded() {

	}

	@Override
	public void onInterstitialAdClosed() {
		Gdx.app.log("AndroidLauncher", "onInterstitialAdClosed()");
		if (fullScreenListener != null) {
			fullScreenListener.adClosed();
		}
		// Cleared after notifying, so this callback informs a stored listener at most once.
		fullScreenListener = null;
	}

	@Override
	public void rate() {
		try {
			DDHelper.rating(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		// Ten interstitial entries over four networks, given to the helper in this order.
		return new DAdsConfig[]{
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1"),
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "full_1"),
				new DAdsConfig(AdsType.IronSource, "YOUR_IRONSOURCE_APP_KEY", "0"),

				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2"),
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "full_2"),
				new DAdsConfig(AdsType.IronSource, "YOUR_IRONSOURCE_APP_KEY", "1278753"),

				new DAdsConfig(AdsType.Vungle, "YOUR_VUNGLE_APP_ID", "DEFAULT-1655378"),
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "full_3"),
				new DAdsConfig(AdsType.IronSource, "YOUR_IRONSOURCE_APP_KEY", "1278755"),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_3")};
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		// Nine rewarded-video entries, three per network, in the order given.
		return new DAdsConfig[]{
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_REWARDED_UNIT_ID_1"),
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "rewarded_1"),
				new DAdsConfig(AdsType.IronSource, "YOUR_IRONSOURCE_APP_KEY", "0"),

				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_REWARDED_UNIT_ID_2"),
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "rewarded_2"),
				new DAdsConfig(AdsType.IronSource, "YOUR_IRONSOURCE_APP_KEY", "1327945"),

				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_REWARDED_UNIT_ID_3"),
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "rewardedVideo"),
				new DAdsConfig(AdsType.IronSource, "YOUR_IRONSOURCE_APP_KEY", "1327947")};
	}

	@Override
	public void onVideoShowStart(AdsType adsVideoType) {

	}
}
