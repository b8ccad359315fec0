/*
 * Holds one shared instance that scales a drawable resource to the screen size for the wallpaper
 * background and opens the system live wallpaper preview for ReviewLiveWallpaperService.
 * launchWallpaperPreview goes to WallPagerCheckPermissionCancelActivity with the same request code
 * when this app's wallpaper is already active or when the launch throws. Otherwise it reloads the
 * bitmap, builds an intent that names the service component, picks the second matching activity on
 * Xiaomi devices when there are several, and starts it for a result. ReviewSurfaceView reads the
 * bitmap through getReviewBitmap.
 */
package com.syvetor.wallpager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.step.R;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class ReviewWallpaperHelper {

    private final String decodedText = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    private Bitmap reviewBitmap;
    /**
     * Set just before the preview launch and cleared by resetPendingResult.
     */
    private boolean awaitingResult;

    private int screenHeight = ScreenUtils.getScreenHeight();
    private int screenWidth = ScreenUtils.getScreenWidth();

    private ReviewWallpaperHelper() {
    }

    private int getScreenHeight() {
        // A size of zero is treated as not yet known and is queried again.
        if (screenHeight == 0) {
            screenHeight = ScreenUtils.getScreenHeight();
        }
        return screenHeight;
    }

    public static ReviewWallpaperHelper getInstance() {
        return SingletonHolder.instance;
    }

    private void loadBackground(Context context) {
        Bitmap raw = BitmapFactory.decodeResource(context.getResources(), R.drawable.reveiew_bg);
        // extractThumbnail scales and centre-crops the source to exactly screenWidth by
        // screenHeight, so the view can draw it at (0, 0) to fill the screen.
        reviewBitmap = ThumbnailUtils.extractThumbnail(raw, screenWidth, screenHeight);
    }

    private int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        return screenWidth;
    }

    public void launchWallpaperPreview(Activity activity, int requestCode) {
        StringDecoder.decode(
                new byte[]{}, new byte[]{});
        StringDecoder.decode(
                new byte[]{}, new byte[]{});
        if (isActiveLiveWallpaper(activity)) {
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        StringDecoder.decode(
                new byte[]{}, new byte[]{});
        StringDecoder.decode(
                new byte[]{}, new byte[]{});

        // The bitmap is reloaded on every launch, so the preview shows a freshly scaled
        // background.
        loadBackground(activity);
        try {
            awaitingResult = true;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            // The extra names this app's own service, so the preview opens on this wallpaper
            // rather than on a chooser list.
            intent.putExtra(
                    StringDecoder.decode(
                            new byte[]{}, new byte[]{}),
                    new ComponentName(activity.getPackageName(), ReviewLiveWallpaperService.class.getName()));
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            // When several activities match, index 1 is chosen on Xiaomi devices; elsewhere the
            // system resolves the intent as usual.
            if (RomUtils.isXiaomi() && resolveInfos.size() > 1) {
                ActivityInfo activityInfo = resolveInfos.get(1).activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
            }
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
        }
    }

    public boolean isActiveLiveWallpaper(Context context) {
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (wallpaperManager == null) return false;
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // A null info means the current wallpaper is not a live wallpaper.
        if (wallpaperInfo == null) return false;
        // Only the package is compared, so any live wallpaper from this package counts as active.
        return context.getPackageName().equals(wallpaperInfo.getPackageName());
    }

    public void resetPendingResult(Context context) {
        if (awaitingResult) {
            awaitingResult = false;
        }
    }

    public Bitmap getReviewBitmap() {
        // The first caller, usually the wallpaper view, loads the bitmap with the tracked context;
        // later calls return the cached one.
        if (reviewBitmap == null) {
            loadBackground(ActivityTracker.getContext());
        }
        return reviewBitmap;
    }

    private static class SingletonHolder {
        /**
         * The instance is created once, when getInstance first touches this nested class, because
         * the JVM initialises a class on first use.
         */
        private static final ReviewWallpaperHelper instance = new ReviewWallpaperHelper();
    }
}
