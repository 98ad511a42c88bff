package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DDHelper {
	/**
	 * Opens this app's store page.
	 */
	public static void rating(Activity activity) {
		// The activity's package name supplies the id.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
