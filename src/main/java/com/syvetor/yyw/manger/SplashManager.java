/*
 * Its single instance ignores the position and the width, and answers the callback synchronously
 * with false before showSplash returns.
 */
package com.syvetor.yyw.manger;

import com.syvetor.basis.callback.ICallback;

/**
 * Ad stand-in (no ad service here): no splash ad is shown, the caller goes on at once.
 */
public class SplashManager {

    private static final SplashManager instance = new SplashManager();

    public static SplashManager getInstance() {
        return instance;
    }

    public void showSplash(String position, int width, ICallback<Boolean> callback) {
        callback.onResult(false);
    }
}
