/*
 * Singleton Function1 that turns a Context into a new ExitDialog; ExitDialog.DIALOG_SPEC holds
 * INSTANCE as the builder for that dialog.
 */
package app.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExitDialogFactory extends Lambda<StateDialogFragment.DialogHandler> implements Function1<Context, StateDialogFragment.DialogHandler> {

    public ExitDialogFactory() {
        super(1);
    }

    @Override
    public final StateDialogFragment.DialogHandler invoke(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context must be a FragmentActivity; any other Context fails this cast with a
        // ClassCastException.
        return new ExitDialog((FragmentActivity)context);
    }

    public static final ExitDialogFactory INSTANCE;

    static {
        ExitDialogFactory factory = new ExitDialogFactory();
        INSTANCE = factory;
    }

}
