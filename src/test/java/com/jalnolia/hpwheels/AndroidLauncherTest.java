package com.jalnolia.hpwheels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.utils.FlurryUtils;
import com.doodlemobile.helper.DoodleAds;
import com.flurry.android.FlurryAgent;
import com.ironsource.mediationsdk.IronSource;
import com.reyun.tracking.sdk.Tracking;
import com.vellalia.trackingIO.TrackingUtil;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;

    @Before
    public void start() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** onDestroy would end the JVM (System.exit); only the ad teardown it does runs here. */
    @After
    public void disposeAds() {
        DoodleAds.onDestroy();
    }

    /**
     * Runs what the game posted for its GL thread. Without GL the game never creates its first
     * screen, so the screen refresh that follows each state change fails and is skipped.
     */
    private void runGlThreadWork() {
        for (Runnable runnable : launcher.getRunnables()) {
            try {
                runnable.run();
            } catch (NullPointerException noScreen) {
            }
        }
        launcher.getRunnables().clear();
    }

    private static void assertLastFlurryEvent(String key, String label) {
        int last = FlurryAgent.eventNames.size() - 1;
        assertEquals("Ads", FlurryAgent.eventNames.get(last));
        assertEquals(Collections.singletonMap(key, label), FlurryAgent.eventParameters.get(last));
    }

    @Test
    public void startFillsDeviceFiguresBuildsAdsAndHooksFlurry() {
        assertEquals(Build.MODEL, Configuration.device_name);
        assertTrue(Configuration.screen_width > 0 && Configuration.screen_height > 0);
        assertEquals(Build.VERSION.SDK_INT, Configuration.APILevel);
        assertEquals(1, Configuration.versionCode);
        assertTrue(Gdx.files.internal("image/ui_.atlas").exists());
        new Pixmap(2, 2, Pixmap.Format.RGBA8888).dispose();

        assertTrue(IronSource.isISDemandOnlyInterstitialReady("1278755"));
        assertTrue(Vungle.canPlayAd("DEFAULT-1655378"));
        assertTrue(launcher.isVideoAdReady());

        FlurryUtils.Ads_Reward("Hint");
        assertLastFlurryEvent("Ads_Reward", "Hint");
    }

    @Test
    public void rewardedVideoReadinessAndCloseReachTheGame() {
        runGlThreadWork();
        assertTrue(Configuration.videoAdReady);

        launcher.playUnityAds();
        assertEquals(false, Configuration.videoAdReady);
        runGlThreadWork();
        assertEquals(1, launcher.game.getPendingActionState());

        launcher.game.setPendingActionState(0);
        shadowOf(Looper.getMainLooper()).idle();
        runGlThreadWork();
        assertEquals(1, launcher.game.getPendingActionState());
        assertTrue(Configuration.videoAdReady);
    }

    @Test
    public void interstitialRequestClosesThroughTheListener() {
        final boolean[] closed = {false};
        launcher.showInterstitial(0.1f, new FullScreenListener() {
            @Override
            public void adClosed() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
        assertLastFlurryEvent("Ads_Interstitial", "All");
    }

    @Test
    public void rateOpensTheStorePage() {
        launcher.rate();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.brivolix.hello.zombie", intent.getDataString());
    }

    @Test
    public void trackingStartsWithTheManifestAppKey() {
        TrackingUtil.initTrackingSDK(launcher.getApplication());
        assertEquals("YOUR_TRACKING_APP_KEY", Tracking.appKey);
        assertEquals("_default_", Tracking.channelId);
    }
}
