/*
 * Thin wrapper over MMKV's default instance that exposes long and boolean reads and writes.
 */
package com.syvetor.basis.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The app's default key-value store; puts are written on apply().
 */
public class MmkvStore {

    private final MMKV mmkv;

    private MmkvStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public static MmkvStore getInstance(Context context) {
        // Each call builds a new wrapper over the same default MMKV, so a value written through
        // one wrapper can be read through any other.
        return new MmkvStore(MMKV.defaultMMKV());
    }

    public long getLong(String key, long defValue) {
        return mmkv.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mmkv.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        mmkv.putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mmkv.putBoolean(key, value);
    }

    public void apply() {
        // MMKV stores each put when it is made, so a value is readable right after the put whether
        // or not apply is called.
        mmkv.apply();
    }
}
