/*
 * Base screen for a permission-request flow. A static launcher stores a callback in the shared
 * static field and then starts a subclass. onCreate reads the request type from the launching
 * intent, and allowAndFinish or rejectAndFinish report the outcome and close the screen with no
 * exit animation. A dedicated MMKV instance keeps the time of the last location denial and a
 * permanent-denial flag; locationHasDenied reads that time to hold back new requests for one day
 * after a denial.
 */
package com.syvetor.wifi.permission;

import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.MmkvHolder;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.mmkv.MMKV;

public abstract class CheckPermissionBaseActivity extends BaseActivity {
    private static final String PERMISSION_DENIED_FOREVER = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String MMKV_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    protected static final String REQUEST_PERMISSION_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String[] LOCATION_PERMISSION = {};
    /**
     * Static, so it links the static launcher and the activity instance; only one pending callback
     * exists at a time for all instances.
     */
    protected static PermissionCallback sPermissionCallback;
    protected int mRequestPermissionType;

    protected static boolean locationHasDenied() {
        // A missing entry reads as 0, which is far in the past, so a location request that was
        // never denied gives false.
        long lastDeniedTime = MmkvHolder.getInstance().getMmkv(MMKV_ID).decodeLong(PERMISSION_DENIED_TIME, 0);
        // Example: a denial stored at 10:00 and checked at 09:00 the next day is 23 hours old, so
        // this returns true; checked at 10:01, it returns false.
        if(System.currentTimeMillis() - lastDeniedTime < DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        return false;
    }

    protected static void saveLocationDenied(boolean isDeniedForever) {
        MMKV mmkv = MmkvHolder.getInstance().getMmkv(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, isDeniedForever);
    }

    public void allowAndFinish() {
        if(sPermissionCallback != null) {
            sPermissionCallback.onGranted();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the type is 0, which matches no PermissionType constant.
        mRequestPermissionType = getIntent().getIntExtra(REQUEST_PERMISSION_TYPE, 0);
    }

    public void rejectAndFinish() {
        if(sPermissionCallback != null) {
            sPermissionCallback.onDenied();
        }
        finish();
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface PermissionType {
        int TYPE_LOCATION = 1;
    }
}
