/*
 * The one banner size a BannerConfig can name.
 */
package com.doodlemobile.helper;

public enum BannerSize {
	BANNER
}
