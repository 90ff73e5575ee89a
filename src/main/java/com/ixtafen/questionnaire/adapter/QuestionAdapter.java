/*
 * Lays out a questionnaire in a RecyclerView as alternating rows: each question at an even
 * position, a divider after it, and a submit footer in place of the last divider. The adapter
 * holds the current questionnaire and installs itself as every question's listener when a new one
 * is loaded. It clears a question's prompt flag when that question's selection changes. A click on
 * the footer's submit button checks that each single-answer question has a checked choice. The
 * first one that does not is scrolled to and prompted; otherwise the shared submit callback runs,
 * then the adapter's own onSubmit.
 */
package com.ixtafen.questionnaire.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.questionnaire.Questionnaire;
import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.choice.Choice;
import com.ixtafen.questionnaire.holder.EmptyHolder;
import com.ixtafen.questionnaire.question.Question;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import listener.QuestionListener;
import listener.Promptable;

public final class QuestionAdapter extends RecyclerView.Adapter<EmptyHolder> implements View.OnClickListener, QuestionListener {

    public static final Companion Companion = new Companion();

    public final RecyclerView recyclerView;
    /**
     * Runs after the shared submit callback, once every single-answer question has a checked
     * choice.
     */
    public final Function0<Unit> onSubmit;
    public Questionnaire questionnaire;

    public QuestionAdapter(RecyclerView recyclerView, Function0<Unit> submit) {
        super();

        this.recyclerView = recyclerView;
        this.onSubmit = submit;
        // Starts from the shared empty questionnaire until updateQuestionnaire supplies one.
        questionnaire = Questionnaire.CREATOR.getEmpty();
    }

    public final Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    @Override
    public void onBindViewHolder(EmptyHolder holder, int position) {
        Questionnaire questionnaire = this.questionnaire;
        // Only question rows need binding, since divider and footer rows are fixed layouts;
        // position 4, for example, binds question 2.
        if (position % 2 == 0) {
            Question question = questionnaire.getQuestions()[position / 2];
            View itemView = holder.itemView;
            question.bindView(itemView);
        }
    }

    @Override
    public EmptyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Question rows use their layout resource id as the view type, so the default case
        // inflates that id directly, while 1 and 2 stand for the divider and the footer.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questionnaire_divider, parent, false);
                return new EmptyHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questionnaire_footer, parent, false);
                // Submit clicks are handled by this adapter's onClick.
                view.findViewById(R.id.submit).setOnClickListener(this);
                return new EmptyHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new EmptyHolder(view);
        }
    }

    public final void updateQuestionnaire(Questionnaire value) {
        // A questionnaire with no questions is ignored and the current one is kept.
        if (!(value.getQuestions().length == 0)) {
            this.questionnaire = value;
            Question[] questions = value.getQuestions();
            int i = 0;

            for (int length = questions.length; i < length; ++i) {
                Question question = questions[i];
                // Each question reports its changes back through onSelectionChanged.
                question.setListener(this);
            }

            // A full refresh is used because the row count and every view type may have changed.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionChanged(Question question, boolean clearReporting) {
        Questionnaire questionnaire = this.questionnaire;
        // Only a question that was prompted as unanswered needs a redraw; its row is at twice its
        // index, so question 3 refreshes position 6.
        if (clearReporting && question instanceof Promptable) {
            Promptable prompt = (Promptable) question;
            if (prompt.isPrompted()) {
                prompt.setPrompted(false);
                this.notifyItemChanged(ArraysKt.indexOf(questionnaire.getQuestions(), question) * 2);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two rows per question: n questions give 2n rows, the last of which is the footer rather
        // than a divider.
        return questionnaire.getQuestions().length * 2;
    }

    // Even positions hold questions, odd positions dividers; the last position is the submit footer.
    @Override
    public int getItemViewType(int position) {
        Questionnaire questionnaire = this.questionnaire;
        return position % 2 == 0
                ? questionnaire.getQuestions()[position / 2]
                .getLayoutResId()
                : position == getItemCount() - 1
                ? 2
                : 1;
    }

    @Override
    public void onClick(View view) {
        Questionnaire questionnaire = this.questionnaire;
        if (view != null && view.getId() == R.id.submit) {
            int len = questionnaire.getQuestions().length;
            int i = 0;
            while (i < len) {
                Question question = questionnaire.getQuestions()[i];
                // Questions that allow multiple answers are not required to have a checked choice
                // here.
                if (!question.isMultiple()) {
                    Choice[] choices = question.getChoices();
                    int length = choices.length;
                    int j = 0;
                    // Scans the choices; isChecked ends true at the first checked one and false
                    // when the scan runs past the end.
                    while (true) {
                        boolean isChecked;
                        if (j < length) {
                            Choice item = choices[j];
                            if (!item.isChecked()) {
                                j++;
                                continue;
                            }
                            isChecked = true;
                        } else {
                            isChecked = false;
                        }
                        if (!isChecked) {
                            // Scroll to the first unanswered question and prompt for an answer
                            recyclerView.smoothScrollToPosition(i * 2);
                            if (question instanceof Promptable) {
                                ((Promptable) question).setPrompted(true);
                            }
                            // Redraws the row so it shows the prompt; returning here stops the
                            // submit.
                            notifyItemChanged(i * 2);
                            return;
                        } else {
                            break;
                        }
                    }
                }
                ++i;
            }

            // Reached only when every single-answer question has a checked choice.
            Function1<Questionnaire, Unit> callback = Questionnaire.CREATOR.getOnSubmit();
            if (callback != null) {
                callback.invoke(questionnaire);
            }
            // The shared callback is cleared after one use, so a later submit does not invoke it
            // again.
            Questionnaire.CREATOR.setOnSubmit(null);
            this.onSubmit.invoke();
        }
    }

    public static final class Companion {
    }
}
