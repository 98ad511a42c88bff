package com.doodlemobile.helper;

/**
 * One rewarded-video placement; DoodleAds keeps them in the order of the launcher's video configs.
 */
public abstract class VideoAdsBase {
	protected DAdsConfig config;

	public abstract void init(DAdsConfig config, DoodleAdsListener listener);

	public abstract void onDestroy();

	public abstract boolean ShowRewardVideoAds(String placementId);

	public abstract boolean IsVideoAdsReady(String placementId);

	public abstract void LoadVideoAds(String placementId);

	void reloadAllHigherPorityAds() {
		DoodleAds.reloadVideosBefore(this);
	}
}
