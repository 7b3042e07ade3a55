/*
 * Helpers that drive Robolectric's paused main looper for tests whose work also runs on real
 * background threads: idleFor advances looper time, tasksDone counts finished AsyncTask pool
 * tasks, and idleUntil polls a condition in real time.
 */
package com.jaltenor.appmaster.photorecovery;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while background work (AsyncTask, OkHttp) comes back to it.
 */
public final class Loopers {

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Tasks that AsyncTask's thread pool has ended; each posts its onPostExecute before it counts.
    public static long tasksDone() {
        // Callers read this count before starting work, then wait until it grows.
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getCompletedTaskCount();
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 15 s of wall-clock time, not looper time; the 10 ms sleep gives background threads time
        // to post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
