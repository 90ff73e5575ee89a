package listener;

import com.ixtafen.questionnaire.question.Question;

/**
 * Hears when a question goes from no checked choice to some, or back.
 */
public interface QuestionListener {

    void onSelectionChanged(Question question, boolean hasSelection);
}
