/*
 * Runs the startup permission step. A transparent activity asks the user to set the app's live
 * wallpaper, may request storage access, and schedules timed follow-up flows before reporting to a
 * single static callback. checkPermission stores its flag and callback in static fields and
 * launches the page. onCreate passes a request code and two lambdas to WallpaperHelper; the second
 * lambda calls onBeforeStartFlow, may request storage, and schedules the delayed flows. Three
 * routes lead to goOnAppStartFlow, which runs only once per instance: the wallpaper result, a
 * RejectWallpaperEvent, and the delayed-reject timer. A static main-thread Handler holds the
 * pending timers and is emptied on finish or on a reject event.
 */
package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.TaskScheduler;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.ad.AdHelper;
import com.syvetor.yyw.event.wallpaper.RejectWallpaperEvent;
import com.syvetor.yyw.helper.StatsReporter;
import com.syvetor.yyw.config.YYWUserGroupTestManager;
import com.syvetor.yyw.manger.YYWStartFlowManager;
import com.syvetor.yyw.wallpager.WallpaperHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description : app启动流程前检查必需权限的透明Activity
 */
public class WallPagerCheckPermissionActivity extends BaseActivity {
    // 申请设置动态壁纸权限请求码
    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerCheckPermissionActivity.class.hashCode();
    // 申请存储权限请求码
    private static final int STORAGE_REQUEST_CODE_PERMISSION = 2;
    private static final long START_ACTIVITY_MAX_TIME = 5000;
    /**
     * The handler is static, so timers posted by any method can be removed by finish and the
     * reject handler. removeCallbacksAndMessages(null) clears every task pending on it.
     */
    private static Handler mainHandle = new Handler(Looper.getMainLooper());
    private static Runnable startActivityFailRunnable = null;
    /**
     * Set to true just before a delayed flow opens another page, and reset in onCreate. The
     * delayed-reject path sets it back to false after finishing. It is public and static, so other
     * classes can read it.
     */
    public static boolean isLaunchOwnerPage = false;
    /**
     * Per-instance guard that lets goOnAppStartFlow run its callbacks and finish only once.
     */
    private boolean callGoOnAppStartFlow;
    /**
     * Set by startDelayReject and passed to startDragBackFlow. onCreate schedules the drag-back
     * timer first, but the timer reads this field only when it fires, after startDelayReject has
     * already set it.
     */
    private boolean showKpOnMainWhenStartDragBackShowADelay = false;

    private static WallpaperPermissionCallback permissionCallback = null;

    /**
     * Static like the callback, so a second checkPermission made before the page starts overwrites
     * both values.
     */
    private static boolean needStoragePermission = false;

