/*
 * Static front for logcat under one tag. i and e do the writing, and the logSdk and logLib helpers
 * only add a bracketed prefix before calling them. The two switch flags are volatile, so a change
 * made on one thread is seen by loggers on the others.
 */
package com.ixtafen.lib.log;

import android.util.Log;

import sdk.SdkHolder;

/**
 * The SDK's log. Info lines show in debug mode; errors always show. Event and online-config lines
 * (params: a Map or a Bundle) show only while their switch is on (console switches "埋点日志" and "在线配置日志").
 */
public final class IxtafenLog {
    public static final String TAG = "IxtafenSdk";

    public static volatile boolean eventLog;
    public static volatile boolean configLog;

    private IxtafenLog() {
    }

    public static void setEventLog(boolean open) {
        eventLog = open;
    }

    public static void setConfigLog(boolean open) {
        configLog = open;
    }

    public static void i(String msg) {
        if (SdkHolder.isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logSdkInfo(String msg) {
        i("【SDK】" + msg);
    }

    public static void logSdkError(String msg) {
        e("【SDK】" + msg);
    }

    /**
     * Lib "Ad" with msg "loaded" gives "【Ad】loaded", shown only in debug mode.
     */
    public static void logLibInfo(String lib, String msg) {
        i("【" + lib + "】" + msg);
    }

    public static void logLibError(String lib, String msg) {
        e("【" + lib + "】" + msg);
    }

    public static void logLibError(String lib, String msg, Throwable e) {
        e("【" + lib + "】" + msg, e);
    }

    /**
     * Debug mode plays no part here; only configLog decides. Prefix "AB" with msg "x=1" gives
     * "【AB在线参数】x=1".
     */
    public static void logConfig(String prefix, String msg) {
        if (configLog) {
            Log.i(TAG, "【" + prefix + "在线参数】" + msg);
        }
    }

    public static void logEvent(String platform, String event) {
        logEvent(platform, event, null);
    }

    /**
     * params is appended through string concatenation after a space, and null appends nothing.
     * Like logConfig, this bypasses the debug check.
     */
    public static void logEvent(String platform, String event, Object params) {
        if (eventLog) {
            Log.i(TAG, "【" + platform + "埋点】" + event + (params == null ? "" : " " + params));
        }
    }
}
