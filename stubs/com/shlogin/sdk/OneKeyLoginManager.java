// Stand-in for the one-key (carrier number) login SDK, which no registry serves. This host has no
// carrier service, so init reports failure (code 1023) and the app falls back to its phone + SMS
// login screen.
package com.shlogin.sdk;

import android.content.Context;

import com.shlogin.sdk.tool.LoginUIConfig;

public final class OneKeyLoginManager {
    /** What every SDK callback receives: a result code (1022 init ok, 1000 auth ok) and a message. */
    public interface ResultListener {
        void onResult(int code, String result);
    }

    public static final int CODE_UNAVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, ResultListener listener) {
        listener.onResult(CODE_UNAVAILABLE, "one-key login is not available: no carrier service");
    }

    public void getPhoneInfo(ResultListener listener) {
        listener.onResult(CODE_UNAVAILABLE, "no carrier number");
    }

    public void openLoginAuth(boolean finishOnDone, ResultListener openListener, ResultListener tokenListener) {
        openListener.onResult(CODE_UNAVAILABLE, "one-key login is not available: no carrier service");
    }

    /** The auth page's layout; no auth page is ever opened here to lay out. */
    public void setAuthThemeConfig(LoginUIConfig portrait, LoginUIConfig landscape) {
    }

    public void setCheckBoxValue(boolean checked) {
    }

    /** No auth page is ever opened here, so there is none to close. */
    public void finishAuthActivity() {
    }
}
