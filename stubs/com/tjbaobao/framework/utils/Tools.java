// Stand-in for com.tjbaobao.framework.utils.Tools (library not served): screen size, dp, sleep and
// the double-tap guard.
package com.tjbaobao.framework.utils;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class Tools {
    public static final long CLICK_GAP_MS = 500;
    private static long lastClickTime;

    private Tools() {
    }

    /** True when called again within CLICK_GAP_MS of the last accepted call: the tap is dropped. */
    public static synchronized boolean cantOnclik() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_GAP_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
