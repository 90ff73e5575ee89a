// Stand-in for Yifan's SDK (com.yifants.sdk, vendor SDK not served): its online parameters, which
// it fetches from the loopback server (platform "yifan") on first use and keeps.
package com.yifants.sdk;

import java.util.Map;

import loopback.RemoteConfigHandler;

public final class SDKAgent {
    private static volatile Map<String, String> onlineParams;

    private SDKAgent() {
    }

    public static String getOnlineParam(String key) {
        Map<String, String> params = onlineParams;
        if (params == null) {
            synchronized (SDKAgent.class) {
                if (onlineParams == null) {
                    onlineParams = RemoteConfigHandler.fetch("yifan");
                }
                params = onlineParams;
            }
        }
        return params.get(key);
    }
}
