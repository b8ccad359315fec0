package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV, whose native library does not load on the JVM: the same key-value calls,
 * kept in the app's SharedPreferences (one file per MMKV id). Like MMKV, a value is read as whatever
 * type is asked for: a boolean reads as the number 1 or 0 and a number as a boolean, never failing.
 */
public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context appContext;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(appContext.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return new MMKV(appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
    }

    public long decodeLong(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    /**
     * Always true here, while MMKV returns whether its native store took the value.
     */
    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public String getString(String key, String defValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public long getLong(String key, long defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0;
        }
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /**
     * Unlike MMKV, whose putLong and putBoolean store the value at once and whose apply does
     * nothing, these calls only fill one shared editor, so get calls don't see the value until
     * apply commits it.
     */
    public MMKV putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
