package startup;

import android.app.Activity;

import listener.PrivacyCallback;

/**
 * The privacy popup of apps with the policy SDK: the same answers as PrivacyPopup.
 */
public final class PolicyPopup {
    private PolicyPopup() {
    }

    public static void show(Activity activity, PrivacyCallback callback) {
        PrivacyPopup.show(activity, callback);
    }
}
