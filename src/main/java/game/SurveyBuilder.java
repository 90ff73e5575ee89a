/*
 * Builds and shows an eight-question, single-column questionnaire dialog over the given activity,
 * with every text taken from string resources. SurveySubmitHandler handles submission and
 * SurveyDismissAction handles exit; both send Unity message 1087, each with a different second
 * argument. Question order matters. The submit handler keys answers by question position, starting
 * at 1, and encodes checked choices by their position within each question.
 */
package game;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.QuestionnairePagerDialog;

import sdk.SdkHolder;

import com.ixtafen.questionnaire.choice.EditTextChoice;
import com.ixtafen.questionnaire.choice.TextChoice;
import com.ixtafen.questionnaire.question.SingleColumnQuestion;
import com.ixtafen.tj.findsister.R;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyBuilder {
  public static final SurveyBuilder INSTANCE = new SurveyBuilder();

  /**
   * Resolves strings against the context held by SdkHolder rather than the activity, so the text
   * comes from that context's resources.
   */
  public final String getString2(int id) {
    Context context = SdkHolder.getContext();
    String s = context.getString(id);
    // Throws if getString returned null, so callers always get a non-null string.
    Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
    return s;
  }

  /**
   * Each call builds a new dialog and reads every string resource again; the activity hosts the
   * dialog, while the texts come from SdkHolder's context.
   */
  public final void show(AppCompatActivity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    // The questions hold 3, 5, 10, 10, 8, 10, 4 and 4 choices, in that order. Questions three to
    // six call enable(), question eight calls disable(), and the others call neither. Questions
    // five and eight end with an EditTextChoice. The submit handler stores that text under "5th"
    // and "8th" instead of setting a bit. The largest bit any question can set therefore comes
    // from a tenth choice, with value 512. Adding, removing or reordering choices changes what the
    // submitted masks mean.
    new QuestionnairePagerDialog.PagerDialogLauncher(activity, getString2(R.string.k0))
        .onSubmit(SurveySubmitHandler.INSTANCE)
        .onExit(SurveyDismissAction.INSTANCE)
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.game_a)
                .addChoice(new TextChoice(getString2(R.string.l), null))
                .addChoice(new TextChoice(getString2(R.string.w), null))
                .addChoice(new TextChoice(getString2(R.string.H), null))
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.S)
                .addChoice(new TextChoice(getString2(R.string.d0), null))
                .addChoice(new TextChoice(getString2(R.string.h0), null))
                .addChoice(new TextChoice(getString2(R.string.i0), null))
                .addChoice(new TextChoice(getString2(R.string.j0), null))
                .addChoice(new TextChoice(getString2(R.string.game_b), null))
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.c)
                .addChoice(new TextChoice(getString2(R.string.d), null))
                .addChoice(new TextChoice(getString2(R.string.e), null))
                .addChoice(new TextChoice(getString2(R.string.game_f), null))
                .addChoice(new TextChoice(getString2(R.string.g), null))
                .addChoice(new TextChoice(getString2(R.string.h), null))
                .addChoice(new TextChoice(getString2(R.string.i), null))
                .addChoice(new TextChoice(getString2(R.string.j), null))
                .addChoice(new TextChoice(getString2(R.string.k), null))
                .addChoice(new TextChoice(getString2(R.string.m), null))
                .addChoice(new TextChoice(getString2(R.string.n), null))
                .enable()
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.o)
                .addChoice(new TextChoice(getString2(R.string.p), null))
                .addChoice(new TextChoice(getString2(R.string.q), null))
                .addChoice(new TextChoice(getString2(R.string.r), null))
                .addChoice(new TextChoice(getString2(R.string.s), null))
                .addChoice(new TextChoice(getString2(R.string.t), null))
                .addChoice(new TextChoice(getString2(R.string.u), null))
                .addChoice(new TextChoice(getString2(R.string.v), null))
                .addChoice(new TextChoice(getString2(R.string.x), null))
                .addChoice(new TextChoice(getString2(R.string.y), null))
                .addChoice(new TextChoice(getString2(R.string.z), null))
                .enable()
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.A)
                .addChoice(new TextChoice(getString2(R.string.B), null))
                .addChoice(new TextChoice(getString2(R.string.C), null))
                .addChoice(new TextChoice(getString2(R.string.D), null))
                .addChoice(new TextChoice(getString2(R.string.E), null))
                .addChoice(new TextChoice(getString2(R.string.F), null))
                .addChoice(new TextChoice(getString2(R.string.G), null))
                .addChoice(new TextChoice(getString2(R.string.I), null))
                .addChoice(new EditTextChoice(getString2(R.string.J), null))
                .enable()
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.K)
                .addChoice(new TextChoice(getString2(R.string.L), null))
                .addChoice(new TextChoice(getString2(R.string.M), null))
                .addChoice(new TextChoice(getString2(R.string.N), null))
                .addChoice(new TextChoice(getString2(R.string.O), null))
                .addChoice(new TextChoice(getString2(R.string.P), null))
                .addChoice(new TextChoice(getString2(R.string.Q), null))
                .addChoice(new TextChoice(getString2(R.string.R), null))
                .addChoice(new TextChoice(getString2(R.string.T), null))
                .addChoice(new TextChoice(getString2(R.string.U), null))
                .addChoice(new TextChoice(getString2(R.string.V), null))
                .enable()
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.W)
                .addChoice(new TextChoice(getString2(R.string.X), null))
                .addChoice(new TextChoice(getString2(R.string.Y), null))
                .addChoice(new TextChoice(getString2(R.string.Z), null))
                .addChoice(new TextChoice(getString2(R.string.a0), null))
                .build())
        .addQuestion(
            new SingleColumnQuestion.Builder()
                .setTitleResId(R.string.b0)
                .addChoice(new TextChoice(getString2(R.string.c0), null))
                .addChoice(new TextChoice(getString2(R.string.e0), null))
                .addChoice(new TextChoice(getString2(R.string.f0), null))
                .addChoice(new EditTextChoice(getString2(R.string.g0), null))
                .disable()
                .build())
        .show();
  }
}
