/*
 * Bridges the Vungle SDK to the app's ad layer. One shared instance initializes the SDK with the
 * app id and the listener's activity context, then loads, checks and plays placements by ID.
 * Callers register each placement as video or interstitial. The callbacks look up those two maps
 * to send each SDK event either to the matching InterstitialBase or to the DoodleAdsListener. Load
 * and play errors go through checkInitStatus, which may run SDK initialization again. A
 * placement's first load starts only if the SDK is already initialized when the placement is
 * registered.
 */
package com.doodlemobile.helper;

import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

public class VungleAdsManager {
	
	static final String TAG = "VungleAds ";
	
	public static VungleAdsManager _instance = null;
	/**
	 * The arguments are used only on the first call; later calls return the existing instance even
	 * if they pass a different app id or listener.
	 */
	public static VungleAdsManager getInstance(String app_id, DoodleAdsListener listener) {
		if(_instance == null) {
			_instance = new VungleAdsManager(app_id, listener);
		}
		return _instance;
	}
	
	/**
	 * Clears only the static reference, leaving SDK state and the old instance's placement maps
	 * untouched, so the next getInstance builds a new manager and runs SDK initialization again.
	 */
	public static void dispose() {
		logInfo("Vungle dispose");
		_instance= null;
	}
	
	private DoodleAdsListener listener;
	
	private String app_id;
	
	/**
	 * With a null listener, getActivity throws inside initSDK, where the exception is caught and
	 * printed and the SDK stays uninitialized.
	 */
	public VungleAdsManager(String app_id, DoodleAdsListener listener) {
		this.listener = listener;
		this.app_id = app_id;
		try {
			initSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		@Override
		public void onAdStart(String placementReferenceID) {
			// Ad has started and has control of the view.
			logInfo("PlayAdCallback - onAdStart\n" + "\tPlacement Reference ID = " + placementReferenceID);
			// Any placement not registered as interstitial, including one never registered at all,
			// is reported as a video start.
			if (listener != null) {
				if (!interstitialAdsMap.containsKey(placementReferenceID)) {
					listener.onVideoShowStart(AdsType.Vungle);
					logInfo("ShowRewardVideoAds ");
				}
			}
		}

		@Override
		public void onAdEnd(final String placementReferenceID,
				final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
			// Ad has finished and control returns to your application.
			logInfo(" PlayAdCallback - onAdEnd\n" + "\tPlacement Reference ID = " + placementReferenceID + "\n" +
					"\tView Completed = " + wasSuccessfulView +"\n" +
					"\tDownload Clicked = " +wasCallToActionClicked);
			// The interstitial map is checked first, so a placement registered in both maps is
			// handled as an interstitial; a placement in neither map ends with no notification.
			if (interstitialAdsMap.containsKey(placementReferenceID)) {
				InterstitialBase ads = interstitialAdsMap.get(placementReferenceID);
				if (ads != null) {
					ads.onInterstitialAdClosed();
					ads.reloadAllHigherPorityAds();
				}
			}				
			else if (videoAdsMap.containsKey(placementReferenceID)) {
				if (listener != null) {
					if (wasSuccessfulView) listener.onVideoAdsClosed(AdsType.Vungle);
					else listener.onVideoAdsSkipped(AdsType.Vungle);
				}
				VideoAdsBase ads = videoAdsMap.get(placementReferenceID);
				if (ads != null) {
					ads.reloadAllHigherPorityAds();
				}
			}
		}

		@Override
		public void onError(String placementReferenceID, Throwable throwable) {
			// Ad failed to play.
			logInfo(" PlayAdCallback - onError\n" + "\tPlacement Reference ID = " + placementReferenceID + "\n" +
					"\tError = " +throwable.getLocalizedMessage());
				
			checkInitStatus(throwable);
		}
	};

	private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
		@Override
		public void onAdLoad(String placementReferenceID) {
			// Ad has been cached.
			logInfo("LoadAdCallback - onAdLoad\n" + "\tPlacement Reference ID = " + placementReferenceID);
			if (interstitialAdsMap.containsKey(placementReferenceID)) {
				InterstitialBase ads = interstitialAdsMap.get(placementReferenceID);
				if (ads != null) {
					ads.onInterstitialLoaded();
				}
			}				
			else if (videoAdsMap.containsKey(placementReferenceID)) {
				if (listener != null) listener.onVideoAdsReady(AdsType.Vungle);
			}
		}

		@Override
		public void onError(String placementReferenceID, Throwable throwable) {
			// Ad has failed to load.
			logInfo("LoadAdCallback - onError\n" + "\tPlacement Reference ID = " + placementReferenceID + "\n" +
					"\tError = " +throwable.getLocalizedMessage());
			// Only interstitials are told about a load failure; for a video placement the error is
			// just logged and passed to the init check.
			if (interstitialAdsMap.containsKey(placementReferenceID)) {
				InterstitialBase ads = interstitialAdsMap.get(placementReferenceID);
				if (ads != null) {					
					ads.onInterstitialLoadFailed();
				}
			}
				
			checkInitStatus(throwable);
		}
	};

