/*
 * Wraps Firebase Remote Config: init fetches and activates, then reports whether new values took
 * effect, and getString reads the active values.
 */
package remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtafen.lib.config.IxtafenConfig;

/**
 * Firebase 在线参数：拉取并激活后通知回调（是否有新值）。
 */
public final class FirebaseConfigHelper {
    private FirebaseConfigHelper() {
    }

    public static void init(boolean debug, IxtafenConfig.ConfigCallback callback) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            // A failed task calls back nothing; the result is true only when activation changed
            // the active values.
            if (task.isSuccessful()) {
                callback.onChanged(Boolean.TRUE.equals(task.getResult()));
            }
        });
    }

    /** "" when the key has no value. */
    public static String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
