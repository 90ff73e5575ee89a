package base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A dialog shown through a StateDialogFragment under its entry's tag, so that the fragment can
 * rebuild it after recreation. By default it saves nothing and accepts any restore.
 */
public abstract class BaseDialog extends Dialog implements StateDialogFragment.DialogHandler {

    public BaseDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    /**
     * Bit 2 of mask leaves the theme at its default, the context's dialog theme.
     */
    public BaseDialog(@NonNull Context context, @StyleRes int theme, int mask, @Nullable DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? 0 : theme);
    }

    public abstract StateDialogFragment.DialogEntry getDialogSpec();

    /**
     * The fragment showing this dialog's entry, or null once that fragment is dismissed.
     */
    @Nullable
    public StateDialogFragment getFragment() {
        return getDialogSpec().fragment;
    }

    public void showSafely(@NonNull FragmentManager manager) {
        new StateDialogFragment(this, getDialogSpec()).showSafely(manager);
    }

    public void show(@NonNull FragmentManager manager) {
        showSafely(manager);
    }

    @Override
    public Dialog createDialog() {
        return this;
    }

    @Override
    public boolean restoreState(@Nullable Bundle bundle) {
        return true;
    }

    @Override
    public Bundle saveState() {
        return null;
    }

    @Override
    public void onStarted(boolean isFirst, Dialog dialog) {
    }

    @Override
    public void onDismissed(boolean isStateSaved, DialogInterface dialog) {
    }
}
