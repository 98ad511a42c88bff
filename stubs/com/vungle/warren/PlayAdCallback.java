/*
 * Stand-in for the Vungle SDK's play callback (com.vungle.warren.PlayAdCallback, 6.x).
 */
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
