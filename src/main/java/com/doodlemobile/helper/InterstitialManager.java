package com.doodlemobile.helper;

/**
 * The interstitials in the order of the launcher's configs (index = depth); networks without an
 * implementation leave their slot empty.
 */
public class InterstitialManager {
	final InterstitialBase[] ads;

	InterstitialManager(int count) {
		ads = new InterstitialBase[count];
	}

	void reloadHigherPriority(int depth) {
		for (int i = 0; i < depth; i++) {
			if (ads[i] != null && !ads[i].isLoaded())
				ads[i].load();
		}
	}

	void destroy() {
		for (InterstitialBase ad : ads) {
			if (ad != null)
				ad.destroy();
		}
	}
}
