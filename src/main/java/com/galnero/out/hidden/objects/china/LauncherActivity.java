/*
 * Launcher screen that waits at least two seconds and, if the user opens the policy dialog, until
 * that dialog closes, then starts MainActivity and finishes. Three flags coordinate this:
 * delayPassed is set by the delayed handler callback, argTipShown is set when the tip image is
 * tapped, and argTipEnded is set by the dialog's dismiss or cancel listener. Every path funnels
 * into toGameActivity, which launches only when all conditions hold, so whichever event arrives
 * last triggers the launch.
 */
package com.galnero.out.hidden.objects.china;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.policy.EwPolicySDK;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx.SdkxKt;
import com.ixtafen.tj.findsister.MainActivity;
import com.galnero.out.hidden.objects.jrtt.R;
import com.tjbaobao.framework.utils.SharedPreferencesHelper;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LauncherActivity extends AppCompatActivity {
    /**
     * Resolved on first use, which happens after setContentView has inflated the layout that
     * contains the view.
     */
    public final Lazy<ImageView> argTipView = LazyKt.lazy(() -> (ImageView) findViewById(R.id.tvArgTip));
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean argTipEnded;
    public boolean argTipShown;
    public boolean delayPassed;

    public static final void setArgTipEnded(LauncherActivity activity, boolean ended) {
        activity.argTipEnded = ended;
    }

    public static final void openGame(LauncherActivity activity) {
        activity.toGameActivity();
    }

    public final ImageView getArgTipView() {
        return this.argTipView.getValue();
    }

    // Shows the policy dialog; the game starts only after it is dismissed or cancelled.
    public static final void showArgTipDialog(LauncherActivity launcherActivity, View view) {
        launcherActivity.argTipShown = true;
        Dialog dialog = EwPolicySDK.newAgreementBuilder(launcherActivity).setAge(12).createDialog();
        dialog.setOnDismissListener(new ArgTipDismissListener(launcherActivity));
        dialog.setOnCancelListener(new ArgTipCancelListener(launcherActivity));
        dialog.show();
    }

    public static final void onDelayPassed(LauncherActivity launcherActivity) {
        launcherActivity.delayPassed = true;
        launcherActivity.toGameActivity();
    }

    public final void toGameActivity() {
        IxtafenLog.i("toGameActivity:isShowArgTipDialog=" + this.argTipShown + ",isShowArgTipEnd" + this.argTipEnded + ",isShowArgTipEnd=" + this.argTipEnded);
        // For example, if the delay fires while the dialog is open, nothing happens, and closing
        // the dialog then launches the game. Resetting delayPassed makes any later call a no-op,
        // such as a second listener firing.
        if (!(isFinishing() || (this.argTipShown && !this.argTipEnded) || !this.delayPassed)) {
            this.delayPassed = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        IxtafenLog.i("onBackPressed");
        // Drops the pending two-second callback so the delayed launch never runs once back has
        // been pressed.
        this.handler.removeCallbacksAndMessages(null);
        finish();
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        // Removes the delayed callback so it cannot run against a destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When launched into an existing task, finish at once instead of starting a second launch
        // sequence.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.launcher_activity_layout);
        getArgTipView().setOnClickListener(view -> showArgTipDialog(this, view));
        this.handler.postDelayed(() -> onDelayPassed(this), 2000);
        // A stored remove-ads flag disables the splash ad, and the preference reads as false when
        // unset.
        if (SharedPreferencesHelper.getValue("is_remove_ad", false)) {
            AdType adType = AdType.SPLASH;
            SdkxKt.getAds().disableAd(adType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
