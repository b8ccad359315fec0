/*
 * A single daemon thread named "background" runs every submitted task in submission order. runTask
 * chooses between that thread and the main thread, and postDelayed schedules on the same single
 * thread.
 */
package com.syvetor.basis.utils.thread;

import com.syvetor.basis.utils.TaskScheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread.
 */
public class BackgroundExecutor {

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "background");
        // As a daemon thread, it does not keep the process's JVM alive by itself.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void runTask(Runnable task, boolean background) {
        if (background) {
            execute(task);
        } else {
            TaskScheduler.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        // With one thread, a long task also delays every delayed task due after it.
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
