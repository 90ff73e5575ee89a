package listener;

import com.ixtafen.lib.log.IxtafenLog;

/**
 * Back presses on the policy popup: the popup needs an answer, so back does not close it.
 */
public final class PopupHelper {
    private PopupHelper() {
    }

    public static void dispatchBackPressed(PrivacyCallback callback) {
        IxtafenLog.i("【showPrivacyDialog】back pressed, waiting for an answer");
    }
}
