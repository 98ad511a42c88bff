/*
 * Counts down from a number of seconds: reset() sets both the start and the remainder, update()
 * takes one second off but stops at zero, and format() renders either value. For 3725 seconds
 * format gives "01:02:05"; hours above 99 print more digits.
 */
package com.brivolix.loveball.utils;

/**
 * A countdown in whole seconds, shown as "HH:MM:SS". update() is called once a second.
 */
public class TimeHandle {
    private long initSeconds;
    private long leftSeconds;

    public TimeHandle(long seconds) {
        reset(seconds);
    }

    public void reset(long seconds) {
        initSeconds = seconds;
        leftSeconds = seconds;
    }

    public void update() {
        // Never decrements past zero; a negative start is done at once and formats as 00:00:00.
        if (leftSeconds > 0) {
            leftSeconds--;
        }
    }

    public boolean isDone() {
        return leftSeconds <= 0;
    }

    public String getLeftTime() {
        return format(leftSeconds);
    }

    public String getInitTimeStr() {
        return format(initSeconds);
    }

    private static String format(long seconds) {
        long s = Math.max(0, seconds);
        return two(s / 3600) + ":" + two(s / 60 % 60) + ":" + two(s % 60);
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
