/*
 * Shared instance whose checks always come out negative: checkAndRun answers false at once and
 * ignores the cold-start flag, and shouldShowAd returns false.
 */
package com.syvetor.yyw.utils;

import android.content.Context;

import com.syvetor.basis.callback.ResultCallback;

/**
 * Ad stand-in (no ad service here): no ad is ever shown.
 */
public class AdDecider {

    public static final AdDecider INSTANCE = new AdDecider();

    public void checkAndRun(boolean coldStart, ResultCallback<Boolean> callback) {
        callback.onResult(false);
    }

    public boolean shouldShowAd(Context context) {
        return false;
    }
}
