/*
 * Holds the last keep-alive status values in static fields that all callers share, and writes each
 * tracked event to the Android log under the StatsTracker tag.
 */
package com.syvetor.yyw.common;

import android.util.Log;

/**
 * Analytics stand-in (no analytics service here): keeps the keep-alive status and logs its events.
 */
public class StatsTracker {

    public static int status;
    public static int recordedStatus;

    public static void setStatus(int value) {
        status = value;
    }

    public static void recordStatus(int value) {
        recordedStatus = value;
    }

    public static void trackEvent(int type, String param) {
        Log.i("StatsTracker", "event " + type + " " + param);
    }
}
