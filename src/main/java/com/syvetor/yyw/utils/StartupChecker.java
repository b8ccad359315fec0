/*
 * Decides whether this is a cold start from the app's list of live activities: the list must be
 * empty or hold only the given activity.
 */
package com.syvetor.yyw.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public class StartupChecker {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * A cold start: the activity is the only live one of the app.
         */
        public boolean isColdStart(Activity activity) {
            List<Activity> activities = ActivityUtils.getActivityList();
            // Example: the list [splash], checked with splash, gives true; [main, splash] gives
            // false. The comparison is by identity.
            return activities.isEmpty() || (activities.size() == 1 && activities.get(0) == activity);
        }
    }
}
