package com.syvetor.basis.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to a handler on the main looper. Tasks run in posting order after the work already
 * queued there, even when posted from the main thread.
 */
public class TaskScheduler {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}
