/*
 * Three static pass-throughs to YFDataAgent: initTracker starts it with a debug flag, and user
 * properties and named events with their maps are forwarded unchanged.
 */
package analytics;

import android.content.Context;

import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.Map;

/**
 * Fineboost (YF) data agent for velsavik.EventManager.
 */
public final class YFDataReporter {
    private YFDataReporter() {
    }

    public static void initTracker(Context context, boolean debug) {
        YFDataAgent.init(context, debug);
    }

    public static void setUserProperties(Map<String, Object> properties) {
        YFDataAgent.trackUserSet(properties);
    }

    public static void reportLocalEvent(String eventName, Map<String, Object> params) {
        YFDataAgent.trackEvents(eventName, params);
    }
}
