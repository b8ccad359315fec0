/*
 * Opens a package's launcher activity.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;

public class AppLaunchUtils {

    /**
     * Starts the package's launcher page in a new task.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null intent means the package is missing or has no launcher activity, and nothing
        // starts.
        if (intent != null) {
            // NEW_TASK lets a non-activity context, such as the application, start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
