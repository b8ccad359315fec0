package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the shrunk name of utilcodex's activity helper: hands on to ActivityUtils.
 */
public final class il1Lil {

    public static Activity IL11l() {
        return ActivityUtils.getTopActivity();
    }

    public static List<Activity> i1lli() {
        return ActivityUtils.getActivityList();
    }

    public static void IIl11iI1LlL(Class<? extends Activity> clz) {
        ActivityUtils.finishActivity(clz);
    }
}
