/*
 * Logs each click with its type and message id; a null id is written as null.
 */
package com.syvetor.yyw.stat;

import android.util.Log;

/**
 * Analytics stand-in (no analytics service here): logs the notification clicks.
 */
public class NotificationStat {

    public static void trackClick(int type, String messageId) {
        Log.i("NotificationStat", "click " + type + " " + messageId);
    }
}
