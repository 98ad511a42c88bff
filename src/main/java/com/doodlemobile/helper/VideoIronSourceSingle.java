/*
 * Adapts one IronSource rewarded-video instance to VideoAdsBase by registering with the shared
 * IronSourceAdsManager and forwarding each call to it under config.placement.
 */
package com.doodlemobile.helper;

public class VideoIronSourceSingle extends VideoAdsBase{
	private IronSourceAdsManager _instance;
	
	public VideoIronSourceSingle() {
		super();
	}
	
	public VideoIronSourceSingle(DAdsConfig config,DoodleAdsListener listener) {
		super();
		init(config , listener);
	}
	
	@Override
	public void init(DAdsConfig config,DoodleAdsListener listener) {
		this.config = config;
		_instance = IronSourceAdsManager.getInstance(config.id, listener);
		if(_instance != null)
			_instance.InitVideoAdsIronSource(this,config.placement);
	}
	
	@Override
	public void onDestroy() {
		_instance = null;
	}
	
	@Override
	public boolean ShowRewardVideoAds(String placementId) {
		boolean ret;
		try {
			ret = _instance.ShowRewardVideoAds(config.placement) ;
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
			ret = _instance.IsVideoAdsReady(config.placement) ;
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
