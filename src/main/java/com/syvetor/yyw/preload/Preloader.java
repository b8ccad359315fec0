/*
 * One shared instance, which getLoader returns again, and whose load only logs the requested
 * count.
 */
package com.syvetor.yyw.preload;

import android.util.Log;

/**
 * Ad stand-in (no ad service here): there are no ads to preload.
 */
public class Preloader {

    public static final Preloader INSTANCE = new Preloader();

    public Preloader getLoader() {
        return this;
    }

    public void load(int count) {
        Log.i("Preloader", "no ads to preload: " + count);
    }
}
