// Stand-in for com.tjbaobao.framework.utils.LogUtil (library not served).
package com.tjbaobao.framework.utils;

import android.util.Log;

public final class LogUtil {
    public static final String TAG = "TJFramework";

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void exception(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
