/*
 * Writes whether the phone-state and storage permissions are granted to logcat, at info level
 * under the tag "Statistics"; nothing is stored.
 */
package com.syvetor.basis.statistics;

import android.util.Log;

/**
 * Analytics stand-in (no analytics service here): logs the permission states it is given.
 */
public class Statistics {

    private static final String TAG = "Statistics";

    public static void setPhoneStatePermission(boolean granted) {
        Log.i(TAG, "phone state permission " + granted);
    }

    public static void setStoragePermission(boolean granted) {
        Log.i(TAG, "storage permission " + granted);
    }
}
