package callbacks;

import java.util.Map;

/**
 * Hears each event and user property that the analytics fan-out (analytics.EventTracker) sends.
 */
public interface AnalyticsListener {
    void onEvent(String event, Map<String, Object> params);

    void onProperty(String name, String value);
}
