/*
 * Schedules and cancels six wake-up alarms that fire MyReceiver around 19:00 on spread-out days.
 * add and cancelAll build broadcasts with the same receiver class, action and request codes 1 to
 * 6. PendingIntent matching ignores extras, so cancelAll finds the alarms that add set. The
 * launcher calls cancelAll and then add on each pause.
 */
package com.jalnolia.hpwheels;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivolix.loveball.utils.MyRandom;

import java.util.Calendar;
import java.util.Date;

public class NotificationUtil {
    private static boolean before19 = false;
    /**
     * days[i] is the whole-day offset for alarm i (i from 1 to 6), which puts the alarms 0, 1, 2,
     * 3, 6 and 13 days after the base day.
     */
    static int[] days = {0, 0, 1, 2, 3, 6, 13};
    public static String[] text = {"Click on \"HINT\" to see the tips and overcome the difficult challenges",
            "It is said that only 1% of players in this level can pass without looking at the \"HINT\"!",
            "Play \"Hello Zombie\" and have a wonderful time!",
            "Studies have shown that people who play \"Hello Zombie\" often have higher IQ!"};

    /**
     * Returns today's midnight before 19:00, or tomorrow's midnight from 19:00 on. At 20:30 the
     * base is the next midnight, so no alarm lands in the past hour.
     */
    static long todayZero() {
        Calendar day = Calendar.getInstance();
        Date date = new Date();
        day.setTime(date);
        if (day.get(Calendar.HOUR_OF_DAY) >= 19) {
            before19 = false;
            // The lenient Calendar rolls hour 24 into 00:00 of the following day.
            day.set(Calendar.HOUR_OF_DAY, 24);
        } else {
            before19 = true;
            day.set(Calendar.HOUR_OF_DAY, 0);
        }
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime().getTime();
    }

    static String message(int id) {
        return text[MyRandom.getInstance().nextInt(4)];
    }

    public static void add(Context context) {
        try {
            long time_zero = todayZero();
            int dayOffset = 0;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 1; i <= 6; i++) {
                int minuteRandom = MyRandom.getInstance().nextInt(60);
                // Base plus days[i] days, 19 hours and 0 to 59 random minutes. With a base at
                // 10:00 today and i=1, the alarm is today at 19:xx; with i=6 it is 13 days later
                // at 19:xx. The largest offset, 331 hours (1,191,600,000 ms), fits in an int
                // before being added to the long base.
                long time_ms = ((days[i] - dayOffset) * 24 + 19) * 60 * 60 * 1000 + time_zero + minuteRandom * 60 * 1000;
                Intent intent = new Intent(context, MyReceiver.class).setAction(AndroidLauncher.class.getName());
                intent.putExtra("id", i);
                intent.putExtra("text", message(i));
                // Request code i with FLAG_UPDATE_CURRENT replaces the extras of an existing alarm
                // intent with the same id.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (am != null) {
                    am.set(AlarmManager.RTC_WAKEUP, time_ms, pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAll(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancelAll();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 1; i <= 6; i++) {
                if (alarmManager != null)
                    alarmManager.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PendingIntent makePendingIntent(Context context, int id, int flag) {
        return PendingIntent.getBroadcast(context, id,
                new Intent(context, MyReceiver.class).setAction(AndroidLauncher.class.getName()).putExtra("id", id),
                flag);
    }
}
