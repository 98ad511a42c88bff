/*
 * Stand-in for the Vungle SDK (com.vungle.warren.Vungle, 6.x). Nothing is fetched: init succeeds,
 * a load reports the placement ready on the main looper, a play reports start and a completed end.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<String>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * appId and context are ignored, and isInitialized turns true before onSuccess runs, while the
     * real SDK contacts its servers first and may call onError instead.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * settings is ignored.
     */
    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!loaded.remove(placementId)) {
                    callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
