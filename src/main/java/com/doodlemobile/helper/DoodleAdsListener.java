package com.doodlemobile.helper;

import android.app.Activity;

/**
 * What the ad facade needs from the host activity: the configs and the ad events.
 */
public interface DoodleAdsListener {
	Activity getActivity();

	BannerConfig[] getAdmobBannerConfigs();

	DAdsConfig[] getInterstitialConfigs();

	DAdsConfig[] getVideoAdsConfigs();

	void onInterstitialAdLoaded();

	void onInterstitialAdClosed();

	void onVideoAdsReady(AdsType adsVideoType);

	void onVideoAdsClosed(AdsType adsVideoType);

	void onVideoAdsSkipped(AdsType adsVideoType);

	void onVideoShowStart(AdsType adsVideoType);
}
