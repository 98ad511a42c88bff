/*
 * Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk.IronSource, the 6.x
 * demand-only API with availability callbacks). Nothing is fetched: a load reports ready on the
 * main looper, a show reports opened, rewarded (videos) and closed. As in that SDK generation,
 * rewarded video is loaded by the SDK itself after init (here: the default instance "0") and again
 * after each show.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static final Set<String> interstitialsReady = new HashSet<String>();
    private static final Set<String> videosReady = new HashSet<String>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO)
                loadRewardedVideo("0");
        }
    }

    private static void loadRewardedVideo(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                videosReady.add(instanceId);
                if (rewardedVideoListener != null)
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId, true);
            }
        });
    }

    /**
     * Both lifecycle calls are empty here, whereas the real SDK takes them to track the activity.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                interstitialsReady.add(instanceId);
                if (interstitialListener != null)
                    interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitialsReady.contains(instanceId);
    }

    /**
     * No ad is displayed. Opened, succeeded and closed arrive back to back in one main-looper
     * post, whereas the real SDK reports closed only when the user dismisses the ad.
     */
    public static void showISDemandOnlyInterstitial(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null)
                    return;
                if (!interstitialsReady.remove(instanceId)) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened(instanceId);
                interstitialListener.onInterstitialAdShowSucceeded(instanceId);
                interstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return videosReady.contains(instanceId);
    }

    /**
     * Likewise, no video plays. The reward and the close come in the same post as the open,
     * whereas the real SDK sends them after viewing.
     */
    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null)
                    return;
                if (!videosReady.remove(instanceId)) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                    return;
                }
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId, false);
                rewardedVideoListener.onRewardedVideoAdOpened(instanceId);
                rewardedVideoListener.onRewardedVideoAdRewarded(instanceId, new Placement());
                rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
                loadRewardedVideo(instanceId);
            }
        });
    }
}
