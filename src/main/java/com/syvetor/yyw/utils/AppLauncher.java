/*
 * Opens pages from anywhere in the app without an activity at hand. launchHome builds an explicit
 * intent to MainActivity on the application context, while launchPage resolves a route path
 * through ARouter.
 */
package com.syvetor.yyw.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.yyw.activity.MainActivity;

public class AppLauncher {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * Opens the main page in a new task; clearTop brings an open main page back to the front.
         */
        public void launchHome(boolean clearTop, boolean animate) {
            Context context = ActivityTracker.getAppContext();
            Intent intent = new Intent(context, MainActivity.class);
            // This flag is needed because the context is not an activity; without it,
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (clearTop) {
                // With both flags set, an open main page has the screens above it closed, and it
                // gets the intent through onNewIntent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            if (!animate) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            context.startActivity(intent);
        }

        public void launchPage(String path, boolean animate) {
            Postcard postcard = ARouter.getInstance().build(path);
            if (!animate) {
                postcard.withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            postcard.navigation();
        }
    }
}
