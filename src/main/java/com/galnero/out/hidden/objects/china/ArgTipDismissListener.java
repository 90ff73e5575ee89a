/*
 * Mirrors the cancel handler for dismissal, so the game launch is retried however the policy
 * dialog closes.
 */
package com.galnero.out.hidden.objects.china;

import android.content.DialogInterface;

public final class ArgTipDismissListener implements DialogInterface.OnDismissListener {
    public final LauncherActivity activity;

    public ArgTipDismissListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // This is set first so that toGameActivity no longer treats the dialog as open when
        // openGame runs.
        LauncherActivity.setArgTipEnded(this.activity, true);
        LauncherActivity.openGame(this.activity);
    }
}
