/*
 * Logs one line under the ColdStartStat tag for each kind of splash that is marked.
 */
package com.syvetor.yyw.stat;

import android.util.Log;

/**
 * Analytics stand-in (no analytics service here): logs which splash a cold start took.
 */
public class ColdStartStat {

    public static void markCustomSplash() {
        Log.i("ColdStartStat", "custom splash");
    }

    public static void markOverlaySplash() {
        Log.i("ColdStartStat", "overlay splash");
    }
}
