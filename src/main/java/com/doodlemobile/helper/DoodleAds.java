/*
 * onCreate must run first: it stores the listener and fills the static interstitial manager and
 * the videos array that every other method reads. videos[i] belongs to videoConfigs[i] and is null
 * for networks without an implementation, so each loop checks for null and passes that config's
 * placement. onDestroy releases the interstitials, each video and then both network managers.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Builds the interstitial and rewarded-video placements from the launcher's configs (IronSource and
 * Vungle; the other networks have no implementation and are skipped) and forwards the activity's
 * lifecycle to them. Banners are not implemented.
 */
public class DoodleAds {
	public static final String LogMainTitle = "DoodleAds";

	private static DoodleAdsListener listener;
	private static InterstitialManager interstitials;
	private static DAdsConfig[] videoConfigs;
	private static VideoAdsBase[] videos;

	public static void onCreate(Activity activity, DoodleAdsListener listener) {
		DoodleAds.listener = listener;
		DAdsConfig[] interstitialConfigs = listener.getInterstitialConfigs();
		// Sized to the config count, so slot i matches config i.
		interstitials = new InterstitialManager(interstitialConfigs.length);
		for (int i = 0; i < interstitialConfigs.length; i++) {
			InterstitialBase ad = null;
			if (interstitialConfigs[i].type == AdsType.IronSource)
				ad = new InterstitialIronSource();
			else if (interstitialConfigs[i].type == AdsType.Vungle)
				ad = new InterstitialVungle();
			if (ad != null) {
				interstitials.ads[i] = ad;
				// Each interstitial is given its index and the manager that holds it.
				ad.create(interstitialConfigs[i], i, listener, interstitials);
			}
		}

		videoConfigs = listener.getVideoAdsConfigs();
		// Parallel to videoConfigs; networks other than IronSource and Vungle leave a null slot.
		videos = new VideoAdsBase[videoConfigs.length];
		for (int i = 0; i < videoConfigs.length; i++) {
			if (videoConfigs[i].type == AdsType.IronSource)
				videos[i] = new VideoIronSourceSingle(videoConfigs[i], listener);
			else if (videoConfigs[i].type == AdsType.Vungle)
				videos[i] = new VideoVungleSingle(videoConfigs[i], listener);
		}
	}

	public static void onResume() {
		IronSourceAdsManager.onResume();
	}

	public static void onPause() {
		IronSourceAdsManager.onPause();
	}

	public static void onDestroy() {
		interstitials.destroy();
		for (VideoAdsBase video : videos) {
			if (video != null)
				video.onDestroy();
		}
		IronSourceAdsManager.dispose();
		VungleAdsManager.dispose();
	}

	public static boolean isVideoAdsReady() {
		for (int i = 0; i < videos.length; i++) {
			if (videos[i] != null && videos[i].IsVideoAdsReady(videoConfigs[i].placement))
				return true;
		}
		return false;
	}

	/**
	 * Shows the first ready rewarded video, in config order, on the UI thread.
	 */
	public static void showVideoAds() {
		// The readiness check is repeated on the UI thread, since a video can change state before
		// the runnable runs.
		listener.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < videos.length; i++) {
					if (videos[i] != null && videos[i].IsVideoAdsReady(videoConfigs[i].placement)) {
						videos[i].ShowRewardVideoAds(videoConfigs[i].placement);
						return;
					}
				}
			}
		});
	}

	/**
	 * No banner network is built, so no banner is ever loaded.
	 */
	public static boolean isBannerLoaded() {
		return false;
	}

	public static void logInfo(String title, String tag, String msg) {
		Log.i(title, tag + msg);
	}

	/**
	 * Loads each video ahead of the given one, in config order, that is not ready: with videos A,
	 * B, C and C given, A and B reload if needed. A video not in the array makes it go through all
	 * of them.
	 */
	static void reloadVideosBefore(VideoAdsBase video) {
		for (int i = 0; i < videos.length && videos[i] != video; i++) {
			if (videos[i] != null && !videos[i].IsVideoAdsReady(videoConfigs[i].placement))
				videos[i].LoadVideoAds(videoConfigs[i].placement);
		}
	}
}
