/*
 * Each method forwards one call to the Adjust SDK, so callers never touch its types. init
 * configures the SDK once, the IMEI and OAID calls enable those readers, and the rest pass
 * lifecycle and events through.
 */
package analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;

import java.util.Map;

/**
 * Adjust (attribution and its events) for velsavik.EventManager.
 */
public final class ReportingClient {
    private ReportingClient() {
    }

    public static void init(Context context, String appToken, boolean debug) {
        // The application context is passed so the SDK does not keep the activity; debug picks the
        // sandbox environment, otherwise production.
        Adjust.onCreate(new AdjustConfig(context.getApplicationContext(), appToken,
                debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    public static void enableImei() {
        AdjustImei.readImei();
    }

    public static void enableOaid() {
        AdjustOaid.readOaid();
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * The event name is its Adjust event token.
     */
    public static void trackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * Each map entry becomes one callback parameter on a single event, so an empty map sends the
     * bare event as trackEvent does. A null map throws at entrySet.
     */
    public static void report(String eventToken, Map<String, String> callbackParams) {
        AdjustEvent event = new AdjustEvent(eventToken);
        for (Map.Entry<String, String> e : callbackParams.entrySet()) {
            event.addCallbackParameter(e.getKey(), e.getValue());
        }
        Adjust.trackEvent(event);
    }
}
