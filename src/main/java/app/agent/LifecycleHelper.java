package app.agent;

import android.app.Activity;

import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

/**
 * Default answers of UnityAgentProxyCollection for the game's life calls.
 */
public final class LifecycleHelper {

    private LifecycleHelper() {
    }

    public static void agreement(UnityAgentProxyCollection proxy, Activity activity, int type, String arg) {
    }

    /**
     * No notch: an empty offset on every side.
     */
    public static ShareRectI getNotchScreenOffset(UnityAgentProxyCollection proxy, Activity activity, int screenWidth, int topSpace) {
        return new ShareRectI();
    }

    public static void returnHome(UnityAgentProxyCollection proxy, Activity activity, int type, long pData) {
    }

    public static void unityStarted(UnityAgentProxyCollection proxy, Activity activity) {
    }
}
