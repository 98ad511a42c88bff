package com.doodlemobile.helper;

/**
 * The ad networks a config entry can name.
 */
public enum AdsType {
	Admob, UnityAds, IronSource, Vungle
}
