package com.syvetor.basis.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks PackageManager whether a named package holds POST_NOTIFICATIONS.
 */
public class PermissionUtils {

    /**
     * Whether the package holds the notification permission.
     */
    public static boolean isGranted(Context context, String packageName) {
        // Any package name can be checked, not only this app's; an unknown package reads as
        // denied.
        return context.getPackageManager().checkPermission(Manifest.permission.POST_NOTIFICATIONS, packageName)
                == PackageManager.PERMISSION_GRANTED;
    }
}
