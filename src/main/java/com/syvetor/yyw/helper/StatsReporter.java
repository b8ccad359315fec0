/*
 * Writes each reported event to the Android log under the StatsReporter tag, with its optional
 * parameter after a space.
 */
package com.syvetor.yyw.helper;

import android.util.Log;

/**
 * Analytics stand-in (no analytics service here): logs the events.
 */
public class StatsReporter {

    public static void onEvent(String event) {
        Log.i("StatsReporter", event);
    }

    public static void onEventWithParam(String event, String param) {
        Log.i("StatsReporter", event + " " + param);
    }
}
