/*
 * prepare only writes one info line to logcat under the tag "AdHelper".
 */
package com.syvetor.yyw.ad;

import android.util.Log;

/**
 * Ad stand-in (no ad service here): there is no ad to prepare.
 */
public class AdHelper {

    public static void prepare() {
        Log.i("AdHelper", "no ad to prepare");
    }
}
