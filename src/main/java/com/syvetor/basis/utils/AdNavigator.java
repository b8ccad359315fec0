/*
 * Starts the given package's launcher page through AppLaunchUtils, using the application as the
 * context.
 */
package com.syvetor.basis.utils;

import android.app.Application;

/**
 * Ad stand-in (no ad service here): the ad page is skipped and the app is launched.
 */
public class AdNavigator {

    public static void openAdPage(Application application, String packageName) {
        AppLaunchUtils.launchApp(application, packageName);
    }
}
