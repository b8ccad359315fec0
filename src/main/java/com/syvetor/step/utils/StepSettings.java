/*
 * Singleton that writes the permission-checked flag to the "step_settings" MMKV store, opening the
 * store through MmkvHolder on each call.
 */
package com.syvetor.step.utils;

import com.syvetor.basis.utils.MmkvHolder;

/**
 * The step module's settings, kept in MMKV.
 */
public class StepSettings {

    public static final StepSettings INSTANCE = new StepSettings();

    private static final String MMKV_ID = "step_settings";
    private static final String KEY_PERMISSION_CHECKED = "permission_checked";

    public void setPermissionChecked(boolean checked) {
        MmkvHolder.getInstance().getMmkv(MMKV_ID).encode(KEY_PERMISSION_CHECKED, checked);
    }
}
