/*
 * Turns a submitted questionnaire into per-question bit masks of checked choices plus free-text
 * entries, then sends Unity message 1087 with argument 1 and an empty string.
 */
package game;

import com.ew.unity.android.UnityMessage;
import com.ixtafen.questionnaire.Questionnaire;
import com.ixtafen.questionnaire.choice.Choice;
import com.ixtafen.questionnaire.choice.ContentChoice;
import com.ixtafen.questionnaire.choice.EditTextChoice;
import com.ixtafen.questionnaire.question.Question;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SurveySubmitHandler extends Lambda implements Function1 {
  public static final SurveySubmitHandler INSTANCE = new SurveySubmitHandler();

  public SurveySubmitHandler() {
    super(1);
  }

  @Override
  public Object invoke(Object p1) {
    submitAnswers((Questionnaire) p1);
    return Unit.INSTANCE;
  }

  public final void submitAnswers(Questionnaire questionnaire) {
    Intrinsics.checkNotNullParameter(questionnaire, "questionnaire");
    // Keys are question positions starting at "1"; a question with no checked choice gets no
    // entry.
    Map<String, Integer> answers = new LinkedHashMap<>();
    Map<String, String> inputs = new LinkedHashMap<>();
    Question[] questions = questionnaire.getQuestions();
    for (int questionIndex = 0; questionIndex < questions.length; questionIndex++) {
      Choice[] choices = questions[questionIndex].getChoices();
      int sum = 0;
      for (int index = 0; index < choices.length; index++) {
        Choice choice = choices[index];
        // Text-entry choices never set a bit, even when checked; only their non-null content is
        // kept.
        if (choice instanceof EditTextChoice) {
          ContentChoice edit = (EditTextChoice) choice;
          if (edit.getContent() != null) {
            // questionIndex + 1 is added as ints before the string join, so index 4 gives "5th",
            // not "41th".
            String key = questionIndex + 1 + "th";
            String content = edit.getContent();
            Intrinsics.checkNotNull(content);
            inputs.put(key, content);
          }
        } else if (choice.isChecked()) {
          // Each checked choice sets its own bit in the answer mask.
          sum += (int) Math.pow(2.0, index);
          // Rewritten after every checked choice, so the entry ends as the full mask: checking
          // choices 0 and 2 stores 1, then 5.
          answers.put(String.valueOf(questionIndex + 1), Integer.valueOf(sum));
        }
      }
    }
    UnityMessage.sendMessage(1087, 1, "");
  }
}
