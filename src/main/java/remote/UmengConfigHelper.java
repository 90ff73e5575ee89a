/*
 * Wraps Umeng remote config with auto update off: a finished fetch triggers activation, and a
 * finished activation reports true to the callback.
 */
package remote;

import com.ixtafen.lib.config.IxtafenConfig;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

/**
 * 友盟在线参数：拉取完成后激活，激活后通知回调。
 */
public final class UmengConfigHelper {
    private UmengConfigHelper() {
    }

    /**
     * Only sets the settings and the listener; nothing here starts a fetch, so the callback waits
     * for one started elsewhere.
     */
    public static void init(IxtafenConfig.ConfigCallback callback) {
        UMRemoteConfig config = UMRemoteConfig.getInstance();
        config.setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        config.setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                config.activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                callback.onChanged(true);
            }
        });
    }

    public static String getString(String key) {
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }
}