	private Map<String, VideoAdsBase> videoAdsMap = new HashMap<String, VideoAdsBase>();
	private Map<String, InterstitialBase> interstitialAdsMap = new HashMap<String, InterstitialBase>();
	
	/**
	 * Returns true when playAd did not throw, not when the ad was shown; start, end and errors
	 * arrive later through vunglePlayAdCallback.
	 */
	public boolean ShowRewardVideoAds(String placementID) {
		logInfo("ShowRewardVideoAds called ");
		try {
			Vungle.playAd(placementID, null, vunglePlayAdCallback);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void LoadVideoAds(String placementID) {
		logInfo("LoadVideoAds: " + placementID);
		// If the SDK is not initialized yet, the request is dropped and nothing retries it.
		if (Vungle.isInitialized()) {
			Vungle.loadAd(placementID, vungleLoadAdCallback);
		}
	}
	
	/**
	 * Returns false when the SDK is uninitialized, when the placement cannot play, or when the
	 * check throws.
	 */
	public boolean IsVideoAdsReady(String placementID) {
		boolean res = false;
		try {
			if (Vungle.isInitialized()) {
				if (Vungle.canPlayAd(placementID)) {
					res = true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public void InitVideoAds(VideoAdsBase videoAds, String videoPlacement) {
		// Each placement is registered once; a repeat call with another VideoAdsBase keeps the
		// first object and starts no new load.
		if (!videoAdsMap.containsKey(videoPlacement)) {
			LoadVideoAds(videoPlacement);
			videoAdsMap.put(videoPlacement, videoAds);
		}
	}	
	
	private void initSDK() {
		try {
			Vungle.init(app_id, listener.getActivity().getApplicationContext(), new InitCallback() {
				@Override
				public void onSuccess() {
					logInfo(" Init onSuccess");
				}
	
				@Override
				public void onError(Throwable throwable) {
					logInfo("InitCallback - onError: "
									+ throwable.getLocalizedMessage());
				}
	
				@Override
				public void onAutoCacheAdAvailable(String placementReferenceID) {
					logInfo(" InitCallback - onAutoCacheAdAvailable\n" + "\tPlacement Reference ID = " + placementReferenceID);
					if (interstitialAdsMap.containsKey(placementReferenceID)) {
						InterstitialBase ads = interstitialAdsMap.get(placementReferenceID);
						if (ads != null) {
							ads.onInterstitialLoaded();
						}
					} else if (listener != null) {
						listener.onVideoAdsReady(AdsType.Vungle);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkInitStatus(Throwable throwable) {
		try {
			// A throwable that is not a VungleException fails this cast, and only its message is
			// logged.
			VungleException vungleException = (VungleException) throwable;
			logInfo("" +vungleException.getExceptionCode());
			// SDK reports it is not initialized: initialize again
			if (vungleException.getExceptionCode() == 9) {
				initSDK();
			}
		} catch(ClassCastException e) {
				Log.d(TAG, e.getMessage());
		}
	}
	
	public void InitInterstitial(InterstitialBase interstitialAds, String interstitialPlacement) {
		if (!interstitialAdsMap.containsKey(interstitialPlacement)) {
			// Interstitials load through the same path as videos, so the same requirement that the
			// SDK already be initialized applies.
			LoadVideoAds(interstitialPlacement);
			interstitialAdsMap.put(interstitialPlacement, interstitialAds);
		}
	}
	
	private static void logInfo(String message) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, message);
	}
}
