package callbacks;

import java.util.Map;

/**
 * The SDK that the analytics fan-out hands each event to last (AnalyticsFacade.getSdk()).
 */
public interface SdkBridge {
    void send(String event, Map<String, Object> params);
}
