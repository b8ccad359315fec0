/*
 * Reads two test settings from the user_group_test store through MmkvHolder and turns each
 * comma-separated string into a long array. Both getters share one parser, and callers reach the
 * single instance through Companion.
 */
package com.syvetor.yyw.config;

import com.syvetor.basis.utils.MmkvHolder;

/**
 * The user group's test config, kept in the app's config store as numbers joined by commas.
 */
public class YYWUserGroupTestManager {

    public static final String MMKV_ID = "user_group_test";
    public static final String KEY_DELAY_REJECT = "delay_reject";
    public static final String KEY_DRAG_BACK_SHOW_AD_DELAY = "drag_back_show_ad_delay";

    private static final YYWUserGroupTestManager instance = new YYWUserGroupTestManager();
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public YYWUserGroupTestManager getInstance() {
            return instance;
        }
    }

    /**
     * The delay of the reject flow and whether the main page shows the splash then; null when absent.
     */
    public long[] getDelayRejectConfig() {
        return read(KEY_DELAY_REJECT);
    }

    /**
     * The delays of the drag-back flow and of its ad; null when absent.
     */
    public long[] getDragBackShowAdDelayConfig() {
        return read(KEY_DRAG_BACK_SHOW_AD_DELAY);
    }

    /**
     * Example: a stored "3000, 1" splits into "3000" and " 1", which trim and parse to {3000, 1}.
     * A part that is not a whole number makes Long.parseLong throw NumberFormatException.
     */
    private static long[] read(String key) {
        String value = MmkvHolder.getInstance().getMmkv(MMKV_ID).getString(key, null);
        // A missing key is the only case that returns null, so callers must check for it.
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        long[] numbers = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Long.parseLong(parts[i].trim());
        }
        return numbers;
    }
}
