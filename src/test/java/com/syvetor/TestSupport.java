/*
 * Polls a condition while idling the Robolectric main looper, and fails the test if the condition
 * never holds.
 */
package com.syvetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that ends on the main thread (background tasks, Volley answers).
 */
public class TestSupport {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        // Up to 500 rounds of 20 ms give about ten seconds. A condition that is already true
        // returns without any idling.
        for (int i = 0; i < 500 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
