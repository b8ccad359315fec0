/*
 * Static accessors for the red pocket title and source in the "red_pocket" MMKV store. A missing
 * title reads as the empty string. Each call reopens the store through MmkvHolder, so MMKV must be
 * initialized first.
 */
package com.syvetor.yyw.common;

import com.syvetor.basis.utils.MmkvHolder;
import com.tencent.mmkv.MMKV;

/**
 * The red pocket to show, kept in MMKV.
 */
public class RedPocketStore {

    private static final String MMKV_ID = "red_pocket";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SOURCE = "source";

    private static MMKV store() {
        return MmkvHolder.getInstance().getMmkv(MMKV_ID);
    }

    public static void setRedPocketTitle(String title) {
        store().encode(KEY_TITLE, title);
    }

    public static String getRedPocketTitle() {
        return store().getString(KEY_TITLE, "");
    }

    public static void setRedPocketSource(String source) {
        store().encode(KEY_SOURCE, source);
    }
}
