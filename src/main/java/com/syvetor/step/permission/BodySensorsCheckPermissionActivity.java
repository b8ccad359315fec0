/*
 * Asks for the body-sensors permission and reports the outcome through a single static
 * PermissionCallback. requestBodySensorsPermission answers at once when the permission is already
 * granted or was denied within the last day; otherwise it stores the callback and starts this
 * activity in a new task. onCreate repeats those checks, then shows a statement layout and runs
 * the PermissionUtils request on a background executor. A denial is saved to MMKV with its time,
 * and that time suppresses new requests for one day.
 */
package com.syvetor.step.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.syvetor.basis.utils.MmkvHolder;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class BodySensorsCheckPermissionActivity extends BaseFullScreenActivity {

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Static so the launcher and the started activity share it; a non-null value means a request
     * is in progress, and it is cleared each time a result is delivered.
     */
    protected static PermissionCallback sPermissionCallback;

    private static final String MMKV_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String[] BODY_SENSORS_PERMISSION = {};
    private static final String[] BODY_SENSORS_PERMISSION_29 = {};

    /**
     * Chosen once, on the first request, and reused afterwards.
     */
    private static String[] permission;

    /**
     * Shows the statement screen, bolds the first five characters of the decoded text, then starts
     * the system request; the callbacks call finish to close the screen.
     */
    private void handleLocation() {
        setContentView(R.layout.step_body_sensors_permission_location_permission_statement);
        TextView tv = findViewById(R.id.permission_location);
        SpannableString span = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(span);

        BackgroundExecutor.execute(() -> {
            PermissionUtils.permission(permission).callback(new PermissionUtils.FullCallback() {

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    // Both branches notify onDenied and finish; they differ only in the forever
                    // flag saved alongside the denial time.
                    if (permissionsDeniedForever.isEmpty()) {
                        saveLocationDenied(false);
                        sPermissionCallback.onDenied();
                        sPermissionCallback = null;
                        finish();
                    } else {
                        saveLocationDenied(true);
                        sPermissionCallback.onDenied();
                        sPermissionCallback = null;
                        finish();
                    }
                }

                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    sPermissionCallback.onGranted();
                    sPermissionCallback = null;
                    finish();
                }
            }).request();
        });
    }

    /**
     * True only within one day of the last saved denial. Example: a denial at time T checked at
     * T+3h gives 3h < 24h, so true; at T+25h it is false. With nothing stored, the default of 0
     * makes the difference the full epoch time, so the result is false.
     */
    protected static boolean locationHasDenied() {
        long startTime = MmkvHolder.getInstance().getMmkv(MMKV_ID).decodeLong(PERMISSION_DENIED_TIME, 0L);
        return System.currentTimeMillis() - startTime < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Saves the current time as the start of the one-day quiet period, together with whether the
     * denial was permanent.
     */
    protected static void saveLocationDenied(boolean denyForever) {
        MMKV mmkv = MmkvHolder.getInstance().getMmkv(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, denyForever);
    }

    public static void requestBodySensorsPermission(final PermissionCallback callback) {

        // When a request is already running, the new callback replaces the stored one and no
        // second activity starts, so only the latest caller receives the result.
        if (sPermissionCallback != null) {
            sPermissionCallback = callback;
            return; // 已经请求中
        }

        // Android Q (API 29) and later use one permission array; earlier versions use the other.
        if (permission == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permission = BODY_SENSORS_PERMISSION_29;
            } else {
                permission = BODY_SENSORS_PERMISSION;
            }
        }

        // These two checks let callers get an answer synchronously without starting the activity.
        if (PermissionUtils.isGranted(permission)) {
            callback.onGranted();
            return;
        }
        if (locationHasDenied()) {
            callback.onDenied();
            return;
        }

        // Must be set before startActivity, because onCreate finishes immediately when it finds no
        // callback.
        sPermissionCallback = callback;
        Intent intent = new Intent(ActivityTracker.getContext(), BodySensorsCheckPermissionActivity.class);
        // NEW_TASK is needed because the context from ActivityTracker may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityTracker.getContext().startActivity(intent);
    }

    /**
     * Clearing the callback here also covers every exit path that reached finish without
     * delivering a result.
     */
    @Override
    public void finish() {
        super.finish();
        sPermissionCallback = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against the activity being recreated after the callback was already delivered and
        // cleared.
        if (sPermissionCallback == null) {
            finish();
            return;
        }
        // Checked again because the state may have changed between the launch and onCreate.
        if (PermissionUtils.isGranted(permission)) {
            sPermissionCallback.onGranted();
            sPermissionCallback = null;
            BodySensorsCheckPermissionActivity.this.finish();
            return;
        }
        if (locationHasDenied()) {
            sPermissionCallback.onDenied();
            sPermissionCallback = null;
            BodySensorsCheckPermissionActivity.this.finish();
            return;
        }
        handleLocation();
    }
}
