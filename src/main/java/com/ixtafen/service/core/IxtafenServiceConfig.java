/*
 * Threads work as follows. init starts one background load, and the cached rules and then the
 * fetched rules are applied on the main thread in that order, because both are posted from the
 * same thread to the same main handler. Fresh rules therefore replace cached ones. getParam calls
 * made before the first markReady wait in pending and are delivered once. Every answer, queued or
 * not, is posted to the main thread and calls onResult and then onValue with the same ValueInfo.
 * Ready is set after the fetch even when it fails, so queued callers are still answered when the
 * server is unreachable.
 */
package com.ixtafen.service.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.info.ValueInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sdk.SdkHolder;
import util.AsyncHelper;

/**
 * Remote parameters of the service modules (update popup "start_popup", ad card "ad_card_url"):
 * loads the rules of this app id and channel from the service server, evaluates them with
 * RuleConfig and answers getParam once they are in. The last rules are cached in a file and used
 * at the next start while the server is asked again; skipOnceCache makes the next start wait for
 * the server instead.
 */
public final class IxtafenServiceConfig {
    private static final String TAG = "IxtafenService";
    private static final String PREFS = "ixtafen_service_config";
    private static final String KEY_SKIP_CACHE = "skip_cache_once";

    /**
     * All rule evaluation and every getParam callback runs through this main-looper handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<Request> pending = new ArrayList<>();
    private static Context appContext;
    /**
     * started makes init run once. ready, pending and lastRules are read and written under the
     * class lock.
     */
    private static boolean started;
    private static boolean ready;
    /**
     * JSON of the last rules that applied without error. apply falls back to it when new rules
     * fail to parse.
     */
    private static String lastRules;

    private IxtafenServiceConfig() {
    }

    /** Answer of getParam: the chosen ValueInfo of the parameter, null when it has none. */
    public abstract static class ValueCallback {
        /**
         * Both methods are empty, so a subclass overrides whichever one it needs; deliver calls
         * both.
         */
        public void onResult(@Nullable ValueInfo info) {
        }

        public void onValue(@Nullable ValueInfo info) {
        }
    }

    private static final class Request {
        final String name;
        final ValueCallback callback;

        Request(String name, ValueCallback callback) {
            this.name = name;
            this.callback = callback;
        }
    }

    public static synchronized void init(Context context) {
        if (started) return;
        started = true;
        appContext = context.getApplicationContext();
        FileDownloader.init(appContext);
        SharedPreferences prefs = prefs();
        // The flag is read and removed in the same start, so skipOnceCache affects only the next
        // init.
        boolean skipCache = prefs.getBoolean(KEY_SKIP_CACHE, false);
        prefs.edit().remove(KEY_SKIP_CACHE).apply();
        AsyncHelper.execute(() -> load(skipCache));
    }

    public static void getParam(String name, ValueCallback callback) {
        // Checking ready and queueing under one lock means a request cannot slip in between
        // markReady's copy of pending and its clear.
        synchronized (IxtafenServiceConfig.class) {
            if (!ready) {
                pending.add(new Request(name, callback));
                return;
            }
        }
        deliver(new Request(name, callback));
    }

    public static synchronized void cleanCache() {
        // cacheFile needs appContext, so the file is removed only after init. Clearing lastRules
        // also drops the fallback that apply would restore.
        if (appContext != null) {
            cacheFile().delete();
        }
        lastRules = null;
        RuleConfig.clearParameters();
    }

    /** The next start does not take the cached rules, it waits for the server. */
    public static void skipOnceCache() {
        // Before init there is no context, so the call does nothing.
        if (appContext != null) {
            prefs().edit().putBoolean(KEY_SKIP_CACHE, true).apply();
        }
    }

    public static boolean isDebug() {
        return SdkHolder.isDebug();
    }

