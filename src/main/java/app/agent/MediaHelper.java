package app.agent;

import android.app.Activity;

import com.ew.unity.android.proxy.UnityAgentProxyCollection;

/**
 * Default answer of UnityAgentProxyCollection for saving a game file to the gallery: not saved.
 */
public final class MediaHelper {

    private MediaHelper() {
    }

    public static void save(UnityAgentProxyCollection proxy, Activity activity, String path, int mediaType, boolean loop) {
    }
}
