/*
 * Forwards show straight to AppLauncher's launchHome with the same clear-top and animation flags.
 */
package com.syvetor.yyw.utils;

/**
 * Ad stand-in (no ad service here): the ad page is skipped and the main page opens.
 */
public class AdPageController {

    public static final AdPageController INSTANCE = new AdPageController();

    public void show(boolean clearTop, boolean animate) {
        AppLauncher.Companion.launchHome(clearTop, animate);
    }
}
