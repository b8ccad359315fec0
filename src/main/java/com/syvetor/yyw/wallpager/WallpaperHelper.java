/*
 * Entry points for the live wallpaper. start hands over to the permission check screen, while
 * LiveWallpaper checks the active wallpaper and opens the preview through ReviewWallpaperHelper's
 * shared instance.
 */
package com.syvetor.yyw.wallpager;

import android.app.Activity;
import android.content.Context;

import com.syvetor.wallpager.ReviewWallpaperHelper;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;

/**
 * The app's live wallpaper flows, over the wallpaper module's ReviewWallpaperHelper.
 */
public class WallpaperHelper {

    private static final WallpaperHelper instance = new WallpaperHelper();
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public WallpaperHelper getInstance() {
            return instance;
        }
    }

    /**
     * Starts the request to set the live wallpaper.
     */
    public void start() {
        WallPagerCheckPermissionActivity.checkPermission(false, null);
    }

    public static class LiveWallpaper {

        public static boolean isLiveWallpaperSet(Context context) {
            return ReviewWallpaperHelper.getInstance().isActiveLiveWallpaper(context);
        }

        /**
         * Runs onResult when the wallpaper is already set, else onStartFlow; then opens the wallpaper
         * preview, whose result comes to the activity's onActivityResult(requestCode).
         */
        public static void requestLiveWallpaper(Activity activity, int requestCode, Runnable onResult, Runnable onStartFlow) {
            // Exactly one runnable runs, synchronously, before the preview opens.
            if (isLiveWallpaperSet(activity)) {
                onResult.run();
            } else {
                onStartFlow.run();
            }
            // The preview opens in both cases, even when the wallpaper is already set, so the
            // activity must handle requestCode in onActivityResult either way.
            ReviewWallpaperHelper.getInstance().launchWallpaperPreview(activity, requestCode);
        }
    }
}
