/*
 * Adapts one IronSource demand-only interstitial placement to InterstitialBase by forwarding every
 * call, keyed by config.placement, to the shared IronSourceAdsManager. create registers this
 * object with the manager, whose SDK callbacks then report load results back to it.
 */
package com.doodlemobile.helper;

public class InterstitialIronSource extends InterstitialBase {
	private static final String TAG = "InterstitialIronSource";

	private IronSourceAdsManager mIronSourceHelper;

	@Override
	public void create(DAdsConfig config, int depth,
			DoodleAdsListener listener, InterstitialManager manager) {
		this.config = config;
		this.depth = depth;
		this.listener = listener;
		this.manager = manager;

		if (config.id != null) {
			mIronSourceHelper = IronSourceAdsManager.getInstance(this.config.id, listener);
			if(mIronSourceHelper != null)
				mIronSourceHelper.InitInterstitial(this,config.placement);
			// Runs even after InitInterstitial, which already loads a placement it sees for the
			// first time, so a new placement gets two load requests.
			load();
		}
	}

	@Override
	public void load() {
		listener.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mIronSourceHelper != null)
					mIronSourceHelper.LoadInterstitialAds(config.placement);
			}
		});
	}

	@Override
	public boolean show() {
		if(mIronSourceHelper != null){
			if(mIronSourceHelper.IsInterstitialAdsReady(config.placement)){
				mIronSourceHelper.ShowInterstitial(config.placement);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isLoaded() {
		if(mIronSourceHelper == null)
			return false;

		return mIronSourceHelper.IsInterstitialAdsReady(config.placement);
	}

	@Override
	public int getAdsLoadState(){
		// 2 means ready and 3 means not ready; without a helper, as when config.id was null, the
		// inherited state is returned.
		if(mIronSourceHelper != null){
			if(mIronSourceHelper.IsInterstitialAdsReady(config.placement))
				return 2;
			else{
				return 3;
			}
		}
		return state;
	}

	@Override
	public void destroy() {
		mIronSourceHelper = null;
	}

}
