/*
 * Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk, 4.x): it keeps the
 * application context it is given and sends nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
