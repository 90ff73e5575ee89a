/*
 * Holds a named array of Question objects that can travel between components as a Parcelable and
 * render itself as a JSON array of each question's toJson. QuestionnaireBuilder collects and
 * numbers questions and builds the final array. Its onSubmit and onExit store callbacks in static
 * fields shared by the whole process, which the showing code reads back through CREATOR. A submit
 * callback registered this way first logs the checked answers and free-text entries as a "survey"
 * event and then calls the caller's function.
 */
package com.ixtafen.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import analytics.EventTracker;

import com.ixtafen.questionnaire.choice.Choice;
import com.ixtafen.questionnaire.choice.EditTextChoice;
import com.ixtafen.questionnaire.question.Question;

import java.util.ArrayList;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Questionnaire implements Parcelable {

    public final String name;
    public final Question[] questions;

    public Questionnaire(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String str = parcel.readString();
        // A null name read from the parcel becomes the empty string; the name must be read before
        // the questions because writeToParcel writes them in that order.
        this.name = str == null ? "" : str;
        this.questions = Question.companion.readQuestions(parcel);
    }

    public Questionnaire(String name, Question[] questions) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(questions, "list");
        this.name = name;
        this.questions = questions;
    }

    /**
     * Parcelable.Creator used to rebuild instances from a Parcel; it also carries accessors that
     * read and write the static EMPTY, onSubmit and onExit.
     */
    public static final QuestionnaireCreator CREATOR = new QuestionnaireCreator(null);

    public static final Questionnaire EMPTY = new Questionnaire("", new Question[0]);

    /**
     * Process-wide callbacks rather than per-instance ones: the last builder to call onSubmit or
     * onExit replaces whatever an earlier one set, and both stay null until set.
     */
    public static Function1<? super Questionnaire, Unit> onSubmit;

    public static Function0<Unit> onExit;

    public int describeContents() {
        return 0;
    }

    public final Question[] getQuestions() {
        return questions;
    }

    /**
     * Each question contributes one element, in array order; an empty questionnaire gives an empty
     * array.
     */
    public final JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        for (Question question : questions) {
            jsonArray.put(question.toJson());
        }
        return jsonArray;
    }

    public String toString() {
        // The string form is the JSON array text and leaves out the name.
        String jSONArray = toJson().toString();
        Intrinsics.checkNotNullExpressionValue(jSONArray, "toJson().toString()");
        return jSONArray;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.name);
        Question.companion.writeQuestions(parcel, this.questions, flags);
    }

    public static final class QuestionnaireCreator implements Parcelable.Creator<Questionnaire> {
        public QuestionnaireCreator() {
        }

        public QuestionnaireCreator(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public Questionnaire createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Questionnaire(parcel);
        }

        public final Questionnaire getEmpty() {
            return Questionnaire.getEmpty();
        }

        public final Function0<Unit> getOnExit() {
            return Questionnaire.getOnExit();
        }

        public final Function1<Questionnaire, Unit> getOnSubmit() {
            return Questionnaire.getOnSubmit();
        }

        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }

        public final void setOnExit(Function0<Unit> function0) {
            Questionnaire.setOnExit(function0);
        }

        public final void setOnSubmit(Function1<? super Questionnaire, Unit> function1) {
            Questionnaire.setOnSubmit(function1);
        }
    }

    public static abstract class QuestionnaireBuilder {
        public final ArrayList<Question> questionList;
        public final String title;

        public QuestionnaireBuilder(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.title = name;
            this.questionList = new ArrayList<>();
        }

        public final QuestionnaireBuilder addQuestion(Question question) {
            Intrinsics.checkNotNullParameter(question, "question");
            // Indexes are 0-based positions taken before the add, so the first question gets 0 and
            // the third gets 2; the same Question added twice ends with the later index.
            question.setIndex(this.questionList.size());
            this.questionList.add(question);
            return this;
        }

        /**
         * Copies the current list into a new array, so questions added after build do not reach
         * the built questionnaire, and build can be called again to get a fresh one.
         */
        public final Questionnaire build() {
            String str = this.title;
            int size = this.questionList.size();
            Question[] questions = new Question[size];
            for (int i = 0; i < size; i++) {
                Question question = this.questionList.get(i);
                Intrinsics.checkNotNullExpressionValue(question, "list[it]");
                questions[i] = question;
            }
            return new Questionnaire(str, questions);
        }

        public final QuestionnaireBuilder onExit(Function0<Unit> function0) {
            Intrinsics.checkNotNullParameter(function0, "onExit");
            // Writes into the shared static slot through CREATOR, so the setting applies to every
            // questionnaire, not only the one this builder makes.
            CREATOR.setOnExit(function0);
            return this;
        }

        public final QuestionnaireBuilder onSubmit(Function1<? super Questionnaire, Unit> function1) {
            Intrinsics.checkNotNullParameter(function1, "onSubmit");
            // The caller's function is wrapped so that analytics logging runs before it on each
            // submit.
            CREATOR.setOnSubmit(new SubmitCallback(function1));
            return this;
        }

        public abstract void show();

        private static final class SubmitCallback extends Lambda<Unit> implements Function1<Questionnaire, Unit> {
            private final Function1<? super Questionnaire, Unit> onSubmit;

            public SubmitCallback(Function1<? super Questionnaire, Unit> function1) {
                super(1);
                this.onSubmit = function1;
            }

            /**
             * Keys are 1-based positions in the questions array, not read from the question
             * itself. Letters come from each checked choice's position among all choices,
             * edit-text choices included. Example: a second question with choices [unchecked,
             * checked, EditText holding "hi", checked] gives "2" set to "B" and then overwritten
             * with "BD", plus other "2th" set to "hi". A question with no checked choice adds no
             * key.
             */
            private final void submit(Questionnaire questionnaire) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObject2 = new JSONObject();
                    Question[] questions = questionnaire.getQuestions();
                    int i = 0;
                    for (Question question : questions) {
                        int i2 = i + 1;
                        Choice[] choices = question.getChoices();
                        int length2 = choices.length;
                        String str = "";
                        for (int i3 = 0; i3 < length2; i3++) {
                            Choice choice = choices[i3];
                            if (choice instanceof EditTextChoice) {
                                if (((EditTextChoice) choice).getContent() != null) {
                                    // A question keeps at most one free-text entry: a later
                                    // EditTextChoice with content in the same question overwrites
                                    // the same key.
                                    String str2 = i2 + "th";
                                    Intrinsics.checkNotNull(((EditTextChoice) choice).getContent());
                                    jsonObject2.put(str2, ((EditTextChoice) choice).getContent());
                                }
                            } else if (choice.isChecked()) {
                                // checked choices are recorded as letters starting at 'A'
                                str = str + ((char) (i3 + 65));
                                jsonObject.put(String.valueOf(i2), str);
                            }
                        }
                        i = i2;
                    }
                    // The answers are sent as JSON text, and logging happens before the caller's
                    // function, so the event is recorded even if that function later throws.
                    EventTracker.instance.logEvent("survey", MapsKt.mapOf(
                        TuplesKt.to("target_key", "submit_survey"),
                        TuplesKt.to("target_id", jsonObject.toString()),
                        TuplesKt.to("other", jsonObject2.toString())));
                    this.onSubmit.invoke(questionnaire);
                } catch (JSONException e) {
                    // A JSONException escapes unchanged but unchecked, so once building the
                    // answers fails neither the event nor the caller's function runs.
                    throw sneakyThrow(e);
                }
            }

            @Override
            public Unit invoke(Questionnaire questionnaire) {
                submit(questionnaire);
                return Unit.INSTANCE;
            }

            // rethrows a checked exception unchanged without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public static final Questionnaire getEmpty() {
        return EMPTY;
    }

    public static final Function0 getOnExit() {
        return onExit;
    }

    public static final Function1 getOnSubmit() {
        return onSubmit;
    }

    public static final void setOnExit(Function0<Unit> function0) {
        onExit = function0;
    }

    public static final void setOnSubmit(Function1<? super Questionnaire, Unit> function1) {
        onSubmit = function1;
    }

}
