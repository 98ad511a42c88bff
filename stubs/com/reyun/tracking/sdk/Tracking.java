/*
 * Stand-in for the Reyun TrackingIO SDK (com.reyun.tracking.sdk.Tracking): it keeps the key and
 * channel it is started with, has no device id, and sends nothing.
 */
package com.reyun.tracking.sdk;

import android.app.Application;

public class Tracking {
    public static String appKey;
    public static String channelId;

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        Tracking.appKey = appKey;
        Tracking.channelId = channelId;
    }

    public static String getDeviceId() {
        return null;
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void exitSdk() {
    }
}
