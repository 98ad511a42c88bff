/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): events are kept in
 * memory, nothing is sent.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    /**
     * Not part of Flurry's API: these lists are static and never cleared, so they hold every event
     * logged in the JVM.
     */
    public static final List<String> eventNames = new ArrayList<String>();
    public static final List<Map<String, String>> eventParameters = new ArrayList<Map<String, String>>();

    public static void logEvent(String eventId, Map<String, String> parameters) {
        eventNames.add(eventId);
        eventParameters.add(new HashMap<String, String>(parameters));
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
