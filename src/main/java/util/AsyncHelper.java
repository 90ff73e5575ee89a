/*
 * Two executors whose threads are daemons, so they never keep the process alive. execute, run,
 * runAsync and runInBackground all go to a cached pool, which reuses idle threads and adds more
 * when all are busy. executeSerial goes to a single thread that runs tasks one at a time in the
 * order they were submitted.
 */
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread: execute/run/runAsync/runInBackground on a shared pool,
 * executeSerial one task after another in order.
 */
public final class AsyncHelper {
    public static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ixtafen-async");
        t.setDaemon(true);
        return t;
    });
    public static final ExecutorService serial = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ixtafen-serial");
        t.setDaemon(true);
        return t;
    });

    private AsyncHelper() {
    }

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void executeSerial(Runnable runnable) {
        serial.execute(runnable);
    }

    public static void run(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        pool.execute(runnable);
    }
}
