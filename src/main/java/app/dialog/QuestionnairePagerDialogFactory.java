/*
 * Singleton Function1 that turns a Context into a new QuestionnairePagerDialog;
 * QuestionnairePagerDialog.PAGER_DIALOG_SPEC holds INSTANCE as its builder.
 */
package app.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QuestionnairePagerDialogFactory extends Lambda<StateDialogFragment.DialogHandler> implements Function1<Context, StateDialogFragment.DialogHandler> {

    public QuestionnairePagerDialogFactory() {
        super(1);
    }

    @Override
    public final StateDialogFragment.DialogHandler invoke(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");


        // Builds through a launcher with no added configuration; restoreState later replaces the
        // questionnaire when a saved one exists. Any Context that is not a FragmentActivity fails
        // the cast.
        return new QuestionnairePagerDialog.PagerDialogLauncher((FragmentActivity)context, "").createDialog();
    }

    public static final QuestionnairePagerDialogFactory INSTANCE;

    static {
        QuestionnairePagerDialogFactory factory = new QuestionnairePagerDialogFactory();
        INSTANCE = factory;
    }

}
