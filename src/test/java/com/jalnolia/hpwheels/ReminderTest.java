package com.jalnolia.hpwheels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivolix.hello.zombie.R;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;
import com.doodlemobile.helper.DoodleAds;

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
public class ReminderTest {
    private ActivityController<AndroidLauncher> controller;
    private ShadowAlarmManager alarms;

    @Before
    public void startAndPause() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The game loads the settings in create(), which needs GL; notifications are on by default.
        Configuration.settingData = new SettingData();
        alarms = shadowOf(controller.get().getSystemService(AlarmManager.class));
        controller.pause().resume().pause();
    }

    @After
    public void disposeAds() {
        DoodleAds.onDestroy();
    }

    @Test
    public void pauseSchedulesSixEveningRemindersReplacingTheOldOnes() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(6, scheduled.size());
        List<Long> days = new ArrayList<Long>();
        TreeSet<Long> times = new TreeSet<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            times.add(alarm.triggerAtTime);
        }
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(times.first());
        assertTrue(times.first() > System.currentTimeMillis());
        for (long time : times) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(time);
            assertEquals(19, day.get(Calendar.HOUR_OF_DAY));
            days.add(Math.round((dayStart(day) - dayStart(first)) / 86400000.0));
        }
        Collections.sort(days);
        assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 6L, 13L), days);
    }

    private static long dayStart(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void firedReminderPostsTheCustomNotification() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0);
        NotificationManager manager = controller.get().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        assertEquals(R.layout.notification_layout, notification.contentView.getLayoutId());
        TextView title = notification.contentView.apply(controller.get(), new FrameLayout(controller.get()))
                .findViewById(R.id.notification_title);
        assertTrue(Arrays.asList(MyReceiver.text).contains(title.getText().toString()));
    }
}
