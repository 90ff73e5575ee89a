// Stand-in for ByteDance's Hume channel reader (vendor SDK not served). The real reader takes the
// channel that the store wrote into the installed APK's signing block; a package installed here
// carries no such block, so there is no channel to read and the answer is null.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
