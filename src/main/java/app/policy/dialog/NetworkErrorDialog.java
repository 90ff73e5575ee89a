/*
 * Shows a dialog with two actions for a missing connection. One view calls the listener's retry
 * callback. The other opens the system settings screen and calls onOpenSettings, and either click
 * then closes the dialog. NetworkErrorFragment builds the dialog, wires in its listener and
 * hosting fragment, logs a popup_window event on an uncancelled start, and carries the listener
 * across state save and restore in slot 2. Its hasNetwork method checks connectivity and shows the
 * dialog only when there is none.
 */
package app.policy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsFacade;

import com.ixtafen.policy.R;
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder;
import com.ixtafen.policy.dialog.fragment.DialogTypes;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import app.policy.listener.NetworkListener;
import util.NetworkUtils;

public final class NetworkErrorDialog extends Dialog implements View.OnClickListener {
    /**
     * Companion offers only setChecked, which writes the class-wide static checked flag.
     */
    public static final Companion Companion = new Companion();
    /**
     * Evaluated once when the class is initialized; later changes to the dialog type's enabled
     * state are not seen here.
     */
    private static boolean enabled = DialogTypes.INSTANCE.getNetworkErrorDialog().isEnabled();
    private static boolean checked;

    public static final class NetworkErrorFragment extends BaseDialogFragmentBuilder {
        private NetworkListener listener;

        public NetworkErrorFragment(Context context) {
            super(context, DialogTypes.INSTANCE.getNetworkErrorDialog());
        }

        public NetworkErrorFragment(FragmentActivity context) {
            super(context, DialogTypes.INSTANCE.getNetworkErrorDialog());
        }

        @Override
        public Bundle saveState() {
            // Written before delegating; restoreState reads back the same slot 2.
            getStateHolder().getValues()[2] = listener;
            return super.saveState();
        }

        @Override
        public boolean restoreState(Bundle state) {
            Object stored = getStateHolder().getValues()[2];
            // instanceof filters out null and objects of another type, so an unusable slot leaves
            // the current listener untouched.
            NetworkListener restored = stored instanceof NetworkListener ? (NetworkListener) stored : null;
            if (restored != null) {
                setListener(restored);
            }
            return super.restoreState(state);
        }

        @Override
        public void onStarted(boolean wasCancelled, Dialog dialog) {
            // Tracked only for a start that was not cancelled; super.onStarted runs regardless.
            if (!wasCancelled) {
                AnalyticsFacade.getChannel().track(
                        getContext(), "popup_window", MapsKt.mapOf(TuplesKt.to("popup_id", "networkError"))
                );
            }
            super.onStarted(wasCancelled, dialog);
        }

        @Override
        public void onDismissed(boolean wasCancelled, DialogInterface dialog) {
            super.onDismissed(wasCancelled, dialog);
        }

        @Override
        public NetworkErrorFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            super.setOnDismissListener(onDismissListener);
            return this;
        }

        @Override
        public NetworkErrorFragment setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            super.setOnShowListener(onShowListener);
            return this;
        }

        @Override
        public Dialog createDialog(Bundle args) {
            NetworkErrorDialog dialog = new NetworkErrorDialog(getContext());
            dialog.setFragment(getFragment());
            // The listener is copied at creation, so a later setListener call does not reach a
            // dialog already built.
            dialog.setListener(listener);
            return dialog;
        }

        public NetworkErrorFragment setListener(NetworkListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns whether the device is connected; shows this dialog when it is not.
         */
        public boolean hasNetwork() {
            boolean hasNetwork = NetworkUtils.instance.hasNetwork(getContext());
            // Showing is a side effect of the check: a false return means show() has already been
            // called on this builder.
            if (!hasNetwork) {
                show();
            }
            return hasNetwork;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public void setChecked(boolean b) {
            checked = b;
        }
    }

    private NetworkListener listener;
    private StateDialogFragment fragment;

    /**
     * Unlike the other two dialogs in this package, no outside-touch or key handling is set here,
     * so Dialog's default cancel behaviour applies.
     */
    public NetworkErrorDialog(Context context) {
        super(context, R.style.b);
        setContentView(R.layout.policy_d);
        View retry = findViewById(R.id.q);
        if (retry != null) {
            retry.setOnClickListener(this);
        }
        View settings = findViewById(R.id.p);
        if (settings != null) {
            settings.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so neither branch runs, but the dialog is still dismissed
        // below.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.q) {
            if (listener != null) {
                listener.onRetry();
            }
        } else if (id != null && id == R.id.p) {
            AnalyticsFacade.getChannel().track(
                    getContext(), "button_click", MapsKt.mapOf(TuplesKt.to("button_id", "goto_setting"))
            );
            // The settings screen is started before the listener is told and before the dialog is
            // dismissed.
            getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
            if (listener != null) {
                listener.onOpenSettings();
            }
        }
        // Every click path ends here, so the dialog closes after a retry and after opening
        // settings alike.
        if (fragment != null) {
            fragment.dismissSafely();
        } else {
            dismiss();
        }
    }

    private void setFragment(StateDialogFragment fragment) {
        this.fragment = fragment;
    }

    private void setListener(NetworkListener listener) {
        this.listener = listener;
    }
}
