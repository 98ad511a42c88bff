package com.jalnolia.hpwheels;

import android.app.Application;

import com.vellalia.trackingIO.TrackingUtil;

/**
 * The app's Application: starts the tracking SDK once per process.
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		TrackingUtil.initTrackingSDK(this);
	}
}
