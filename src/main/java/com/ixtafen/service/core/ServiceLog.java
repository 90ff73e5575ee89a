package com.ixtafen.service.core;

import android.util.Log;

import com.ixtafen.lib.log.IxtafenLog;

/** Log lines of the service modules (update popup, installer, ad card). */
public final class ServiceLog {
    private ServiceLog() {
    }

    public static void log(String tag, String msg) {
        IxtafenLog.logLibInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        IxtafenLog.logLibInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
