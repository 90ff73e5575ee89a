// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served). Like the
// real one it fetches the app's parameters from a server, here the loopback server (platform
// "firebase"), and serves the activated ones; a missing key reads as "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.Map;

import loopback.RemoteConfigHandler;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private volatile Map<String, String> active = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** The task's result tells whether new values were activated. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();
        Thread fetch = new Thread(() -> {
            Map<String, String> fetched = RemoteConfigHandler.fetch("firebase");
            boolean changed = !fetched.equals(active);
            active = fetched;
            task.setResult(changed);
        }, "firebase-remote-config");
        fetch.setDaemon(true);
        fetch.start();
        return task.getTask();
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
