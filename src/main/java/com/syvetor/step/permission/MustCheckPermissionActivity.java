/*
 * Runs a transparent full-screen activity that asks for runtime permissions and reports the
 * outcome through one static PermissionCallback. checkPermission stores the callback and starts
 * the activity from the tracked context. onCreate calls onStart, then reports onDenied if a
 * refusal was saved less than a day ago, or onGranted if the permissions are already held.
 * Otherwise it shows the statement layout and issues the request. Every path ends in finish, which
 * clears the static callback, so each launch reports onStart plus at most one outcome.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.statistics.Statistics;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.basis.utils.MmkvStore;
import com.syvetor.step.R;
import com.syvetor.step.utils.StepSettings;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class MustCheckPermissionActivity extends BaseFullScreenActivity {

    /**
     * Permission names assigned in onCreate. They are read by the granted check and again by the
     * posted request, so they must be set before either runs.
     */
    private String[] permission;

    /**
     * Shared between the static launcher and the instance. Each checkPermission call overwrites it
     * and finish nulls it, so a second launch before the first finishes replaces the earlier
     * caller's callback.
     */
    public static PermissionCallback permissionCallback;

    /**
     * Posting to a new Handler defers the assignment and startActivity to a later turn of the
     * calling thread's Looper, so that thread must have one. FLAG_ACTIVITY_NEW_TASK is needed
     * because the tracked context may not be an Activity.
     */
    public static void checkPermission(PermissionCallback callback) {
        new Handler().post(() -> {
            permissionCallback = callback;
            Context context = ActivityTracker.getContext();
            Intent intent = new Intent(context, MustCheckPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * With no saved time the default 0 makes the difference far larger than a day, so this returns
     * false. A denial saved 23 hours ago gives 23h < 24h, which returns true and skips the prompt.
     */
    private static boolean hasDenied()  {
        long deniedTime = MmkvStore.getInstance(ActivityTracker.getContext()).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        return System.currentTimeMillis() - deniedTime < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Phone-state permission counts as unneeded on Android 10 (Q) and above, or when DeviceInfo
     * already reports an IMEI.
     */
    private static boolean isNotNeedImeiPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || DeviceInfo.getInstance().isImeiAvailable();
    }

    /**
     * Writes the current time under the key hasDenied reads, which starts the one-day window in
     * which the prompt is skipped.
     */
    private static void saveDenied() {
        MmkvStore prefs = MmkvStore.getInstance(ActivityTracker.getContext());
        prefs.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        prefs.apply();
    }

    /**
     * Clearing the static callback here keeps a late result from reaching the caller. The zero
     * transition animations hide the activity's entry and exit.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, null);
        permissionCallback = null;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart fires before any check, so callers receive it even when the result is decided at
        // once.
        if (permissionCallback != null){
            permissionCallback.onStart();
        }
        // Within a day of a denial the user is not asked again, and Statistics is left unchanged.
        if (hasDenied()) {
            if (permissionCallback != null) {
                permissionCallback.onDenied();
            }
            finish();
            return;
        }
        if (isNotNeedImeiPermission()) {
            permission = new String[]{};
        } else {
            permission = new String[]{};
        }

        // When the permissions are already held, the states are recorded as granted and the method
        // returns before any layout is inflated. Phone state is recorded only when that permission
        // applies.
        if (PermissionUtils.isGranted(permission)) {
            if (!isNotNeedImeiPermission()) {
                Statistics.setPhoneStatePermission(true);
            }
            Statistics.setStoragePermission(true);
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
            finish();
            return;
        }
        // Each statement text has its leading characters bolded. The phone-state line is hidden
        // when that permission is not needed.
        setContentView(R.layout.step_permission_statement);
        TextView storageView = findViewById(R.id.permission_storage);
        SpannableString storageString = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        storageString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        storageView.setText(storageString);
        TextView phoneStateView = findViewById(R.id.permission_phonestate);
        SpannableString stateString = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        stateString.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        phoneStateView.setText(stateString);
        if (isNotNeedImeiPermission()) {
            phoneStateView.setVisibility(View.GONE);
        }
        // The request is posted so it runs after onCreate returns and the layout is shown.
        // permissionChecked is set as soon as request() is called, before the user answers.
        new Handler().post(() -> {
            PermissionUtils.permission(permission)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onDenied(@NonNull List<String> permanentDenied, @NonNull List<String> deniedList) {
                            // Saving the denial time first means a relaunch within a day reports
                            // onDenied without prompting.
                            saveDenied();
                            if (!isNotNeedImeiPermission()) {
                                Statistics.setPhoneStatePermission(false);
                            }
                            Statistics.setStoragePermission(false);
                            if (permissionCallback != null) {
                                permissionCallback.onDenied();
                            }
                            finish();
                        }

                        @Override
                        public void onGranted(@NonNull List<String> grantedList) {
                            if (!isNotNeedImeiPermission()) {
                                Statistics.setPhoneStatePermission(true);
                            }
                            Statistics.setStoragePermission(true);
                            if (permissionCallback != null) {
                                permissionCallback.onGranted();
                            }
                            finish();
                        }
                    }).request();
            StepSettings.INSTANCE.setPermissionChecked(true);
        });
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }


    public interface PermissionCallback {
        void onStart();
        void onDenied();
        void onGranted();
    }
}
