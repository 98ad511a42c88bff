/*
 * Stand-in for the Reyun TrackingIO SDK (com.reyun.tracking.sdk.Tracking): it keeps the keys and
 * ids it is given, nothing is sent.
 */
package com.reyun.tracking.sdk;

import android.app.Application;

public class Tracking {
    public static String appKey;
    public static String channelId;
    public static String registeredAccountId;
    public static String loginAccountId;

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        Tracking.appKey = appKey;
        Tracking.channelId = channelId;
    }

    public static String getDeviceId() {
        return "unknown";
    }

    public static void setRegisterWithAccountID(String accountId) {
        registeredAccountId = accountId;
    }

    public static void setLoginSuccessBusiness(String accountId) {
        loginAccountId = accountId;
    }

    public static void exitSdk() {
        appKey = null;
        channelId = null;
    }
}
