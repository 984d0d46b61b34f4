/*
 * Test helper that polls a condition and drains the main looper before each check, so that results
 * posted from other threads run first.
 */
package com.zenmebex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work from other threads has landed. */
public final class Waits {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Five-second limit; a condition still false after that fails the test with "timed out".
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The short sleep lets background threads post their work before the next idle.
            Thread.sleep(10);
        }
    }
}
