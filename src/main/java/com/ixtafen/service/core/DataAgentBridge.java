/*
 * Sends analytics events to the data-acquisition SDK only when its class can be loaded, so callers
 * need no check of their own. Both entry points go through the nested holder, which creates one
 * shared agent on first use and reuses it; without the SDK, trackEvent only logs an error.
 */
package com.ixtafen.service.core;

import com.ixtafen.lib.log.IxtafenLog;
import com.fineboost.sdk.dataacqu.YFDataAgent;

import util.ClassLoaderUtils;

import java.util.Map;

public class DataAgentBridge {

    /**
     * Computed once at class load; this class calls the holder, which references the SDK type,
     * only when this is true.
     */
    public static final boolean agentAvailable = ClassLoaderUtils.hasClass("com.fineboost.sdk.dataacqu.YFDataAgent");

    // Creates the shared data agent when the SDK is on the classpath
    public static void init() {
        if (agentAvailable) {
            YFDataAgentHolder.ensureAgent();
        }
    }

    public static void trackEvent(String event, Map<String, Object> annotations) {
        if (agentAvailable) {
            YFDataAgentHolder.trackEvent(event, annotations);
        } else {
            IxtafenLog.e("未接入EASPro，无法进行埋点");
        }
    }

    public static class YFDataAgentHolder {
        public static YFDataAgent agent;

        public static void trackEvent(String event, Map<String, Object> annotations) {
            YFDataAgentHolder.ensureAgent();
            if (agent != null) {
                agent.event(event, annotations);
                IxtafenLog.logEvent("EasPro-多实例", event, annotations);
            }
        }

        public static void ensureAgent() {
            if (agent == null) {
                agent = YFDataAgent.sharedInstance("YOUR_YF_DATA_AGENT_APP_KEY");
            }
        }
    }
}
