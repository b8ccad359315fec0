/*
 * Runs the location-permission request behind the shared callback from the base screen.
 * requestLocationPermission answers at once when the permission is already granted or was denied
 * within the last day. Otherwise it stores the callback and starts this screen. onCreate rechecks
 * those same conditions and then calls handleLocation, which shows a statement layout and asks for
 * the permission. Every outcome reports to the callback once, saves any denial and closes the
 * screen; finish also clears the callback so the next request starts fresh.
 */
package com.syvetor.wifi.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class WiFiCheckPermissionActivity extends CheckPermissionBaseActivity {

    private void handleLocation() {
        setContentView(R.layout.hh_step_wifi_location_permission_statement);
        TextView permissionLocation = findViewById(R.id.permission_location);
        SpannableString permissionLoc = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the first five characters are bold; the decoded text must be at least that long or
        // setSpan throws.
        permissionLoc.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        permissionLocation.setText(permissionLoc);
        // The request is started from a background task, and its callbacks report the result and
        // close this screen.
        BackgroundExecutor.execute(() -> {
            PermissionUtils.permission(LOCATION_PERMISSION).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> granted) {
                    sPermissionCallback.onGranted();
                    sPermissionCallback = null;
                    finish();

                }

                @Override
                public void onDenied(@NonNull List<String> permanentDenied, @NonNull List<String> denied) {
                    // Either branch saves the denial time, which starts the one-day hold in
                    // locationHasDenied; the flag records whether any permission was denied
                    // permanently.
                    if (permanentDenied.isEmpty()){
                        saveLocationDenied(false);
                        sPermissionCallback.onDenied();
                        sPermissionCallback = null;
                        finish();
                    }else {
                        saveLocationDenied(true);
                        sPermissionCallback.onDenied();
                        sPermissionCallback = null;
                        finish();
                    }
                }
            }).request();
        });
    }

    public static void requestLocationPermission(PermissionCallback callback) {
        // A request is already pending: the new callback replaces the old one and no second screen
        // starts, so the running screen reports to the latest caller.
        if (sPermissionCallback != null) {
            WiFiCheckPermissionActivity.sPermissionCallback = callback;
            return;
        }
        if (PermissionUtils.isGranted(LOCATION_PERMISSION)) {
            callback.onGranted();
            return;
        }
        boolean locationHasDenied = locationHasDenied();
        if (locationHasDenied){
            callback.onDenied();
        }else {
            WiFiCheckPermissionActivity.sPermissionCallback = callback;
            Intent intent = new Intent(ActivityTracker.getContext(), WiFiCheckPermissionActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), PermissionType.TYPE_LOCATION);
            // The context from ActivityTracker need not be an Activity, so the new screen is
            // started with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityTracker.getContext().startActivity(intent);
        }

    }

    @Override
    public void finish() {
        // Clearing the callback here means that allowAndFinish, rejectAndFinish and every other
        // close leave no stale callback, so the next requestLocationPermission can open the screen
        // again.
        super.finish();
        sPermissionCallback = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no pending callback there is nobody to report to, so the screen closes at once.
        if (sPermissionCallback == null) {
            finish();
            return;
        }
        if (mRequestPermissionType == PermissionType.TYPE_LOCATION) {
            // The state is checked again because it may have changed between the launcher call and
            // the creation of this screen.
            if (PermissionUtils.isGranted(LOCATION_PERMISSION)) {
                sPermissionCallback.onGranted();
                sPermissionCallback = null;
                finish();
            } else {
                boolean hasDenied = locationHasDenied();	
				if ( hasDenied ) {
					sPermissionCallback.onDenied();
					sPermissionCallback = null;
					finish();
				} else {
					//未被拒绝过，则申请权限
					handleLocation();	
				}				
            }
        }else {
            // Any request type other than location counts as a denial.
            sPermissionCallback.onDenied();
            sPermissionCallback = null;
        }
    }
}
