package com.ixtafen.lib.sdk.helper;

import android.os.SystemClock;

import storage.ConfigStore;

/**
 * Adds up the time the app's activities are in front, kept as "ixtafen_sdk_life_time" (ms).
 */
public final class LifeTimeHelper {
    private static long resumedAt = -1;

    private LifeTimeHelper() {
    }

    public static synchronized void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause() {
        if (resumedAt >= 0) {
            long total = ConfigStore.getLong("ixtafen_sdk_life_time", 0L);
            ConfigStore.putLong("ixtafen_sdk_life_time", total + SystemClock.elapsedRealtime() - resumedAt);
            resumedAt = -1;
        }
    }
}
