/*
 * Runs when the questionnaire is exited and sends Unity message 1087 with argument 0 and an empty
 * string; SurveySubmitHandler sends the same code with 1.
 */
package game;

import com.ew.unity.android.UnityMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SurveyDismissAction extends Lambda implements Function0 {
  public static final SurveyDismissAction INSTANCE = new SurveyDismissAction();

  public SurveyDismissAction() {
    super(0);
  }

  @Override
  public Object invoke() {
    sendDismiss();
    return Unit.INSTANCE;
  }

  public final void sendDismiss() {
    UnityMessage.sendMessage(1087, 0, "");
  }
}
