package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics for velsavik.EventManager.
 */
public final class FirebaseReporter {
    private FirebaseReporter() {
    }

    /**
     * Keeps the SDK's install uuid as the user property of the given name.
     */
    public static void setUuid(Context context, String propertyName, String uuid) {
        FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, uuid);
    }

    public static void logEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
