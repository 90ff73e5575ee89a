/*
 * Downloads URLs into a cache directory on one shared background thread and reports progress and
 * results to a per-call DownloadCallback and to the instance's DownloadListener. download rejects
 * URLs not starting with "http", reports a cached file that its CacheStrategy has not expired, and
 * otherwise queues a DownloadTask. Tasks of every instance wait in one static stack. scheduleNext
 * hands them to the executor while the static runningUrls list is below threadMaxSize, and each
 * DownloadRunnable removes its URL and calls scheduleNext when it ends. init sets cacheDir, which
 * the default cache paths are built on. Result code 2 means success, 1 progress and -1 failure.
 */
package com.ixtafen.service.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixtafen.lib.log.IxtafenLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloader {

    /**
     * Empty until init runs, then ends with a separator; getFile and getFileByHash append names to
     * it directly.
     */
    public static String cacheDir = "";
    /**
     * URLs handed to the executor and not yet finished, shared by all instances. scheduleNext
     * compares its size with threadMaxSize and, unless same-URL downloads are allowed, skips tasks
     * whose URL is listed here.
     */
    public static final List<String> runningUrls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Waiting tasks from all instances; scheduleNext scans from the top, so the most recently
     * queued eligible task starts first.
     */
    public static final Stack<DownloadTask> pendingTasks = new Stack<>();
    /**
     * Core size 0, maximum 1 and an unbounded queue mean submitted tasks run one after another,
     * whatever threadMaxSize says; an idle thread ends after one second.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new DownloadThreadFactory());

    @Nullable
    public final DownloadListener listener;
    public CacheStrategy cacheStrategy;
    /**
     * When true, a task may start even while the same URL is still in runningUrls.
     */
    public boolean canDownloadSyncLikeFile = false;
    /**
     * Limits the size of the shared runningUrls list before this instance submits another task; it
     * does not limit threads.
     */
    public int threadMaxSize = 3;

    /**
     * Forwards to listener and drops calls when it is null, so notifying code needs no null check.
     */
    public final DownloadListener delegate = new ListenerDelegate();
    /**
     * Set by stop and cleared by the next download call. While it is set, scheduleNext starts
     * nothing and this instance's runnables quit before downloading.
     */
    public boolean stopped = false;

    public FileDownloader() {
        this(null);
    }

    public FileDownloader(@Nullable DownloadListener listener) {
        this.listener = listener;
    }

    public static class DownloadThreadFactory implements ThreadFactory {
        public AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Names run IxtafenAd-01, IxtafenAd-02 and so on. The counter starts at 1 and is
            // padded to two digits, so names past 99 get three.
            thread.setName(String.format(Locale.getDefault(),"IxtafenAd-%02d", threadCounter.getAndIncrement()));
            return thread;
        }
    }

    public class ListenerDelegate implements DownloadListener {
        @Override
        public void onProgress(@NonNull DownloadRequest request, float progress) {
            if (listener != null) {
                listener.onProgress(request, progress);
            }
        }

        @Override
        public void onComplete(@NonNull DownloadRequest request, @NonNull DownloadResult result) {
            if (listener != null) {
                listener.onComplete(request, result);
            }
        }
    }

    public abstract static class DownloadCallback {
        @WorkerThread
        public abstract void onResult(@NonNull DownloadRequest request, @NonNull DownloadResult result);
    }

    public interface DownloadListener {
        @WorkerThread
        void onProgress(@NonNull DownloadRequest request, float progress);

        @WorkerThread
        void onComplete(@NonNull DownloadRequest request, @NonNull DownloadResult result);
    }

    public static class DownloadRequest {
        public String url;
        public String path;
    }

    public static class DownloadResult {
        public int code;
        @Nullable
        public ErrorInfo error;
        public float progress;

        public DownloadResult(int code) {
            this.code = code;
        }

        public DownloadResult(int code, float progress) {
            this.code = code;
            this.progress = progress;
        }

        public DownloadResult(int code, @Nullable ErrorInfo error) {
            this.code = code;
            this.error = error;
        }
    }

    public static class ErrorInfo {
        @Nullable
        public String message;

        public ErrorInfo(@Nullable String message) {
            this.message = message;
        }
    }

    public static class DownloadTask {
        public String url;
        public String path;
        @Nullable
        public DownloadCallback callback;
        /** The instance that queued the task; it runs bound to it whichever instance pops it. */
        public final FileDownloader owner;

        public DownloadTask(String url, String path, @Nullable DownloadCallback callback, FileDownloader owner) {
            this.url = url;
            this.path = path;
            this.callback = callback;
            this.owner = owner;
        }
    }

    public class DownloadRunnable implements Runnable {
        public final DownloadTask task;

        public DownloadRunnable(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            DownloadCallback callback = task.callback;
            String url = task.url;
            final DownloadRequest request = requestFor(FileDownloader.this, url, task.path);
            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void onProgress(float progress, boolean done) {
                    // Only intermediate reports are forwarded, and only while a callback exists;
                    // the listener's progress call sits inside the same check. The final result is
                    // reported below with code 2 or -1.
                    if (callback != null && !done) {
                        final DownloadRequest downloadRequest = requestFor(FileDownloader.this, task.url, task.path);
                        callback.onResult(downloadRequest, new DownloadResult(1, progress));
                        delegate.onProgress(downloadRequest, progress);
                    }
                }
            };
            // A stopped owner drops the task before any network work; the URL slot is freed, but
            // nothing new is scheduled from here.
            if (stopped) {
                getRunningUrls().remove(url);
                return;
            }
            DownloadResult result;
            // A failed download still counts as success when a file already sits at the path, such
            // as an expired cached copy.
            if (HttpDownloader.download(url, task.path, progressListener)) {
                result = new DownloadResult(2);
                IxtafenLog.i("下载文件成功:" + task.url);
            } else if (new File(task.path).exists()) {
                // 下载失败，复用缓存文件
                result = new DownloadResult(2);
                IxtafenLog.i("下载文件失败，复用缓存文件:" + task.url);
            } else {
                result = new DownloadResult(-1, new ErrorInfo("下载失败:" + task.url));
                IxtafenLog.i("下载文件失败:" + task.url);
            }
            // Order matters: the callback runs, then the listener, then the URL leaves runningUrls
            // before scheduleNext, so the next scan sees the freed slot and URL.
            if (callback != null) {
                callback.onResult(request, result);
            }
            delegate.onComplete(request, result);
            getRunningUrls().remove(url);
            // Scheduling runs on this runnable's instance, so its stopped flag, threadMaxSize and
            // canDownloadSyncLikeFile decide what starts next.
            triggerSchedule(FileDownloader.this);
        }
    }

    public static class ExpiryCacheStrategy implements CacheStrategy {
        public long maxAgeMillis = 16 * 28800000L;

        @Override
        public boolean isExpired(@NonNull String url, @NonNull File file) {
            // Compares the file's age in milliseconds against maxAgeMillis; a missing file has
            // lastModified 0 and so counts as expired.
            return (System.currentTimeMillis() - file.lastModified()) > maxAgeMillis;
        }

        @Override
        public @NonNull File getCacheFile(@NonNull String url) {
            return CacheFiles.getCacheFile(this, url);
        }
    }

    public interface CacheStrategy {
        boolean isExpired(@NonNull String url, @NonNull File file);

        @NonNull File getCacheFile(@NonNull String url);
    }

    public static DownloadRequest requestFor(FileDownloader downloader, String url, String path) {
        return downloader.newRequest(url, path);
    }

    public static DownloadListener getDelegate(FileDownloader downloader) {
        return downloader.delegate;
    }

    public static boolean isStopped(FileDownloader downloader) {
        return downloader.stopped;
    }

    public static List getRunningUrls() {
        return runningUrls;
    }

    public static void triggerSchedule(FileDownloader downloader) {
        downloader.scheduleNext();
    }

    public static boolean exists(String url) {
        return getFile(url).exists();
    }

    public static File getFile(String url) {
        String urlMd5 = getUrlMd5(url);
        String prefix = getPrefix(url);
        @NonNull String path = cacheDir + urlMd5 + "." + prefix;
        return new File(path);
    }

    public static File getFileByHash(String hash, String prefix) {
        return new File(cacheDir + hash + prefix);
    }

    public static String getHomePath() {
        return cacheDir;
    }

    public static DownloadListener getListener(FileDownloader downloader) {
        return downloader.listener;
    }

    /**
     * Returns the text after the last dot, cut at the first "?". It returns null for null or empty
     * input, for no dot, for a trailing dot, or when a "/" follows the dot.
     */
    public static String getPrefix(@Nullable String url) {
        if (url != null && !url.isEmpty()) {
            int lastIndexOf = url.lastIndexOf(".");
            // 找到有后缀
            if (lastIndexOf != -1 && url.length() > lastIndexOf + 1) {
                String suffix = url.substring(lastIndexOf + 1);
                if (!suffix.contains("/")) {
                    return suffix.contains("?") ? suffix.substring(0, suffix.indexOf("?")) : suffix;
                }
            }
        }
        return null;
    }

    /**
     * Returns the last path segment without extension or query when one can be cut out, and the
     * MD5 of the whole URL otherwise.
     */
    @Nullable
    public static String getUrlMd5(String url) {
        try {
            // 获取文件名称
            int indexOf1 = url.lastIndexOf("/");
            int indexOf2 = url.indexOf("?");
            int indexOf3 = url.indexOf("\\");
            int indexOf4 = url.lastIndexOf(".");
            // 找到有后缀
            if (indexOf4 > 0) {
                if (indexOf1 > 0) {
                    return url.substring(indexOf1 + 1, indexOf4);
                } else if (indexOf3 > 0) {
                    return url.substring(indexOf3 + 1, indexOf4);
                }
            } else {
                // Without any dot, the name ends at the first "?" if there is one, and otherwise
                // at the end of the string.
                if (indexOf2 > 0) {
                    // 有问号
                    if (indexOf1 > 0) {
                        return url.substring(indexOf1 + 1, indexOf2);
                    } else if (indexOf3 > 0) {
                        return url.substring(indexOf3 + 1, indexOf2);
                    }
                } else {
                    if (indexOf1 > 0) {
                        return url.substring(indexOf1 + 1);
                    } else if (indexOf3 > 0) {
                        return url.substring(indexOf3 + 1);
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Reached when no separator is found past index 0 or a substring throws. A null url throws
        // on lastIndexOf and ends here too, where md5 returns null.
        return Md5Utils.md5(url);
    }

    /**
     * 初始化文件下载管理器。
     *
     * @param context 上下文
     */
    public static void init(@NonNull Context context) {
        // Only the first call sets cacheDir and creates the directory; later calls keep the
        // existing value.
        if (cacheDir.isEmpty()) {
            cacheDir = context.getFilesDir().getPath() + File.separator + "ixtafenAd" + File.separator;
            FileUtils.makeDirs(cacheDir);
            IxtafenLog.i(cacheDir);
        }
    }

    /**
     * 在后台下载指定url的文件资源。需要设置回调方法才能获得下载结果。
     *
     * @param url 文件资源地址
     */
    public void download(String url) {
        download(url, null);
    }

    /**
     * 在后台下载指定url的文件资源。可以设置回调方法获得下载结果。
     *
     * @param url      文件资源地址
     * @param callback 下载结果回调方法
     */
    public void download(String url, @Nullable DownloadCallback callback) {
        stopped = false;
        File file = null;
        String errorMsg = null;
        // The prefix check also admits "https"; any other string is reported with code -1 and
        // nothing is queued.
        if (url == null || !url.startsWith("http")) {
            errorMsg = "非法url:" + url;
        } else {
            file = resolveFile(url);
            // Without a cache strategy every call downloads again, into the getFile path.
            if (cacheStrategy == null) {
                IxtafenLog.logLibInfo("IxtafenService", "未开启文件缓存,重新下载:" + file.getName());
            } else if (file.exists()) {
                if (!cacheStrategy.isExpired(url, file)) {
                    IxtafenLog.logLibInfo("IxtafenService", "缓存文件有效:" + file.getName());
                    // A fresh cached file is reported synchronously on the calling thread with
                    // code 2, listener before callback.
                    notifyCached(url, file.getAbsolutePath(), callback);
                    return;
                } else {
                    IxtafenLog.logLibInfo("IxtafenService", "缓存文件超时,重新下载:" + file.getName());
                }
            } else {
                IxtafenLog.logLibInfo("IxtafenService", "缓存文件不存在,重新下载:" + file.getName());
            }
        }
        if (file == null) {
            notifyInvalidUrl(url, errorMsg, callback);
        } else {
            startDownloadThread(url, file.getAbsolutePath(), callback);
        }
    }

    public final DownloadRequest newRequest(String url, String path) {
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.path = path;
        return request;
    }

    public final File resolveFile(String url) {
        return cacheStrategy != null ? cacheStrategy.getCacheFile(url) : getFile(url);
    }

    public final void notifyCached(String url, String path, @Nullable DownloadCallback callback) {
        final DownloadRequest downloadRequest = newRequest(url, path);
        DownloadResult downloadResult = new DownloadResult(2);
        delegate.onComplete(downloadRequest, downloadResult);
        if (callback != null) {
            callback.onResult(downloadRequest, downloadResult);
        }
    }

    /**
     * The failure result carries errorMsg, and the requests given to the listener and the callback
     * have a null path.
     */
    public final void notifyInvalidUrl(String url, String errorMsg, @Nullable DownloadCallback callback) {
        final DownloadRequest downloadRequest = newRequest(url, null);
        DownloadResult downloadResult = new DownloadResult(-1, new ErrorInfo(errorMsg));
        delegate.onComplete(newRequest(url, null), downloadResult);
        if (callback != null) {
            callback.onResult(downloadRequest, downloadResult);
        }
    }

    /**
     * Each step takes the topmost pending task whose URL is not running, or simply the topmost
     * when same-URL downloads are allowed. It records the task's URL, submits the task and
     * recurses to fill the remaining slots. It stops when this instance is stopped, the stack is
     * empty, runningUrls has reached threadMaxSize, or every waiting URL is running. With
     * threadMaxSize 3 and one running URL, at most two more start.
     */
    public final synchronized void scheduleNext() {
        if (stopped) {
            return;
        }
        synchronized (pendingTasks) {
            if (pendingTasks.isEmpty()) {
                return;
            }
            List<String> runningUrls = getRunningUrls();
            if (runningUrls.size() < threadMaxSize) {
                for (int i = pendingTasks.size() - 1; i >= 0; i--) {
                    DownloadTask task = pendingTasks.get(i);
                    String url = task.url;
                    if (canDownloadSyncLikeFile || !runningUrls.contains(url)) {
                        pendingTasks.remove(i);
                        runningUrls.add(url);
                        // task.owner builds the runnable, so a task queued by another instance
                        // reports to that instance's listener and checks its stopped flag.
                        executor.execute(task.owner.new DownloadRunnable(task));
                        scheduleNext();
                        return;
                    }
                }
            }
        }
    }

    public void setCacheFactory(CacheStrategy factory) {
        cacheStrategy = factory;
    }

    /**
     * @param can true 表示允许同时执行相同url的任务，并把最大线程数设为1。
     * */
    public void setCanDownloadSyncLikeFile(boolean can) {
        canDownloadSyncLikeFile = can;
        if (can) {
            setThreadMaxSize(1);
        }
    }

    public void setThreadMaxSize(int threadMaxSize) {
        this.threadMaxSize = threadMaxSize;
    }

    /**
     * Waiting tasks for the same URL are removed before the new one is pushed, so only the latest
     * callback for a URL stays queued; a task already submitted is untouched.
     */
    public synchronized void startDownloadThread(String url, String str, @Nullable DownloadCallback downloadCallback) {
        synchronized (pendingTasks) {
            for (int size = pendingTasks.size() - 1; size >= 0; size--) {
                DownloadTask task = pendingTasks.get(size);
                if (task.url.equals(url)) {
                    pendingTasks.remove(task);
                }
            }
            pendingTasks.push(new DownloadTask(url, str, downloadCallback, this));
            scheduleNext();
        }
    }

    public void stop() {
        stopped = true;
    }
}
