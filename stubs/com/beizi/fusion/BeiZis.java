// Stand-in for Beizi's com.beizi.fusion.BeiZis (Beizi SDK not served): records the app id; Beizi
// splash ads of this stand-in load only after init.
package com.beizi.fusion;

import android.content.Context;

public final class BeiZis {
    static volatile String appId;

    private BeiZis() {
    }

    public static void init(Context context, String appId) {
        BeiZis.appId = appId;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
