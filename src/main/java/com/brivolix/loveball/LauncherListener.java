package com.brivolix.loveball;

import com.brivolix.loveball.listeners.FullScreenListener;

/**
 * What the game asks of the platform that starts it: ads, rating and purchases.
 */
public interface LauncherListener {
    void playUnityAds();

    void showBanner(boolean show);

    boolean isFullScreenAdReady();

    void showInterstitial(float delaySeconds, FullScreenListener listener);

    void rate();

    void buy(int i);

    boolean isVideoAdReady();
}
