/*
 * Asks for a location permission through a transparent activity and reports the result through a
 * static PermissionCallback. checkPermission posts the launch through a Handler, storing the
 * callback and a force flag in the intent. onCreate reports at once when the permission is
 * granted, or when it was denied within the last day and the request is not forced. A forced
 * request after a recent denial shows a dialog: one that opens app settings if the earlier denial
 * was permanent, otherwise one that leads to the system request. Denials are saved in MmkvStore,
 * and onResume reports the result after a return from the settings page.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.MmkvStore;
import com.syvetor.step.R;
import com.syvetor.step.location.dialog.WeatherAgainPermissionDialog;
import com.syvetor.step.location.dialog.WeatherRequestPermissionDialog;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class LocationPermissionActivity extends BaseFullScreenActivity {

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Public and static so the launcher and the activity share it; finish sets it to null, so
     * results arriving after that point would find no callback.
     */
    public static PermissionCallback permissionCallback;
    private static final String PERMISSION_DENIED_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String[] permission = new String[]{};
    private WeatherAgainPermissionDialog weatherAgainPermissionDialog;
    private WeatherRequestPermissionDialog weatherRequestPermissionDialog;


    /**
     * 申请地址位置权限
     *
     * @param forceRequestPermission 是否强制请求权限
     */
    public static void checkPermission(boolean forceRequestPermission,final PermissionCallback permissionCallback) {

        // Posted through a Handler built on the calling thread's Looper, so the caller must run on
        // a thread that has one; the callback is stored just before the start so onCreate finds
        // it.
        new Handler().post(() -> {
            LocationPermissionActivity.permissionCallback = permissionCallback;
            Context context = ActivityTracker.getContext();
            Intent intent = new Intent(context, LocationPermissionActivity.class);
            // Carries forceRequestPermission; onCreate reads it back with the same decoded key and
            // a default of false.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), forceRequestPermission);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * True within one day of the last saved denial; with no saved time, the default of 0 makes it
     * false.
     */
    private static boolean hasDenied() {
        long startTime = MmkvStore.getInstance(ActivityTracker.getContext()).getLong(PERMISSION_DENIED_TIME, 0L);
        return System.currentTimeMillis() - startTime < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Read only in onCreate when a recent denial exists, to pick between the settings dialog and
     * the request dialog.
     */
    private static boolean isDeniedForever() {
        return MmkvStore.getInstance(ActivityTracker.getContext()).getBoolean(PERMISSION_DENIED_FOREVER, false);
    }


    /**
     * Shows the statement layout, bolding the first five characters of the decoded text, then
     * posts the system permission request so that it runs after the layout is set.
     */
    private void requestPermission() {

        setContentView(R.layout.step_permission_statement_location);
        TextView tv = findViewById(R.id.permission_location);
        SpannableString span = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(span);

        new Handler().post(() -> {
            PermissionUtils.permission(permission).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {

                    // A denial that can still be asked again is recorded and reported at once; a
                    // permanent one is recorded and leads to the settings dialog instead.
                    if (permissionsDeniedForever.isEmpty()){
                        saveDenied(false);
                        // 可再次请求
                        permissionCallback.onDenied();
                        finish();
                    }else {
                        saveDenied(true);
                        //跳转到应用设置界面请求权限
                        weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(LocationPermissionActivity.this, false, new WeatherAgainPermissionDialog.SettingsPermissionListener() {
                            @Override
                            public void onConfirm() {
                                // Set before leaving for settings so that onResume, on the return,
                                // checks the permission and reports the result.
                                isLaunchSettingPage = true;
                                PermissionUtils.launchAppDetailsSettings();
                            }

                            @Override
                            public void onCancel() {
                                permissionCallback.onDenied();
                                finish();
                            }
                        });
                        weatherAgainPermissionDialog.show();
                    }

                }

                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    permissionCallback.onGranted();
                    finish();
                }
            }).request();
        });
    }

    /**
     * Saves the denial time, which starts the one-day window used by hasDenied, together with
     * whether the denial was permanent.
     */
    private static void saveDenied(boolean denyForever) {
        MmkvStore store = MmkvStore.getInstance(ActivityTracker.getContext());
        store.putLong(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        store.putBoolean(PERMISSION_DENIED_FOREVER, denyForever);
        // apply stores the two values written above; without it they would not reach storage.
        store.apply();
    }

    /**
     * Sets RESULT_OK on every exit, clears the shared callback, and turns off the closing
     * animation with transition values of 0.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, null);
        permissionCallback = null;
        super.finish();
        overridePendingTransition(0, 0);
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No stored callback means there is nothing to report to, for example after the activity
        // is recreated; it closes at once.
        if (permissionCallback == null) {
            finish();
            return;
        }

        if (PermissionUtils.isGranted(permission)) {
            permissionCallback.onGranted();
            finish();
            return;
        }

        // A request that is not forced respects the one-day quiet period and reports onDenied
        // without asking.
        if (!getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false)){
                if (hasDenied()) {
                    permissionCallback.onDenied();
                    finish();
                    return;
                }
        }
        // Reached with a recent denial only when the request is forced; with no recent denial the
        // system request runs directly.
        if (hasDenied()){
            if (isDeniedForever()){
                //弹框提醒跳转至应用设置界面请求权限
                weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(LocationPermissionActivity.this, false, new WeatherAgainPermissionDialog.SettingsPermissionListener() {
                    @Override
                    public void onConfirm() {
                        isLaunchSettingPage = true;
                        PermissionUtils.launchAppDetailsSettings();
                    }

                    @Override
                    public void onCancel() {
                        permissionCallback.onDenied();
                        finish();
                    }
                });
                weatherAgainPermissionDialog.show();

            }else {
                // Confirming runs requestPermission, which replaces this screen's content with the
                // statement layout before asking.
                weatherRequestPermissionDialog = new WeatherRequestPermissionDialog(LocationPermissionActivity.this, new WeatherRequestPermissionDialog.RequestPermissionListener() {
                    @Override
                    public void onConfirm() {
                        requestPermission();
                    }

                    @Override
                    public void onCancel() {
                        permissionCallback.onDenied();
                        finish();
                    }
                });
                weatherRequestPermissionDialog.show();
            }
        }else {
            requestPermission();
        }

    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    /**
     * Remains false until the user confirms the settings dialog, so an ordinary resume reports
     * nothing.
     */
    private boolean isLaunchSettingPage;
    @Override
    protected void onResume() {
        super.onResume();
        // After a return from the settings page, the permission is read again and either result
        // closes the activity.
        if (isLaunchSettingPage){
            if (PermissionUtils.isGranted(permission)){
                permissionCallback.onGranted();
                finish();
            }else {
                permissionCallback.onDenied();
                finish();
            }
        }
    }
}
