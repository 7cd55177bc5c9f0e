/*
 * Drives Robolectric's main looper in a polling loop until the condition holds, so work posted
 * from other threads gets run, and fails with an AssertionError after 30 seconds.
 */
package com.evnorix.xianyunyueqi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: answers from the server land there. */
public final class Idle {
    private Idle() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause between idles gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was queued as the condition became true, so until(() -> true)
        // simply drains the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
