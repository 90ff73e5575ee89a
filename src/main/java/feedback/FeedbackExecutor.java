/*
 * Pairs one background worker thread with a main-thread Handler. Background tasks run one at a
 * time on the worker in submission order, while runOnUiThread and postDelayed put work on the main
 * looper.
 */
package feedback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FeedbackExecutor {

  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final ThreadPoolExecutor worker = new WorkerExecutor();

  public void execute(@NonNull Runnable command) {
    worker.execute(command);
  }

  public void postDelayed(int delayMillis,@NonNull  Runnable command) {
    mainHandler.postDelayed(command, delayMillis);
  }
  public void runOnUiThread(@NonNull Runnable command) {
    // Already on the main looper the command runs at once instead of waiting behind queued
    // messages.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      command.run();
    } else {
      mainHandler.post(command);
    }
  }

  public void shutdown() {
    if (!worker.isShutdown()) {
      // shutdownNow interrupts the running task and drops any queued ones.
      worker.shutdownNow();
    }
  }

  @NonNull
  public Future<?> submit(@NonNull Runnable task) {
    return worker.submit(task);
  }

  public static final class WorkerExecutor extends ThreadPoolExecutor {

    public WorkerExecutor() {
      // One core and maximum thread with an unbounded queue: tasks run strictly FIFO and none is
      // rejected before shutdown.
      super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory());
    }

    @Override
    public void finalize() {
      super.finalize();
      shutdown();
    }
  }

  public static final class WorkerThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
      // A new Thread inherits daemon status and priority from its creator, so both are reset: the
      // worker is non-daemon at normal priority.
      Thread thread = new Thread(r, "FeedbackWorker");
      if (thread.isDaemon()) {
        thread.setDaemon(false);
      }
      if (thread.getPriority() != Thread.NORM_PRIORITY) {
        thread.setPriority(Thread.NORM_PRIORITY);
      }
      return thread;
    }
  }
}
