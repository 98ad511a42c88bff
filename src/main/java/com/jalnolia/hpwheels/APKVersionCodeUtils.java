package com.jalnolia.hpwheels;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {
	/**
	 * The versionCode of this app's manifest, or 0 if the package can't be looked up.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
