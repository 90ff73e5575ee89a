package app.agent;

import android.app.Activity;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

/**
 * Default answers of UnityAgentProxyCollection for ads and online parameters.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void hideBanner(UnityAgentProxyCollection proxy, Activity activity, String message) {
    }

    /**
     * No video to show: the game is answered at once, as the debug proxy does.
     */
    public static void showIncentiveVideo(UnityAgentProxyCollection proxy, Activity activity, String message, UnityAgentCallback<UnityAgentAdsData> callback) {
        if (callback != null)
            callback.call(new UnityAgentAdsData(1, "Not Impl"));
    }

    public static String getOnlineParam(UnityAgentProxyCollection proxy, Activity activity, String key) {
        return null;
    }
}
