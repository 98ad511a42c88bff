/*
 * Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk, 4.x): it sends nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
