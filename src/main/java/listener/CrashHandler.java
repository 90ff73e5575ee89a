package listener;

import com.ixtafen.lib.log.IxtafenLog;

/**
 * Debug builds: logs an uncaught exception through the SDK log, then hands it to the handler that
 * was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        IxtafenLog.e("【Crash】" + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
