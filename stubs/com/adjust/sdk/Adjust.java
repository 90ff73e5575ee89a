// Stand-in for the Adjust SDK (com.adjust:adjust-android, not served). Attribution is a service
// that can't be had here: it records what the app hands it (config, events, session state, push
// token) so that runs and tests can read it.
package com.adjust.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static volatile AdjustConfig config;
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    public static volatile boolean resumed;
    public static volatile String pushToken;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }
}
