package com.syvetor.yyw.utils;

import android.app.Activity;

import com.blankj.utilcode.util.il1Lil;

import java.util.List;

public class StartupChecker {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * A cold start: the activity is the only live one of the app.
         */
        public boolean isColdStart(Activity activity) {
            List<Activity> activities = il1Lil.i1lli();
            return activities.isEmpty() || (activities.size() == 1 && activities.get(0) == activity);
        }
    }
}
