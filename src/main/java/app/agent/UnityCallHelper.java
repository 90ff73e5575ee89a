package app.agent;

import android.app.Activity;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

/**
 * Default answers of UnityAgentProxyCollection for the game's numbered calls that no proxy
 * handles.
 */
public final class UnityCallHelper {

    private UnityCallHelper() {
    }

    public static void unityCall(UnityAgentProxyCollection proxy, Activity activity, int funcId, NativeDataCreator creator) {
    }

    /**
     * The game waits for its callback, so it is answered at once with no data.
     */
    public static void unityCallCallback(UnityAgentProxyCollection proxy, Activity activity, int funcId, NativeDataCreator creator, UnityAgent.Callback callback) {
        callback.call(null);
    }

    public static NativeData unityCallReturn(UnityAgentProxyCollection proxy, Activity activity, int funcId, NativeDataCreator creator) {
        return null;
    }
}
