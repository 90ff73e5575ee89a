// Stand-in for TopOn's com.anythink.core.api.ATSDK (TopOn SDK not served): records init.
// Ads of this stand-in load only after init. Tests may set failLoadsWith to make every load fail.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    /** Stand-in only: while not null, every load fails with this message. */
    public static volatile String failLoadsWith;
    static volatile String appId;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void setChannel(String channel) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    /** Why a load fails now, or null when it succeeds. */
    static String loadError() {
        if (failLoadsWith != null) return failLoadsWith;
        return appId == null ? "ATSDK is not initialized" : null;
    }
}
