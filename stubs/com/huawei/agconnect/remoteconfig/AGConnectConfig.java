// Stand-in for Huawei AppGallery Connect remote config (vendor SDK not served). Like the real one
// it fetches the app's parameters from a server, here the loopback server (platform "huawei"), and
// serves them once applied.
package com.huawei.agconnect.remoteconfig;

import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import loopback.RemoteConfigHandler;

public final class AGConnectConfig {
    private static final AGConnectConfig instance = new AGConnectConfig();

    private volatile Map<String, String> applied = Collections.emptyMap();

    private AGConnectConfig() {
    }

    public static AGConnectConfig getInstance() {
        return instance;
    }

    /**
     * Fetches in the background and hands the values to the callback.
     */
    public void fetch(Consumer<Map<String, String>> onFetched) {
        Thread fetch = new Thread(() -> onFetched.accept(RemoteConfigHandler.fetch("huawei")), "agc-remote-config");
        fetch.setDaemon(true);
        fetch.start();
    }

    public void apply(Map<String, String> values) {
        applied = values;
    }

    public String getValueAsString(String key) {
        String value = applied.get(key);
        return value == null ? "" : value;
    }
}
