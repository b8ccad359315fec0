/*
 * Asks the user for the draw-over-other-apps permission through a transparent activity and reports
 * the outcome to a single static callback. checkPermission stores the callback and starts the
 * activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set. onCreate
 * opens the system settings screen for a result. onActivityResult then closes the page, reads
 * Settings.canDrawOverlays, calls the granted or denied method and clears the callback. Because
 * the callback is static, a second checkPermission made before the result arrives replaces the
 * first caller's callback.
 */
package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.helper.StatusBarHelper;

/**
 * <p>Description : 请求全局弹窗权限专用的透明Activity
 */
public class CanDrawOverlaysPermissionActivity extends BaseActivity {

    // 权限申请回调
    private static OverlayPermissionCallback permissionCallback = null;

    /**
     * The request code is taken from the class hash, and results carrying any other code are
     * ignored.
     */
    private static final int CAN_DRAW_OVERLAYS_REQUEST_CODE = CanDrawOverlaysPermissionActivity.class.hashCode();

    public static void checkPermission(OverlayPermissionCallback callback) {
        permissionCallback = callback;
        Context context = ActivityTracker.getApplication();
        Intent intent = new Intent(context, CanDrawOverlaysPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the closing animation, so the transparent page disappears without a
        // visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAN_DRAW_OVERLAYS_REQUEST_CODE) {
            finish();
            if (permissionCallback == null) {
                return;
            }
            // The real permission state is read from the system, and resultCode is not used.
            if (Settings.canDrawOverlays(ActivityTracker.getApplication())) {
                permissionCallback.onPermissionGranted();
            } else {
                permissionCallback.onPermissionDenied();
            }
            // Clearing the callback stops a late or repeated result from notifying the same caller
            // twice.
            permissionCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setEnabled(true);
        startActivityForResult(
                new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})
                                + ActivityTracker.getApplication().getPackageName())),
                CAN_DRAW_OVERLAYS_REQUEST_CODE);
    }

    public interface OverlayPermissionCallback {
        // 授予权限
        void onPermissionGranted();

        // 拒绝权限
        void onPermissionDenied();
    }
}
