/*
 * Shows a modal dialog with two clickable views, and its nested builder decides what each click
 * does before the dialog closes. AuthFragment creates the dialog and hands it the hosting fragment
 * and a click callback; AuthDialog.onClick runs that callback and then dismisses. A click on
 * R.id.m opens a DialogFlow with the same args and listeners. A click on R.id.o records an
 * analytics property, notifies the exit listener and clears the stored state values. The exit and
 * host listeners are written into slots 2 and 3 of the state holder on save and read back on
 * restore.
 */
package app.policy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.analytics.AnalyticsFacade;

import com.ixtafen.policy.R;
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder;
import com.ixtafen.policy.dialog.fragment.DialogTypes;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import java.util.Arrays;

import app.policy.listener.ActionListener;
import app.policy.listener.AuthExitListener;

/**
 * 实名认证弹窗
 */
public final class AuthDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by the builder; when present, dismissal goes through it instead of the dialog's own
     * dismiss().
     */
    private StateDialogFragment fragment;
    /**
     * Callback supplied by AuthFragment, invoked on a click on either of the two views.
     */
    private View.OnClickListener clickListener;

    public AuthDialog(Context context) {
        super(context, R.style.b);
        setContentView(R.layout.policy_b);
        View agree = findViewById(R.id.m);
        // A view missing from the layout is skipped rather than failing, so clicks on it simply
        // never arrive.
        if (agree != null) {
            agree.setOnClickListener(this);
        }
        View cancel = findViewById(R.id.o);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        // Together with the key listener, this means the user can close the dialog only by
        // clicking one of the two views.
        setCanceledOnTouchOutside(false);
        // Consume every key event so the dialog cannot be closed with back
        setOnKeyListener((dialog, keyCode, event) -> true);
    }

    @Override
    public void onClick(View v) {
        // The callback runs first and the dialog is closed afterwards either way; with no
        // callback, a click only closes it.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if (fragment != null) {
            fragment.dismissSafely();
        } else {
            dismiss();
        }
    }

    public static final class AuthFragment extends BaseDialogFragmentBuilder {
        private AuthExitListener exitListener;
        private ActionListener host;

        public AuthFragment(Context context) {
            super(context, DialogTypes.INSTANCE.getExitConfirmDialog());
        }

        @Override
        public AuthDialog createDialog(Bundle args) {
            // Captured once here, so a later setExitListener call does not reach a dialog already
            // created, whereas host is read from the field at click time.
            final AuthExitListener listener = exitListener;
            AuthDialog dialog = new AuthDialog(getContext());
            dialog.setFragment(getFragment());
            dialog.setClickListener((view) -> {
                // A null view yields a null id, so neither branch runs and the click only
                // dismisses.
                Integer id = view != null ? view.getId() : null;
                if (id != null && id == R.id.m) {
                    DialogTypes.INSTANCE.getRealNameAuthDialog().setCancelable(false);
                    DialogFlow.Builder builder = new DialogFlow.Builder(getContext());
                    if (listener != null) {
                        builder.setExitListener(listener);
                    }
                    if (host != null) {
                        builder.setActionListener(host);
                    }
                    // args is passed through unchanged, so the next flow receives the same Bundle,
                    // including any CloseAuthMode flag.
                    builder.setArgs(args).show();
                } else if (id != null && id == R.id.o) {
                    // A missing key counts as false, so the UnAuth property is written unless the
                    // caller explicitly set CloseAuthMode to true.
                    if (!args.getBoolean("CloseAuthMode", false)) {
                        AnalyticsFacade.getChannel().setProperty(getContext(), "auth_mode", "UnAuth");
                    }
                    if (listener != null) {
                        listener.onExit();
                    }
                    // Drop all stored state values
                    Arrays.fill(getStateHolder().getValues(), null);
                    DialogTypes.INSTANCE.getRealNameAuthDialog().setCancelable(false);
                }
            });
            return dialog;
        }

        public AuthFragment setExitListener(AuthExitListener listener) {
            exitListener = listener;
            return this;
        }

        public AuthFragment setHost(ActionListener listener) {
            host = listener;
            return this;
        }

        @Override
        public Bundle saveState() {
            // Slots 2 and 3 carry the two listeners across save and restore; restoreState reads
            // back the same indices.
            getStateHolder().getValues()[2] = exitListener;
            getStateHolder().getValues()[3] = host;
            return super.saveState();
        }

        @Override
        public boolean restoreState(Bundle state) {
            Object storedListener = getStateHolder().getValues()[2];
            // instanceof rejects both null and objects of another type in the slot, leaving the
            // current listener in place.
            AuthExitListener listener = storedListener instanceof AuthExitListener ? (AuthExitListener) storedListener : null;
            if (listener != null) {
                setExitListener(listener);
            }
            Object storedAction = getStateHolder().getValues()[3];
            ActionListener action = storedAction instanceof ActionListener ? (ActionListener) storedAction : null;
            if (action != null) {
                setHost(action);
            }
            return super.restoreState(state);
        }
    }

    private void setFragment (StateDialogFragment fragment) {
        this.fragment = fragment;
    }

    private void setClickListener (View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