    /**
     * Reads and fetches here, off the main thread; the rules are evaluated on the main thread (as
     * getParam answers), which also runs them after Application.onCreate has set up SdkHolder's
     * install info that RuleConfig reads.
     */
    private static void load(boolean skipCache) {
        // The cache is skipped when the skip flag was set or no cache file exists.
        String cached = skipCache || !cacheFile().exists() ? null : FileUtils.IoUtils.readPathString(cacheFile().getPath());
        if (cached != null) {
            mainHandler.post(() -> {
                // A cache that fails to apply does not mark ready, so requests wait for the fetch
                // instead.
                if (apply(cached)) {
                    ServiceLog.info(TAG, "使用缓存的在线参数");
                    markReady();
                }
            });
        }
        // The server is asked even when the cache applied, so the fetched rules replace the cached
        // ones later in the same run.
        String fetched = fetch();
        mainHandler.post(() -> {
            if (fetched != null && apply(fetched)) {
                // Only rules that applied are written to the cache, off the main thread and as
                // UTF-8.
                AsyncHelper.execute(() -> {
                    FileUtils.makeDirs(cacheFile().getPath());
                    FileUtils.writeStreamToFile(new ByteArrayInputStream(fetched.getBytes(StandardCharsets.UTF_8)), cacheFile().getPath());
                });
            }
            // Runs whether or not the fetch worked. If the cache already marked ready, this call
            // does nothing.
            markReady();
        });
    }

    @Nullable
    private static String fetch() {
        String base = System.getProperty("service.config.url", "");
        // Without a service.config.url system property, the server is not asked and only cached
        // rules can apply.
        if (base.isEmpty()) {
            IxtafenLog.logLibInfo(TAG, "未配置在线参数服务器");
            return null;
        }
        // base is joined to "rules" as it stands, so it must end with its own separator. app_id
        // and channel come from SdkHolder.
        String url = Uri.parse(base + "rules").buildUpon()
                .appendQueryParameter("app_id", SdkHolder.getIxtafenAppId())
                .appendQueryParameter("channel", SdkHolder.getChannel())
                .build().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                IxtafenLog.logLibInfo(TAG, "获取在线参数失败:HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                // The whole body is read into memory and decoded as UTF-8.
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            IxtafenLog.logLibError(TAG, "获取在线参数失败", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static synchronized boolean apply(String rulesJson) {
        try {
            JSONObject rules = new JSONObject(rulesJson);
            // Parameters are cleared before loading so that nothing from older rules remains.
            RuleConfig.clearParameters();
            RuleConfig.loadRules(rules, isDebug());
            lastRules = rulesJson;
            return true;
        } catch (Exception e) {
            IxtafenLog.logLibError(TAG, "解析在线参数出错", e);
            // A failure after the clear would leave RuleConfig empty or partial, so the last good
            // rules are loaded again. lastRules itself stays unchanged.
            if (lastRules != null) {
                try {
                    RuleConfig.clearParameters();
                    RuleConfig.loadRules(new JSONObject(lastRules), isDebug());
                } catch (Exception restoreError) {
                    IxtafenLog.logLibError(TAG, "解析在线参数出错", restoreError);
                }
            }
            return false;
        }
    }

    private static void markReady() {
        List<Request> waiting;
        synchronized (IxtafenServiceConfig.class) {
            // ready is never reset, so the waiting requests are delivered only once; later calls
            // return here.
            if (ready) return;
            ready = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        // Requests are delivered from the copy after the lock is released.
        for (Request request : waiting) deliver(request);
    }

    private static void deliver(Request request) {
        mainHandler.post(() -> {
            // The value is looked up when the post runs, so it reflects the rules applied by that
            // time.
            ValueInfo info = RuleConfig.getValueInfo(request.name);
            request.callback.onResult(info);
            request.callback.onValue(info);
        });
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File cacheFile() {
        // Kept in the app's files directory, so it stays until cleanCache runs or the app's data
        // is cleared.
        return new File(appContext.getFilesDir(), "ixtafen_service/rules.json");
    }
}
