/*
 * Adapts one Vungle rewarded-video placement to VideoAdsBase by registering with the shared
 * VungleAdsManager and forwarding each call to it under config.placement.
 */
package com.doodlemobile.helper;

public class VideoVungleSingle extends VideoAdsBase{
	private VungleAdsManager _instance;
	
	public VideoVungleSingle() {
		super();
	}
	
	public VideoVungleSingle(DAdsConfig config,DoodleAdsListener listener) {
		super();
		init(config,listener);
	}
	
	@Override
	public void init(DAdsConfig config,DoodleAdsListener listener) {
		this.config = config;
		_instance = VungleAdsManager.getInstance(this.config.id, listener);
		if(_instance != null)
			_instance.InitVideoAds(this,config.placement);
	}
	
	@Override
	public void onDestroy() {
		_instance = null;
	}

	@Override
	public boolean ShowRewardVideoAds(String placementId) {
		boolean ret;
		try {
			ret = _instance.ShowRewardVideoAds(config.placement);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean IsVideoAdsReady(String placementId) {
		boolean ret ;
		try {
			ret = _instance.IsVideoAdsReady(config.placement);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	public void LoadVideoAds(String placementId) {
		try {
			_instance.LoadVideoAds(config.placement);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
