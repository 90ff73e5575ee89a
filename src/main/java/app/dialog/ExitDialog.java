/*
 * Confirmation dialog shown when the user leaves a questionnaire, offering exit and resume
 * buttons. Its own arguments Bundle carries the questionnaire, the page position and a flag naming
 * which dialog opened it. Resume rebuilds that list or pager dialog from the Bundle. Exit runs the
 * global exit hook held on Questionnaire.CREATOR and then the local callback. Either path then
 * closes this dialog, through its hosting fragment when one exists, and both saveState and
 * restoreState work on that same arguments Bundle.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.questionnaire.Questionnaire;
import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.Unit;

import base.BaseDialog;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 通用退出Dialog
 *
 */
public final class ExitDialog extends BaseDialog implements View.OnClickListener {


    public final FragmentActivity activity;
    /**
     * Filled by the opening dialog before showing; read by onClick's resume path under the keys
     * questionnaire, questionnaireCurPos, fromListDialog and fromPagerDialog.
     */
    public final Bundle arguments;
    /**
     * Optional local callback run after the global exit hook; it stays null unless setExitCallback
     * is called.
     */
    public Function0<Unit> exitCallback;

    public final Bundle getArguments() {
        return this.arguments;
    }

    @Override
    public boolean restoreState(Bundle arguments) {
        // Merges rather than replaces, so keys the opener already put survive when the saved
        // Bundle lacks them.
        if (arguments != null) {
            this.getArguments().putAll(arguments);
        }

        return super.restoreState(arguments);
    }

    @Override
    public Bundle saveState() {
        // Returns the live arguments Bundle itself, not a new one, so later puts on it also change
        // what was returned.
        return this.getArguments();
    }

    // Returns this dialog's own entry, DIALOG_SPEC.
    @Override
    public StateDialogFragment.DialogEntry getDialogSpec() {
        return DIALOG_SPEC;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final ExitDialog setExitCallback(Function0<Unit> exit) {
        Intrinsics.checkNotNullParameter(exit, "exit");
        this.exitCallback = exit;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches neither button, so the click is ignored.
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.exit) {
            // Resume reopens the dialog named by a flag in the arguments; if neither flag is set,
            // nothing is reopened but this dialog still closes below.
            if (id != null && id == R.id.resume) {
                Questionnaire questionnaire = this.arguments.getParcelable("questionnaire");
                if (this.arguments.getBoolean("fromListDialog", false)) {
                    QuestionnaireListDialog listDialog = new QuestionnaireListDialog(this.activity);
                    if (questionnaire != null) {
                        listDialog.getAdapter().updateQuestionnaire(questionnaire);
                    }

                    listDialog.show();
                } else if (this.arguments.getBoolean("fromPagerDialog", false)) {
                    QuestionnairePagerDialog pagerDialog = new QuestionnairePagerDialog(this.activity);
                    // Defaults to 0; the new pager's current page starts at -1, so showPage(pos)
                    // renders any in-range pos, e.g. a saved 3 reopens on the fourth question.
                    int pos = this.arguments.getInt("questionnaireCurPos", 0);
                    if (questionnaire != null) {
                        pagerDialog.setQuestionnaire(questionnaire);
                        pagerDialog.showPage(pos);
                    }

                    pagerDialog.show();
                }

                // Closing through the hosting fragment when one exists keeps fragment and dialog
                // in step; otherwise the bare dialog is dismissed.
                StateDialogFragment fragment = this.getFragment();
                if (fragment != null) {
                    fragment.dismissSafely();
                } else {
                    this.dismiss();
                }
            }
        } else {
            // The global exit hook runs at most once, because it is cleared right after being
            // invoked and before the local callback runs.
            Questionnaire.QuestionnaireCreator creator = Questionnaire.CREATOR;
            Function0<Unit> onExit = creator.getOnExit();
            if (onExit != null) {
                onExit.invoke();
            }

            creator.setOnExit((Function0<Unit>) null);
            if (this.exitCallback != null) {

                this.exitCallback.invoke();
            }

            StateDialogFragment fragment = this.getFragment();
            if (fragment != null) {
                fragment.dismissSafely();
            } else {
                this.dismiss();
            }
        }
    }

    public static final Companion COMPANION = new Companion(null);

    public static final StateDialogFragment.DialogEntry DIALOG_SPEC = new StateDialogFragment.DialogEntry("QuestionnaireExitDialogTag", 4, ExitDialogFactory.INSTANCE);

    /**
     * Consumes key codes 4 and 66, Android's back and enter codes, so neither key cancels the
     * dialog; every other key falls through.
     */
    public static final boolean isBackOrEnterKey(DialogInterface di, int keyCode, KeyEvent event) {
        return 4 == keyCode || 66 == keyCode;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ExitDialog(FragmentActivity activity) {
        super(activity, 0, 2, (DefaultConstructorMarker) null);

        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_questionnaire_exit, null, false);
        view.findViewById(R.id.exit).setOnClickListener(this);
        view.findViewById(R.id.resume).setOnClickListener(this);
        // Fixed 300 dp width converted to pixels, e.g. density 2.0 gives 600 px; height wraps the
        // content.
        int width = (int)((float)300 * activity.getResources().getDisplayMetrics().density);
        this.setContentView(view, new ViewGroup.LayoutParams(width, -2));
        // Outside taps do not close the dialog, so the user must pick exit or resume.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener((di, keyCode, event) -> isBackOrEnterKey(di, keyCode, event));
        this.arguments = new Bundle();
    }

}
