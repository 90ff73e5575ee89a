package metrics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the events and user properties the analytics fan-out sent, with the channel bits
 * (AnalyticsFacade.Channel ids) each last reached.
 */
public final class Metrics {
    public static final Metrics INSTANCE = new Metrics();

    public final Map<String, AtomicInteger> eventCounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> lastChannels = new ConcurrentHashMap<>();

    private Metrics() {
    }

    public void recordEvent(String event, Map<String, ?> params, int channelBits) {
        eventCounts.computeIfAbsent(event, k -> new AtomicInteger()).incrementAndGet();
        lastChannels.put(event, channelBits);
    }

    public void recordProperty(String name, String value, int channelBits) {
        lastChannels.put("property:" + name, channelBits);
    }
}
