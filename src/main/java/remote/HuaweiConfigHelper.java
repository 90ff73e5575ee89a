/*
 * Wraps AGConnect remote config: init fetches, applies what came back and reports true; getString
 * reads the applied values.
 */
package remote;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.ixtafen.lib.config.IxtafenConfig;

/**
 * 华为 AGConnect 在线参数：拉取后应用并通知回调。
 */
public final class HuaweiConfigHelper {
    private HuaweiConfigHelper() {
    }

    public static void init(boolean debug, IxtafenConfig.ConfigCallback callback) {
        AGConnectConfig config = AGConnectConfig.getInstance();
        config.fetch(values -> {
            // Applying before the callback lets a getString made from the callback see the new
            // values.
            config.apply(values);
            callback.onChanged(true);
        });
    }

    public static String getString(String key) {
        return AGConnectConfig.getInstance().getValueAsString(key);
    }
}
