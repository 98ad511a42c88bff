package com.doodlemobile.helper;

/**
 * One interstitial or video entry: the network, its app id or unit id, and the placement (or
 * instance id) within that app.
 */
public class DAdsConfig {
	public AdsType type;
	public String id;
	public String placement;

	public DAdsConfig(AdsType type, String id) {
		this(type, id, null);
	}

	public DAdsConfig(AdsType type, String id, String placement) {
		this.type = type;
		this.id = id;
		this.placement = placement;
	}
}
