/*
 * Static holder of the Application passed to init. All four getters return that same object.
 */
package com.syvetor.basis.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application, for code that has no context of its own.
 */
public class ActivityTracker {

    /**
     * Null until init runs, so every getter returns null before then and callers such as
     * DeviceInfo or EnvUtils would throw.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
