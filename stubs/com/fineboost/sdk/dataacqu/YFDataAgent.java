// Stand-in for Fineboost's data agent (com.fineboost.sdk.dataacqu, vendor SDK not served): records
// the events and user properties the app sends to the shared agent.
package com.fineboost.sdk.dataacqu;

import android.content.Context;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YFDataAgent {
    public static final List<Map.Entry<String, Map<String, Object>>> events = new CopyOnWriteArrayList<>();
    public static final Map<String, Object> userProperties = new ConcurrentHashMap<>();
    private static final Map<String, YFDataAgent> instances = new ConcurrentHashMap<>();

    private YFDataAgent(String appKey) {
    }

    public static void init(Context context, boolean debug) {
    }

    public static void trackEvents(String eventName, Map<String, ?> params) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, params == null ? new HashMap<>() : new HashMap<>(params)));
    }

    public static void trackUserSet(Map<String, ?> properties) {
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            if (e.getValue() != null) {
                userProperties.put(e.getKey(), e.getValue());
            }
        }
    }

    public static YFDataAgent sharedInstance(String appKey) {
        return instances.computeIfAbsent(appKey, YFDataAgent::new);
    }

    /**
     * Calls to event on a shared instance are dropped here and never reach the events list that
     * trackEvents fills, whereas the vendor agent reports them.
     */
    public void event(String eventName, Map<String, Object> params) {
    }
}
