/*
 * Singleton Function1 that turns a Context into a new QuestionnaireListDialog;
 * QuestionnaireListDialog.LIST_DIALOG_SPEC holds INSTANCE as its builder.
 */
package app.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QuestionnaireListDialogFactory extends Lambda<StateDialogFragment.DialogHandler> implements Function1<Context, StateDialogFragment.DialogHandler> {

    public QuestionnaireListDialogFactory() {
        super(1);
    }

    @Override
    public final StateDialogFragment.DialogHandler invoke(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context must be a FragmentActivity; any other Context fails this cast with a
        // ClassCastException.
        return new QuestionnaireListDialog((FragmentActivity)context);
    }

    public static final QuestionnaireListDialogFactory INSTANCE;

    static {
        QuestionnaireListDialogFactory factory = new QuestionnaireListDialogFactory();
        INSTANCE = factory;
    }

}
