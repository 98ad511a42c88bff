/*
 * Stand-in for the Vungle SDK's load callback (com.vungle.warren.LoadAdCallback, 6.x).
 */
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
