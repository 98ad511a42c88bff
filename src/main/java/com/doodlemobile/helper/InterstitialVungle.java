/*
 * Adapts one Vungle placement to InterstitialBase, using the shared VungleAdsManager's video
 * readiness and display calls for this interstitial.
 */
package com.doodlemobile.helper;

public class InterstitialVungle extends InterstitialBase {
	private static final String TAG = "InterstitialVungle";
	
	private VungleAdsManager mVungleHelper;
	
	@Override
	public void create(DAdsConfig config, int depth,
			DoodleAdsListener listener, InterstitialManager manager) {
		this.config = config;
		this.depth = depth;
		this.listener = listener;
		this.manager = manager;
		
		if (config.id != null) {
			mVungleHelper = VungleAdsManager.getInstance(this.config.id,listener);
			if(mVungleHelper != null)
				mVungleHelper.InitInterstitial(this,config.placement);
		}
	}

	@Override
	public void load() {
	}

	@Override
	public boolean show() {
		if(mVungleHelper != null){
			if(mVungleHelper.IsVideoAdsReady(config.placement))
				return mVungleHelper.ShowRewardVideoAds(config.placement);
		}
		return false;
	}

	@Override
	public boolean isLoaded() {
		if(mVungleHelper == null)
			return false;

		return mVungleHelper.IsVideoAdsReady(config.placement);
	}
	
	@Override
	public int getAdsLoadState(){
		// Uses the same coding, 2 for ready and 3 for not ready; it falls back to the inherited
		// state when create got no helper.
		if(mVungleHelper != null){
			if(mVungleHelper.IsVideoAdsReady(config.placement))
				return 2;
			else{
				return 3;
			}
		}
		return state;
	}

	@Override
	public void destroy() {
		mVungleHelper = null;
	}
	
}
