/*
 * Stand-in for the Facebook SDK's app-event logger (com.facebook.appevents.AppEventsLogger, 4.x):
 * it keeps whether the app is active and sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private static boolean active;

    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}
