/*
 * Pages through a questionnaire one question at a time inside a fixed-width dialog. The dialog has
 * a title, a progress bar, back and next buttons and a content frame holding the current
 * question's view. showPage is the one place that swaps the page and updates every control. The
 * question calls back through onSelectionChanged to reveal next once a single-choice answer
 * exists. Next on the last page hands the questionnaire to the global submit hook on
 * Questionnaire.CREATOR, while close or the back key hands it, with the page, to an ExitDialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.questionnaire.Questionnaire;
import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;
import com.ixtafen.questionnaire.question.Question;
import com.ixtafen.questionnaire.widget.QuestionnaireProgress;

import kotlin.Unit;

import base.BaseDialog;

import listener.QuestionListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class QuestionnairePagerDialog extends BaseDialog implements View.OnClickListener, QuestionListener {

    public final View backButton;

    public final TextView nextButton;

    public final TextView titleView;

    public final QuestionnaireProgress progressView;

    public final FrameLayout contentFrame;

    public final FragmentActivity activity;

    /**
     * Inflated question views keyed by layout resource id, so questions sharing a layout reuse one
     * view and only rebind it.
     */
    public final HashMap<Integer, View> viewCache;
    /**
     * Index of the page on screen; it is -1 until the first showPage, which lets showPage(0)
     * render, since showPage skips a page equal to this one.
     */
    public int currentPage;

    /**
     * Starts as Questionnaire.CREATOR.getEmpty() so it is non-null before setQuestionnaire;
     * setting it does not redraw, so showPage must follow.
     */
    public Questionnaire questionnaire;

    public final void setQuestionnaire(Questionnaire questionnaire) {
        Intrinsics.checkNotNullParameter(questionnaire, "<set-?>");
        this.questionnaire = questionnaire;
    }

    @Override
    public Bundle saveState() {
        // The base Bundle is ignored; the returned one holds the questionnaire and page under the
        // same keys ExitDialog reads and writes.
        super.saveState();
        Bundle outState = new Bundle();
        outState.putParcelable("questionnaire", this.questionnaire);
        outState.putInt("questionnaireCurPos", this.currentPage);
        return outState;
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Without a saved questionnaire nothing changes; with one, it replaces the current
        // questionnaire and the saved page is shown, defaulting to 0.
        Questionnaire newQuestionnaire = savedInstanceState != null ? (Questionnaire)savedInstanceState.getParcelable("questionnaire") : null;
        int pos = savedInstanceState != null ? savedInstanceState.getInt("questionnaireCurPos", 0) : 0;
        if (newQuestionnaire != null) {
            this.questionnaire = newQuestionnaire;
            this.showPage(pos);
        }

        return true;
    }

    @Override
    public void onSelectionChanged(Question question, boolean hasSelection) {
        // Only the current page's single-choice question controls next; multiple-choice questions
        // keep next visible from showPage, and calls from other questions are ignored.
        if (Intrinsics.areEqual(question, this.questionnaire.getQuestions()[this.currentPage]) && !question.isMultiple()) {
            this.nextButton.setVisibility(hasSelection ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public StateDialogFragment.DialogEntry getDialogSpec() {
        return PAGER_DIALOG_SPEC;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final void showPage(int page) {
        // Out-of-range pages are ignored, e.g. showPage(-1) or any page when the questionnaire has
        // no questions; a page equal to currentPage is skipped too.
        if (page >= 0 && page < this.questionnaire.getQuestions().length) {
            if (page != this.currentPage) {
                // The frame is cleared first because a cached view may still be its child, and
                // adding a view that already has a parent throws IllegalStateException.
                this.contentFrame.removeAllViews();
                Question question = this.questionnaire.getQuestions()[page];
                // Registers this dialog so that this question's selection changes reach
                // onSelectionChanged.
                question.setListener(this);
                View questionView = (View)this.viewCache.get(question.getLayoutResId());
                if (questionView == null) {
                    questionView = LayoutInflater.from(this.activity).inflate(question.getLayoutResId(), this.contentFrame, false);
                    HashMap<Integer, View> cache = this.viewCache;
                    Integer layoutResId = question.getLayoutResId();
                    cache.put(layoutResId, questionView);
                }

                this.contentFrame.addView(questionView, new RecyclerView.LayoutParams(-1, -1));
                Intrinsics.checkNotNull(questionView);
                question.bindView(questionView);
                // Progress is the fraction of pages reached, e.g. page index 2 of 5 questions
                // gives 3 / 5 = 0.6.
                this.progressView.setProgress((float)(page + 1) / (float)this.questionnaire.getQuestions().length);
                TextView title = this.titleView;
                FragmentActivity context = this.activity;
                int titleFormat = R.string.questionnaire_title;
                // The title gets the one-based page and the total, e.g. 3 and 5 for page index 2
                // of five questions.
                Object[] formatArgs = new Object[]{page + 1, this.questionnaire.getQuestions().length};
                String titleText = context.getString(titleFormat, formatArgs);
                title.setText((CharSequence)titleText);
                if (page == 0) {
                    this.backButton.setVisibility(View.GONE);
                } else {
                    this.backButton.setVisibility(View.VISIBLE);
                }
                // The last page labels next as submit, matching onClick, which submits there
                // instead of advancing.
                this.nextButton.setText(page == this.questionnaire.getQuestions().length - 1 ? R.string.submit : R.string.next);

                // Next is made invisible rather than gone until a single-choice question has an
                // answer, so it keeps its space in the layout.
                if (question.isMultiple() || question.getHasSelection()) {
                    this.nextButton.setVisibility(View.VISIBLE);
                } else {
                    this.nextButton.setVisibility(View.INVISIBLE);
                }

                // Updated last, after every control reflects the new page.
                this.currentPage = page;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.close) {
            this.openExitDialog();
        } else if (id != null && id == R.id.next) {
            // On the last page, next submits: the global hook runs at most once because it is
            // cleared right after, then the dialog closes. With no questions, currentPage -1
            // equals length - 1, so this branch is taken.
            if (this.currentPage >= this.questionnaire.getQuestions().length - 1) {
                Questionnaire.QuestionnaireCreator creator = Questionnaire.CREATOR;
                Function1<Questionnaire, Unit> onSubmit = creator.getOnSubmit();
                if (onSubmit != null) {
                    onSubmit.invoke(this.questionnaire);
                }

                creator.setOnSubmit((Function1<Questionnaire, Unit>)null);
                StateDialogFragment fragment = this.getFragment();
                if (fragment != null) {
                    fragment.dismissSafely();
                } else if (this.isShowing()) {
                    this.dismiss();
                }

            } else {
                // This branch means currentPage < length - 1, so currentPage + 1 is always a valid
                // index.
                this.showPage(this.currentPage + 1);
            }
        } else if (id != null && id == R.id.back) {
            // Back is hidden on page 0, and showPage rejects -1 anyway.
            this.showPage(this.currentPage - 1);
        }

    }

    /**
     * Passes the questionnaire, the page and the fromPagerDialog flag so ExitDialog's resume can
     * rebuild a pager at the same page; the exit dialog is shown before this one closes.
     */
    public final void openExitDialog() {
        ExitDialog exitDialog = new ExitDialog(this.activity);
        exitDialog.getArguments().putParcelable("questionnaire", this.questionnaire);
        exitDialog.getArguments().putInt("questionnaireCurPos", this.currentPage);
        exitDialog.getArguments().putBoolean("fromPagerDialog", true);
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "context.supportFragmentManager");
        exitDialog.showSafely(fragmentManager);
        StateDialogFragment fragment = this.getFragment();
        if (fragment != null) {
            fragment.dismissSafely();
        } else if (this.isShowing()) {
            this.dismiss();
        }

    }

    public static final Companion COMPANION = new Companion(null);

    /**
     * Entry pairing this dialog's tag with the factory that builds it from a Context.
     */
    public static final StateDialogFragment.DialogEntry PAGER_DIALOG_SPEC = new StateDialogFragment.DialogEntry("QuestionnaireDialogTag", 4, QuestionnairePagerDialogFactory.INSTANCE);

    public static final StateDialogFragment.DialogEntry requireDialogSpec() {
        return PAGER_DIALOG_SPEC;
    }

    // Back opens the exit dialog; back and enter are both consumed.
    public static final boolean handleKey(QuestionnairePagerDialog dialog, DialogInterface di, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dialog.openExitDialog();
                handled = true;
                break;
            case KeyEvent.KEYCODE_ENTER:
                handled = true;
        }

        return handled;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final StateDialogFragment.DialogEntry getDialogSpec() {
            return QuestionnairePagerDialog.requireDialogSpec();
        }
    }

    /**
     * Builder whose show() builds the questionnaire, opens it at the first page and displays the
     * dialog through the activity's fragment manager.
     */
    public static final class PagerDialogLauncher extends Questionnaire.QuestionnaireBuilder {

        public final FragmentActivity activity;

        /**
         * Used directly by the factory to get a dialog without displaying it; showPage(0) renders
         * because a new dialog's page is -1.
         */
        public final QuestionnairePagerDialog createDialog() {
            QuestionnairePagerDialog dialog = new QuestionnairePagerDialog(this.activity);
            dialog.setQuestionnaire(this.build());
            dialog.showPage(0);
            return dialog;
        }

        @Override
        public void show() {
            QuestionnairePagerDialog dialog = this.createDialog();
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "activity.supportFragmentManager");
            dialog.showSafely(fragmentManager);
        }

        public PagerDialogLauncher(FragmentActivity activity, String name) {
            // A Java constructor must call the superclass first, so the null checks follow it.
            super(name);
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(name, "name");

            this.activity = activity;
        }

    }

    public QuestionnairePagerDialog(FragmentActivity activity) {
        super(activity, 0, 2, (DefaultConstructorMarker)null);

        this.activity = activity;
        this.questionnaire = Questionnaire.CREATOR.getEmpty();
        this.viewCache = new HashMap<>();
        this.currentPage = -1;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_questionnaire, null, false);
        view.findViewById(R.id.close).setOnClickListener(this);
        View child = view.findViewById(R.id.back);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.back)");
        this.backButton = child;
        child = view.findViewById(R.id.next);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.next)");
        this.nextButton = (TextView)child;
        child = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.title)");
        this.titleView = (TextView)child;
        child = view.findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.progress)");
        this.progressView = (QuestionnaireProgress)child;
        child = view.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.content)");
        this.contentFrame = (FrameLayout)child;
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // Fixed 300 dp width in pixels, e.g. 600 px at density 2.0; height wraps the content.
        int width = (int)((float)300 * activity.getResources().getDisplayMetrics().density);
        this.setContentView(view, new ViewGroup.LayoutParams(width, -2));
        // Outside taps are ignored, and the key listener routes back to the exit dialog instead of
        // cancelling.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener((DialogInterface.OnKeyListener) (di, keyCode, event) -> handleKey(QuestionnairePagerDialog.this, di, keyCode, event));
    }

}
