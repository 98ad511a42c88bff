package com.jalnolia.hpwheels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.brivolix.hello.zombie.R;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.utils.FlurryUtils;
import com.doodlemobile.helper.DoodleAds;
import com.flurry.android.FlurryAgent;
import com.ironsource.mediationsdk.IronSource;
import com.reyun.tracking.sdk.Tracking;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // Idling runs everything posted to the main looper during start, such as the IronSource
        // loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** onDestroy would end the JVM (System.exit); only the ad teardown it does runs here. */
    @After
    public void disposeAds() {
        DoodleAds.onDestroy();
    }

    private static void assertLastFlurryEvent(String key, String label) {
        // FlurryAgent's lists are static and keep events from earlier tests, so only the newest
        // entry is checked.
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

        // These report ready only because the launcher asked for loads at start and the idle in
        // start delivered them.
        assertTrue(IronSource.isISDemandOnlyInterstitialReady("1278755"));
        assertTrue(Vungle.canPlayAd("DEFAULT-1655378"));
        assertTrue(launcher.isVideoAdReady());

        FlurryUtils.Ads_Reward("Hint");
        assertLastFlurryEvent("Ads_Reward", "Hint");
    }

    @Test
    public void rewardedVideoReadinessAndCloseReachTheGame() {
        assertTrue(Configuration.videoAdReady);

        // The show is posted to the main looper, so right after the call the ready flag is cleared
        // and nothing has been granted yet.
        launcher.playUnityAds();
        assertEquals(false, Configuration.videoAdReady);
        // Nothing is granted before the video has been watched.
        assertEquals(0, launcher.game.getPendingActionState());

        // Idling runs the posted show: the reward sets pending state 1, and the reload that
        // follows the show makes the video ready again.
        shadowOf(Looper.getMainLooper()).idle();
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
        // adClosed has already run here without any looper idling, so the close must reach the
        // listener synchronously within showInterstitial.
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
    public void appStartStartsTrackingWithTheManifestAppKey() {
        assertTrue(launcher.getApplication() instanceof GameApplication);
        assertEquals("YOUR_TRACKING_APP_KEY", Tracking.appKey);
        assertEquals("_default_", Tracking.channelId);
    }

    /**
     * Pauses twice. The game loads the settings in create(), which needs GL, so they are the
     * defaults here (notifications on).
     */
    private ShadowAlarmManager pauseWithNotificationsOn() {
        Configuration.settingData = new SettingData();
        // The launcher is paused twice with a resume in between. Getting exactly six alarms
        // afterwards shows that the second pause replaced the first set rather than adding to it.
        controller.pause().resume().pause();
        return shadowOf(launcher.getSystemService(AlarmManager.class));
    }

    @Test
    public void pauseSchedulesSixEveningRemindersReplacingTheOldOnes() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = pauseWithNotificationsOn().getScheduledAlarms();
        assertEquals(6, scheduled.size());
        TreeSet<Long> times = new TreeSet<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            times.add(alarm.triggerAtTime);
        }
        // The earliest reminder is later than now, so none is scheduled in the past.
        assertTrue(times.first() > System.currentTimeMillis());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(times.first());
        List<Long> days = new ArrayList<Long>();
        for (long time : times) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(time);
            assertEquals(19, day.get(Calendar.HOUR_OF_DAY));
            // Both times go through dayStart, so the difference is a whole number of days.
            // Rounding absorbs a 23- or 25-hour day at a clock change: for example, two days later
            // gives 172800000 ms, which is 2.
            days.add(Math.round((dayStart(day) - dayStart(first)) / 86400000.0));
        }
        // Reminders fall on days 0, 1, 2, 3, 6 and 13 counted from the first one, each at 19:00.
        assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 6L, 13L), days);
    }

    /**
     * Only the hour and minute are cleared. Seconds and milliseconds stay, but they cancel out
     * when two results are subtracted.
     */
    private static long dayStart(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void pauseWithNotificationsOffSchedulesNothing() {
        Configuration.settingData = new SettingData();
        // With notifications turned off, a single pause must schedule no alarm.
        Configuration.settingData.setNotification(false);
        controller.pause();
        assertTrue(shadowOf(launcher.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedReminderPostsTheCustomNotification() {
        ShadowAlarmManager alarms = pauseWithNotificationsOn();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Firing sends the alarm's PendingIntent, and the idle that follows lets the receiver post
        // the notification.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        // The notification id comes from the alarm intent's "id" extra, which defaults to 0 if the
        // extra is absent.
        int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0);
        Notification notification = shadowOf(launcher.getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals(R.layout.notification_layout, notification.contentView.getLayoutId());
        // apply inflates the RemoteViews into real views, so the title text can be read and
        // matched against MyReceiver.text.
        TextView title = notification.contentView.apply(launcher, new FrameLayout(launcher))
                .findViewById(R.id.notification_title);
        assertTrue(Arrays.asList(MyReceiver.text).contains(title.getText().toString()));
    }
}
