/*
 * Shows a modal privacy dialog whose agree button, disagree button and back key each report to the
 * callback, which decides what happens next.
 */
package startup;

import android.app.Activity;
import android.app.AlertDialog;

import listener.PrivacyCallback;

/**
 * 隐私协议弹窗：同意 / 不同意；返回键交给回调。
 */
public final class PrivacyPopup {
    private PrivacyPopup() {
    }

    public static void show(Activity activity, PrivacyCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私协议")
                .setMessage("请阅读并同意隐私协议后继续使用")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> callback.onAccept())
                .setNegativeButton("不同意", (dialog, which) -> callback.onDisagree())
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // A back press arrives as a down and an up event. Acting only on ACTION_UP
                    // reports each press once, and returning true keeps the non-cancelable dialog
                    // open.
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                        callback.onBackPressed();
                        return true;
                    }
                    return false;
                })
                .show();
    }
}
