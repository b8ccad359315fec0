/*
 * Singleton that opens an MMKV instance by id; MMKV.initialize must already have run, as
 * App.onCreate does.
 */
package com.syvetor.basis.utils;

import com.tencent.mmkv.MMKV;

public class MmkvHolder {

    private static final MmkvHolder instance = new MmkvHolder();

    public static MmkvHolder getInstance() {
        return instance;
    }

    public MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }
}
