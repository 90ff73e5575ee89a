/*
 * Handles cancellation of the launcher's policy dialog by marking the tip as ended and retrying
 * the game launch.
 */
package com.galnero.out.hidden.objects.china;

import android.content.DialogInterface;

public final class ArgTipCancelListener implements DialogInterface.OnCancelListener {
    public final LauncherActivity activity;

    public ArgTipCancelListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // This must run before openGame, which refuses to start while the tip is shown but not yet
        // ended.
        LauncherActivity.setArgTipEnded(this.activity, true);
        LauncherActivity.openGame(this.activity);
    }
}
