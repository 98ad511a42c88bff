/*
 * Starts the tracking SDK with an app key read from the manifest meta-data "tracking_appkey" and a
 * fixed default channel. It also reports registration and login events that use the SDK's device
 * id as the account id. A missing package prints its exception and skips initialization.
 */
package com.vellalia.trackingIO;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.reyun.tracking.sdk.Tracking;

public class TrackingUtil {
    public static void initTrackingSDK(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            String channelId = "_default_";
            String appkey = appInfo.metaData.getString("tracking_appkey");
            System.out.println("-----appkey----" + appkey);

            Tracking.initWithKeyAndChannelId(application, appkey, channelId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * @用来统计以账户组件的应用中，玩家账户的注册事件
     */
    public static void registerInfo() {
        String id = Tracking.getDeviceId();
        // The device id is used as the account id, so registration is tied to the device.
        Tracking.setRegisterWithAccountID(id);
    }

    /**
     * 登录数据
     */
    public static void loginInfo() {
        String id = Tracking.getDeviceId();
        Tracking.setLoginSuccessBusiness(id);
    }

    /**
     * 退出热云
     */
    public static void exitSDK() {
        Tracking.exitSdk();
    }
}
