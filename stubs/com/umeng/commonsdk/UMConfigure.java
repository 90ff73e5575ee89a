// Stand-in for Umeng's common SDK (com.umeng.commonsdk, vendor SDK not served): the app starts
// Umeng with its keys and gives it the user's privacy grant; the analytics stand-in needs neither.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channelName) {
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