    public static void checkPermission(boolean isNeedStoragePermission,
                                       WallpaperPermissionCallback callback) {
        // Both values are stored statically because the page is started by an intent and uses them
        // only after creation.
        needStoragePermission = isNeedStoragePermission;
        permissionCallback = callback;
        Context context = ActivityTracker.getApplication();
        Intent intent = new Intent(context, WallPagerCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 结束本页并把动态壁纸是否设置成功的结果回调出去，只执行一次
    private synchronized void goOnAppStartFlow() {
        // Later calls from the other routes return here. The method is synchronized because calls
        // can come from tasks run through BackgroundExecutor as well as from onActivityResult.
        if (callGoOnAppStartFlow) {
            return;
        }
        if (permissionCallback != null) {
            // onFlowFinish fires before finish() and before the wallpaper check, so the caller
            // sees it first.
            permissionCallback.onFlowFinish();
        }
        finish();
        if (permissionCallback != null) {
            // Success is judged by whether a live wallpaper is now set, not by any result code.
            if (WallpaperHelper.LiveWallpaper.isLiveWallpaperSet(ActivityTracker.getApplication())) {
                permissionCallback.onPermissionGranted();
            } else {
                permissionCallback.onPermissionDenied();
            }
            permissionCallback = null;
        }
        // The flag is set only at the end, so a second caller waits on the lock and then returns.
        callGoOnAppStartFlow = true;
    }

    private void startDelayReject() {
        // The config is expected as {delay in ms, flag}; null or any other length skips the
        // delayed reject. For example, {8000, 1} turns on the drag-back flag and fires after 8000
        // ms; a flag other than 1 turns it off.
        long[] config = YYWUserGroupTestManager.Companion.getInstance().getDelayRejectConfig();
        if (config != null && config.length == 2) {
            long delay = config[0];
            if (config[1] == 1L) {
                showKpOnMainWhenStartDragBackShowADelay = true;
            } else {
                showKpOnMainWhenStartDragBackShowADelay = false;
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String delayMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + delay / 1000L
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            mainHandle.postDelayed(() -> {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // The page is marked as leaving before the ARouter route is opened through
                // TaskScheduler. Only after that is the flow finished through BackgroundExecutor
                // and the mark cleared.
                isLaunchOwnerPage = true;
                TaskScheduler.post(() -> {
                    ARouter.getInstance()
                            .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .navigation();
                    BackgroundExecutor.runTask(() -> {
                        goOnAppStartFlow();
                        isLaunchOwnerPage = false;
                    }, true);
                });
            }, delay);
        }
    }

    private void startDragBackShowADelay() {
        // The config is {showDelay, adDelay} in ms. For example, with {3000, 1000},
        // AdHelper.prepare runs after 1 s and startDragBackFlow after 3 s. A negative adDelay
        // skips only the ad preparation; the show timer is posted whenever the config has two
        // entries.
        long[] config = YYWUserGroupTestManager.Companion.getInstance().getDragBackShowAdDelayConfig();
        if (config != null && config.length == 2) {
            long showDelay = config[0];
            long adDelay = config[1];
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String adDelayMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + adDelay / 1000L
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String showDelayMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + showDelay / 1000L
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            if (adDelay >= 0L) {
                mainHandle.postDelayed(() -> {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    AdHelper.prepare();
                }, adDelay);
            }
            mainHandle.postDelayed(() -> {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                isLaunchOwnerPage = true;
                // This path does not call goOnAppStartFlow, so closing the page is left to the
                // other routes.
                YYWStartFlowManager.Companion.getInstance()
                        .startDragBackFlow(showKpOnMainWhenStartDragBackShowADelay);
            }, showDelay);
        }
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // Clears every pending timer on the shared handler, so delayed flows scheduled by this
        // page do not fire after it closes.
        WallPagerCheckPermissionActivity.mainHandle.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRejectWallpaperEvent(RejectWallpaperEvent event) {
        // Cancels the drag-back, ad and delayed-reject timers first so they cannot run alongside
        // this path.
        WallPagerCheckPermissionActivity.mainHandle.removeCallbacksAndMessages(null);
        BackgroundExecutor.postDelayed(() -> {
            // Checked after the 300 ms delay, so nothing happens if the flow finished in the
            // meantime, for example because the wallpaper result arrived.
            if (callGoOnAppStartFlow) {
                return;
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            TaskScheduler.post(() -> {
                ARouter.getInstance()
                        .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .navigation();
                // Finishing is queued only after navigation has been posted, in the same order as
                // the delayed-reject path.
                BackgroundExecutor.execute(this::goOnAppStartFlow);
            });
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored; goOnAppStartFlow decides from the actual wallpaper
        // state.
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            goOnAppStartFlow();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reject events reach this page only
        // while it exists.
        EventBus.getDefault().register(this);
        // Reset for every new page so a value left over from an earlier run does not carry over.
        isLaunchOwnerPage = false;
        if (startActivityFailRunnable != null) {
            mainHandle.removeCallbacksAndMessages(startActivityFailRunnable);
            startActivityFailRunnable = null;
        }
        // 申请设置动态壁纸权限
        WallpaperHelper.LiveWallpaper.requestLiveWallpaper(this, SET_LIVE_WALLPAPER_REQUEST_CODE,
                () -> {
                    if (permissionCallback != null) {
                        permissionCallback.onSetLiveWallpaperResult();
                    }
                }, () -> {
                    if (permissionCallback != null) {
                        permissionCallback.onBeforeStartFlow();
                    }
                    // Storage is requested 200 ms later and the request is reported to
                    // StatsReporter. Its result reaches onRequestPermissionsResult, which only
                    // logs it and does not change the flow.
                    if (needStoragePermission) {
                        BackgroundExecutor.postDelayed(() -> {
                            StatsReporter.onEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            ActivityCompat.requestPermissions(this,
                                    new String[]{}, STORAGE_REQUEST_CODE_PERMISSION);
                        }, 200);
                    }

                    // The drag-back timer is scheduled before the delayed-reject config is read.
                    // This still works because the drag-back flag is read only when its timer
                    // fires.
                    startDragBackShowADelay();
                    startDelayReject();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE_PERMISSION) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // counted as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StatsReporter.onEventWithParam(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                StatsReporter.onEventWithParam(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every resume, including when the user comes back from the wallpaper screen.
        if (permissionCallback != null) {
            permissionCallback.onResumed();
        }
    }

    // 权限申请回调
    public interface WallpaperPermissionCallback {
        // 授予权限
        void onPermissionGranted();
        // 拒绝权限
        void onPermissionDenied();
        // 设置动态壁纸返回
        void onSetLiveWallpaperResult();
        // 运行在权限弹框前
        void onBeforeStartFlow();
        // 启动流程收尾
        void onFlowFinish();
        // 页面onResume时回调
        void onResumed();
    }
}
