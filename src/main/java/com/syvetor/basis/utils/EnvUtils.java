/*
 * Tells from the app's own build flags whether it is debuggable.
 */
package com.syvetor.basis.utils;

import android.content.pm.ApplicationInfo;

public class EnvUtils {

    /**
     * A debuggable build talks to the test backend.
     */
    public static boolean isTestEnv() {
        // Masks the flags with FLAG_DEBUGGABLE, so a release build, which lacks the flag, gives
        // false.
        return (ActivityTracker.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
