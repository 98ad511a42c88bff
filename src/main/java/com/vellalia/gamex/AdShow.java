package com.vellalia.gamex;

import com.doodlemobile.helper.DoodleAds;

/**
 * Shows a rewarded video for the game; called on the GL thread.
 */
public class AdShow {
	public static void showVideoAd() {
		DoodleAds.showVideoAds();
	}
}
