/*
 * Shows a modal dialog whose two clickable views both end it the same way: they notify the exit
 * listener, then close the dialog. GameTimeFragment builds the dialog and passes in its exit
 * listener and hosting fragment. It also records a popup_window analytics event when the dialog
 * starts without being cancelled. The fragment keeps the listener across state save and restore in
 * slot 2 of the state holder. The static enabled flag, exposed directly and through Companion,
 * mirrors the health-tips dialog type.
 */
package app.policy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsFacade;

import com.ixtafen.policy.R;
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder;
import com.ixtafen.policy.dialog.fragment.DialogTypes;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import app.policy.listener.GameTimeExitListener;

/**
 * 游戏时长弹窗
 */
public final class GameTimeDialog extends Dialog implements View.OnClickListener {
    /**
     * Read once at class initialization, so later changes to the health-tips dialog's enabled
     * state are not reflected here.
     */
    private static boolean enabled = DialogTypes.INSTANCE.getHealthTipsDialog().isEnabled();

    public static boolean isEnabled() {
        return enabled;
    }

    public static final class GameTimeFragment extends BaseDialogFragmentBuilder {
        private GameTimeExitListener exitListener;

        public GameTimeFragment(Context context) {
            super(context, DialogTypes.INSTANCE.getHealthTipsDialog());
        }

        public GameTimeFragment(FragmentActivity context) {
            super(context, DialogTypes.INSTANCE.getHealthTipsDialog());
        }

        @Override
        public Dialog createDialog(Bundle args) {
            // The listener and fragment are copied at creation, so calling setExitListener
            // afterwards does not affect a dialog already built.
            GameTimeDialog dialog = new GameTimeDialog(getContext());
            dialog.setExitListener(exitListener);
            dialog.setFragment(getFragment());
            return dialog;
        }

        public GameTimeFragment setExitListener(GameTimeExitListener listener) {
            this.exitListener = listener;
            return this;
        }

        @Override
        public Bundle saveState() {
            // Written before delegating to the base builder; restoreState reads the same slot
            // back.
            this.getStateHolder().getValues()[2] = exitListener;
            return super.saveState();
        }

        @Override
        public boolean restoreState(Bundle state) {
            Object stored = getStateHolder().getValues()[2];
            // A null value or an object of another type in slot 2 is ignored, keeping whatever
            // listener is already set.
            GameTimeExitListener listener = stored instanceof GameTimeExitListener ? (GameTimeExitListener) stored : null;
            if (listener != null) {
                setExitListener(listener);
            }
            return super.restoreState(state);
        }

        @Override
        public void onStarted(boolean wasCancelled, Dialog dialog) {
            // The event is tracked only for a start that was not cancelled, while super.onStarted
            // runs in both cases.
            if (!wasCancelled) {
                AnalyticsFacade.getChannel().track(
                        getContext(),
                        "popup_window",
                        MapsKt.mapOf(TuplesKt.to("popup_id", "non_gametime"))
                );
            }
            super.onStarted(wasCancelled, dialog);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public boolean isEnabled() {
            return GameTimeDialog.isEnabled();
        }
    }

    public static final Companion Companion = new Companion();

    private GameTimeExitListener exitListener;
    private StateDialogFragment fragment;


    public GameTimeDialog(Context context) {
        super(context, R.style.b);
        setContentView(R.layout.policy_c);
        View agree = findViewById(R.id.q);
        if (agree != null) {
            agree.setOnClickListener(this);
        }
        View cancel = findViewById(R.id.k);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        // Outside touches cannot close it, and the key listener below blocks back presses, which
        // leaves the two views as the user's way out.
        setCanceledOnTouchOutside(false);
        // Consume every key event so the dialog cannot be closed with back
        setOnKeyListener((dialog, keyCode, event) -> true);
    }

    @Override
    public void onClick(View v) {
        // There is no id check, so a click on either view notifies the listener once and then
        // closes the dialog.
        if (this.exitListener != null) {
            this.exitListener.onExit();
        }
        if (this.fragment != null) {
            this.fragment.dismissSafely();
        } else {
            dismiss();
        }
    }

    private void setExitListener(GameTimeExitListener exitListener) {
        this.exitListener = exitListener;
    }

    private void setFragment(StateDialogFragment fragment) {
        this.fragment = fragment;
    }
}
