// Stand-in for Umeng's remote config (com.umeng.cconfig, vendor SDK not served). Like the real
// one it fetches the app's parameters from a server, here the loopback server (platform "umeng"),
// and serves them once activated: by activeFetchConfig(), or at once in auto-update mode.
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.util.Collections;
import java.util.Map;

import loopback.RemoteConfigHandler;

public final class UMRemoteConfig {
    private static final UMRemoteConfig instance = new UMRemoteConfig();

    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private volatile OnConfigStatusChangedListener listener;
    private volatile Map<String, String> fetched = Collections.emptyMap();
    private volatile Map<String, String> active = Collections.emptyMap();

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Starts a fetch; the listener hears when it ends.
     */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        Thread fetch = new Thread(() -> {
            fetched = RemoteConfigHandler.fetch("umeng");
            if (settings.autoUpdateModeEnabled) {
                activeFetchConfig();
            }
            listener.onFetchComplete();
        }, "umeng-remote-config");
        fetch.setDaemon(true);
        fetch.start();
    }

    public void activeFetchConfig() {
        active = fetched;
        OnConfigStatusChangedListener l = listener;
        if (l != null) {
            l.onActiveComplete();
        }
    }

    public String getConfigValue(String key) {
        return active.get(key);
    }
}
