/*
 * Shows the launcher screen for two seconds, then opens MainActivity, but waits if the user has
 * opened the agreement dialog from the tip icon. Two events, the splash timer and the dialog
 * dismissal, each set a flag and call tryOpenGame, which opens the game only when the flag
 * conditions hold. Pending timer callbacks are removed on back and on destroy.
 */
package com.ixtafen.tj.findsister;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.policy.EwPolicySDK;
import com.galnero.out.hidden.objects.jrtt.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LauncherActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache;
    public final Handler handler;
    public boolean splashTimeUp;
    public boolean argTipClicked;
    public boolean argTipDismissed;

    public LauncherActivity() {
        super();
        viewCache = new LinkedHashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public static final void onArgTipClicked(LauncherActivity activity, View view) {
        activity.argTipClicked = true;
        EwPolicySDK.newAgreementBuilder(activity).setOnDismissListener(dialog -> onArgTipDismissed(activity, dialog)).show();
    }

    public static final void onArgTipDismissed(LauncherActivity activity, DialogInterface dialogInterface) {
        activity.argTipDismissed = true;
        activity.tryOpenGame();
    }

    public static final void onSplashTimeUp(LauncherActivity activity) {
        activity.splashTimeUp = true;
        activity.tryOpenGame();
    }

    // Opens the game once the splash delay is over, unless the agreement tip is still open.
    public final void tryOpenGame() {
        IxtafenLog.i("toGameActivity:isShowArgTipDialog=" + this.argTipClicked + ",isShowArgTipEnd" + this.argTipDismissed + ",isShowArgTipEnd=" + this.argTipDismissed);
        // Parsed as ((not finishing and tip not clicked) or dialog dismissed) and timer done.
        // Example: tip clicked at 1 s, the timer at 2 s sees clicked true and dismissed false and
        // waits; dismissing the dialog then opens the game.
        if ((!this.isFinishing() && !this.argTipClicked || this.argTipDismissed) && this.splashTimeUp) {
            // Cleared first so a second trigger, such as a later dismissal, cannot launch the game
            // again.
            this.splashTimeUp = false;
            this.startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        IxtafenLog.i("onBackPressed");
        // Drops the pending splash callback before the process is ended.
        handler.removeCallbacksAndMessages(null);
        finish();
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root, it just closes without showing the layout or
        // starting the timer.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.launcher_activity_layout);
        ((AppCompatImageView) findCachedView(com.ixtafen.tj.findsister.R.id.tvArgTip)).setOnClickListener(view -> onArgTipClicked(this, view));
        handler.postDelayed(() -> onSplashTimeUp(this), 2000);
    }

    /**
     * Only found views are cached; a missing id returns null and is looked up again on the next
     * call.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
