/*
 * Base of the policy dialogs' builders. A builder is the DialogHandler of its dialog type: it keeps
 * the arguments in a Bundle (saved and restored with the fragment), builds the dialog from them in
 * createDialog(Bundle), and shows it through a StateDialogFragment when its context is a
 * FragmentActivity, or as a plain dialog otherwise. Values that can't go into a Bundle (listeners)
 * live in the type's argument slots (getStateHolder().getValues()), which outlive a recreation.
 */
package com.ixtafen.policy.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.questionnaire.dialog.StateDialogFragment;

public abstract class BaseDialogFragmentBuilder implements StateDialogFragment.DialogHandler {
    private final Context context;
    private final StateDialogFragment.DialogEntry type;
    private final Bundle bundle = new Bundle();
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnShowListener onShowListener;

    public BaseDialogFragmentBuilder(Context context, StateDialogFragment.DialogEntry type) {
        this.context = context;
        this.type = type;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * The fragment showing this type now, or null when the dialog is shown without one.
     */
    public final StateDialogFragment getFragment() {
        return type.fragment;
    }

    public final StateDialogFragment.DialogEntry getStateHolder() {
        return type;
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public BaseDialogFragmentBuilder setBundle(Bundle values) {
        bundle.putAll(values);
        return this;
    }

    public BaseDialogFragmentBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public BaseDialogFragmentBuilder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public Dialog createDialog(Bundle bundle) {
        return null;
    }

    @Override
    public final Dialog createDialog() {
        return createDialog(bundle);
    }

    @Override
    public Bundle saveState() {
        return bundle;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state != null) {
            bundle.putAll(state);
        }
        return true;
    }

    @Override
    public void onDismissed(boolean stateSaved, DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStarted(boolean restored, Dialog dialog) {
        if (!restored && onShowListener != null) {
            onShowListener.onShow(dialog);
        }
    }

    public void show() {
        if (context instanceof FragmentActivity) {
            StateDialogFragment fragment = new StateDialogFragment(this, type);
            fragment.setCancelable(type.isCancelable());
            fragment.showSafely(((FragmentActivity) context).getSupportFragmentManager());
            return;
        }
        Dialog dialog = createDialog(bundle);
        dialog.setCancelable(type.isCancelable());
        dialog.setOnDismissListener(d -> onDismissed(false, d));
        dialog.show();
        onStarted(false, dialog);
    }
}
