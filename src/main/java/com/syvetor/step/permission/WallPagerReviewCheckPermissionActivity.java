/*
 * Opens the live-wallpaper preview through ReviewWallpaperHelper and reports through a static
 * callback whether the wallpaper is active afterwards. checkPermission stores the callback and
 * starts this activity, and onCreate launches the preview with a fixed request code.
 * onActivityResult matches that code, finishes, calls onGranted or onDenied, then clears the
 * callback.
 */
package com.syvetor.step.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.wallpager.ReviewWallpaperHelper;

public class WallPagerReviewCheckPermissionActivity extends BaseFullScreenActivity {

    /**
     * 请求码
     */
    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerReviewCheckPermissionActivity.class.hashCode();

    /**
     * Set by checkPermission and cleared only after a result is delivered. A second call before
     * then replaces the first caller.
     */
    private static WallPagerPermissionCallback permissionCallback;

    /**
     * Starts the activity immediately on the calling thread. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context launch it.
     */
    public static void checkPermission(WallPagerPermissionCallback callback) {
        permissionCallback = callback;
        Context context = ActivityTracker.getContext();
        Intent intent = new Intent(context, WallPagerReviewCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes are ignored. Success comes from asking whether the live
        // wallpaper is active, not from resultCode, so a cancelled preview still reports onGranted
        // if the wallpaper was already set.
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            finish();
            if (permissionCallback == null) {
                return;
            }
            if (ReviewWallpaperHelper.getInstance().isActiveLiveWallpaper(ActivityTracker.getContext())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }
            // Nulling after delivery keeps a repeated result from notifying the caller twice.
            permissionCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReviewWallpaperHelper.getInstance().launchWallpaperPreview(this, SET_LIVE_WALLPAPER_REQUEST_CODE);
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    public interface WallPagerPermissionCallback {

        void onDenied();

        void onGranted();
    }
}
