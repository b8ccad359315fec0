/*
 * Starts any given intent from the application context, and sends a splash request to the main
 * page.
 */
package com.syvetor.yyw.utils;

import android.content.Intent;

import com.syvetor.basis.utils.ActivityTracker;

/**
 * Ad stand-in (no ad service here): pages open without an ad before them.
 */
public class AdRouter {

    public static final AdRouter instance = new AdRouter();

    public void openIntent(Intent intent) {
        // The new-task flag is added to the caller's intent because the start comes from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityTracker.getAppContext().startActivity(intent);
    }

    public void openSplash(boolean clearTop, boolean animate) {
        AppLauncher.Companion.launchHome(clearTop, animate);
    }
}
