/*
 * Tells whether the platform is Android 12 (API 31) or newer.
 */
package com.syvetor.basis.utils;

import android.os.Build;

public class NotificationStyleUtils {

    /**
     * From Android 12 on, custom notification content is shown in the compact system template.
     */
    public static boolean isCompactStyle() {
        // For example, API 30 gives false and API 31 gives true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
