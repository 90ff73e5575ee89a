/*
 * Every method has an empty body, so events from any platform id, with or without data, and rating
 * or feedback requests are dropped, with no callback for the game to wait on.
 */
package app.agent;

import android.app.Activity;

import com.ew.unity.android.proxy.UnityAgentProxyCollection;

import java.util.Map;

/**
 * Default answers of UnityAgentProxyCollection for events, rating and feedback: nothing is sent.
 */
public final class EventHelper {

    private EventHelper() {
    }

    public static void onEvent(UnityAgentProxyCollection proxy, Activity activity, int platform, String event) {
    }

    public static void onEvent(UnityAgentProxyCollection proxy, Activity activity, int platform, String event, Map data) {
    }

    /**
     * onEventPlus takes a typed map and the second onEvent a raw one; both are ignored.
     */
    public static void onEventPlus(UnityAgentProxyCollection proxy, Activity activity, int platform, String event, Map<String, Object> data) {
    }

    public static void rate(UnityAgentProxyCollection proxy, Activity activity, String message) {
    }

    public static void feedback(UnityAgentProxyCollection proxy, Activity activity, String message) {
    }
}
