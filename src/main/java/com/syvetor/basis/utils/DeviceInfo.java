/*
 * Singleton that reads device facts through the Application held by ActivityTracker, so
 * ActivityTracker.init must have run first.
 */
package com.syvetor.basis.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * The IMEI can be read once the phone state permission is granted.
     */
    public boolean isImeiAvailable() {
        // Only checks whether READ_PHONE_STATE is granted; nothing is read from the phone.
        return ContextCompat.checkSelfPermission(ActivityTracker.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public int getScreenWidth() {
        // Width in pixels from the current display metrics, which follow rotation, so landscape
        // reports the long side.
        return ActivityTracker.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public String getDeviceId() {
        // ANDROID_ID is a 64-bit value as a hex string; from Android 8 on it differs per app
        // signing key and per user.
        return Settings.Secure.getString(ActivityTracker.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
