package com.doodlemobile.helper;

/**
 * One interstitial placement. depth is its index in the launcher's interstitial configs; a smaller
 * depth is a higher priority. Load states: 0 none, 2 loaded, 3 failed.
 */
public abstract class InterstitialBase {
	protected DAdsConfig config;
	protected int depth;
	protected DoodleAdsListener listener;
	protected InterstitialManager manager;
	protected int state = 0;

	public abstract void create(DAdsConfig config, int depth, DoodleAdsListener listener, InterstitialManager manager);

	public abstract void load();

	public abstract boolean show();

	public abstract boolean isLoaded();

	public abstract void destroy();

	public int getAdsLoadState() {
		return state;
	}

	void onInterstitialLoaded() {
		state = 2;
		listener.onInterstitialAdLoaded();
	}

	void onInterstitialLoadFailed() {
		state = 3;
	}

	void onInterstitialAdClosed() {
		state = 0;
		listener.onInterstitialAdClosed();
		load();
	}

	void reloadAllHigherPorityAds() {
		manager.reloadHigherPriority(depth);
	}
}
