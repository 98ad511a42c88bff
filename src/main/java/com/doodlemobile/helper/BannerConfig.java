package com.doodlemobile.helper;

/**
 * One banner placement as the launcher describes it.
 */
public class BannerConfig {
	public AdsType type;
	public String id;
	public boolean bottom;
	public BannerSize size;

	public BannerConfig(AdsType type, String id, boolean bottom, BannerSize size) {
		this.type = type;
		this.id = id;
		this.bottom = bottom;
		this.size = size;
	}
}
