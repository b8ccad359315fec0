/*
 * A single shared instance whose fetch answers its callback at once, on the caller's thread, and
 * always with false.
 */
package com.syvetor.yyw.config;

import com.syvetor.basis.callback.ResultCallback;

/**
 * Remote config stand-in (no config service here): no config is fetched.
 */
public class ConfigCenter {

    private static final ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return instance;
    }

    public void fetch(ResultCallback<Boolean> callback) {
        callback.onResult(false);
    }
}
