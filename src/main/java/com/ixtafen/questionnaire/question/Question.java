/*
 * Models one questionnaire question: a set of Choice objects plus an optional title, shown as a
 * numbered title above a grid of choices in a RecyclerView. The question serves as the grid's span
 * size lookup and as the listener of its own choices. onChoiceChanged keeps a required
 * single-answer question at one checked choice, tracks whether anything is selected, reports flips
 * to a QuestionListener listener and then tells the other choices. Questions go into a Parcel
 * field by field. writeQuestions puts the position of each subclass's creator before it, taken
 * from a static list that every constructor fills, and readQuestion uses that position to pick the
 * creator.
 */
package com.ixtafen.questionnaire.question;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.adapter.ChoiceAdapter;
import com.ixtafen.questionnaire.choice.Choice;

import contract.ItemRectProvider;
import listener.ChoiceListener;
import listener.QuestionListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONArray;

abstract public class Question extends GridLayoutManager.SpanSizeLookup implements ItemRectProvider, ChoiceListener, Parcelable {

    public static final Companion companion = new Companion(null);
    /**
     * Order matters: a creator's position in this list is what writeQuestions stores and
     * readQuestion looks up.
     */
    public static final ArrayList<Creator<Question>> creators = new ArrayList();

    /**
     * Collects title settings and choices for a subclass's build; choices keep the order in which
     * addChoice was called.
     */
    public static abstract class QuestionBuilder {
        public final ArrayList<Choice> choices = new ArrayList<>();
        public String title;
        public Integer titleResId;
        public boolean enabled;
        public boolean isMultiple;
        public int maxChoices = 1;

        public abstract Question build();

        /**
         * Copies the list into a new array in insertion order, so later addChoice calls do not
         * change an array already returned.
         */
        public final Choice[] buildChoices() {
            int size = choices.size();
            Choice[] array = new Choice[size];
            for (int i = 0; i < size; i++) {
                array[i] = choices.get(i);
            }
            return array;
        }

        public final QuestionBuilder addChoice(final Choice choice) {
            Intrinsics.checkNotNullParameter(choice, "choice");
            choices.add(choice);
            return this;
        }

        public final boolean isMultiple() {
            return isMultiple;
        }

        public final int getMaxChoices() {
            return maxChoices;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public final String getTitle() {
            return title;
        }

        public final Integer getTitleResId() {
            return titleResId;
        }

        public final QuestionBuilder enable() {
            enabled = true;
            return this;
        }

        public final QuestionBuilder disable() {
            enabled = false;
            return this;
        }

        public final QuestionBuilder setTitleResId(final int titleResId) {
            this.titleResId = titleResId;
            return this;
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void registerCreator(final Creator<Question> creator) {
            Intrinsics.checkNotNullParameter(creator, "creator");
            // A creator equal to one already listed keeps its first position, so registering it
            // again never shifts the indexes.
            if (creators.contains(creator)) return;
            creators.add(creator);
        }

        // Each question is preceded by the index of its creator so it can be read back.
        public final void writeQuestions(final Parcel parcel, final Question[] array, final int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            Intrinsics.checkNotNullParameter(array, "array");
            parcel.writeInt(array.length);
            for (Question question : array) {
                // indexOf returns -1 for a creator not in the list, and creators.get(-1) would
                // throw when that question is read back.
                parcel.writeInt(creators.indexOf(question.createCreator()));
                question.writeToParcel(parcel, flags);
            }
        }

        public final Question[] readQuestions(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the count written by writeQuestions, then one creator index and one question
            // for each element.
            final int readInt = parcel.readInt();
            Question[] questionArr = new Question[readInt];
            for (int i = 0; i < readInt; i++) {
                questionArr[i] = companion.readQuestion(parcel);
            }
            return questionArr;
        }

        public final Question readQuestion(final Parcel parcel) {
            final int readInt = parcel.readInt();
            // The index must name the same creator as when writing, so the creators list must have
            // been filled in the same order in the reading process.
            Object createFromParcel = creators.get(readInt).createFromParcel(parcel);
            Intrinsics.checkNotNullExpressionValue(createFromParcel, "creatorArray[index].createFromParcel(parcel)");
            return (Question) createFromParcel;
        }

        // Writes 1 for true, 0 for false and 2 for null.
        public final void writeBoolean(Parcel parcel, Boolean bool) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeByte((byte) (Intrinsics.areEqual(bool, Boolean.TRUE) ? 1 : Intrinsics.areEqual(bool, Boolean.FALSE) ? 0 : 2));
        }

        // Writes a presence flag followed by the value; null is written as 0, 0.
        public final void writeInteger(Parcel parcel, Integer num) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int intValue;
            // A null value writes only the single 0 flag, which is all readInteger reads before
            // returning null; a value n is written as 1 then n.
            if (num == null) {
                intValue = 0;
            } else {
                parcel.writeInt(1);
                intValue = num;
            }
            parcel.writeInt(intValue);
        }

        public final void writeString(Parcel parcel, String str) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            if (str == null) {
                parcel.writeInt(0);
                return;
            }
            parcel.writeInt(1);
            parcel.writeString(str);
        }

        /**
         * Any byte other than 0 or 1, including the 2 written for null, reads back as null.
         */
        public final Boolean readBoolean(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            byte readByte = parcel.readByte();
            return readByte == 0 ? Boolean.FALSE : readByte == 1 ? Boolean.TRUE : null;
        }

        public final Integer readInteger(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            if (parcel.readInt() == 0) {
                return null;
            }
            return parcel.readInt();
        }

        public final String readString(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            if (parcel.readInt() == 0) {
                return null;
            }
            return parcel.readString();
        }
    }

    public final Choice[] choices;
    public final String title;
    public final int spanCount;
    public final int maxChoices;
    public final boolean isOptional;
    public final boolean isMultiple;
    public final Integer titleResId;

    /**
     * Zero-based position used for the number shown before the title; set by setIndex and carried
     * through the Parcel.
     */
    public int index;
    /**
     * Called only when hasSelection flips, not on every choice change.
     */
    public QuestionListener listener;
    /**
     * Whether at least one choice is checked, as last computed by onChoiceChanged; it is updated
     * only while a listener is set.
     */
    public boolean hasSelection;

    public Question(final Choice[] choices, final String title, Integer titleResId, final int spanCount, boolean isMultiple, boolean isOptional, final int maxChoices) {
        Intrinsics.checkNotNullParameter(choices, "choices");
        this.choices = choices;
        this.title = title;
        this.titleResId = titleResId;
        this.spanCount = spanCount;
        this.isMultiple = isMultiple;
        this.isOptional = isOptional;
        this.maxChoices = maxChoices;
        // Calls the subclass's createCreator during construction, before the subclass constructor
        // body has run.
        companion.registerCreator(createCreator());
        // Registers this question as the listener of every choice.
        for (Choice choice : choices) {
            choice.setListener(this);
        }
    }

    // Uses the default value for every argument whose bit is set in the mask.
    public Question(Choice[] choiceArr, String str, Integer num, int i, boolean z, boolean z2, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 (choices) has no default. For example, a mask of 72 sets bits 8 and 64, giving
        // spanCount 1 and maxChoices 1 while the other arguments pass through.
        this(choiceArr, (i3 & 2) != 0 ? null : str, (i3 & 4) != 0 ? null : num, (i3 & 8) != 0 ? 1 : i, (i3 & 16) != 0 ? false : z, (i3 & 32) != 0 ? false : z2, (i3 & 64) != 0 ? 1 : i2);
    }

    public Question(final Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them, and mask 0 keeps every
        // value read. A boolean written as null reads as true here, since only an explicit false
        // counts as false.
        this(Choice.Companion.readChoices(parcel), readString(parcel), readInteger(parcel), parcel.readInt(), !Intrinsics.areEqual(readBoolean(parcel), Boolean.FALSE), !Intrinsics.areEqual(readBoolean(parcel), Boolean.FALSE), readInteger(parcel), 0, null);
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // index and hasSelection follow the constructor fields in the Parcel; by now the
        // constructor has already registered the creator again and set the choice listeners.
        this.index = parcel.readInt();
        hasSelection = !Intrinsics.areEqual(readBoolean(parcel), Boolean.FALSE);
    }

    public static final Boolean readBoolean(Parcel parcel) {
        return companion.readBoolean(parcel);
    }

    public static final Integer readInteger(Parcel parcel) {
        return companion.readInteger(parcel);
    }

    public static final String readString(Parcel parcel) {
        return companion.readString(parcel);
    }

    public static final void writeBoolean(Parcel parcel, Boolean bool) {
        companion.writeBoolean(parcel, bool);
    }

    public static final void writeInteger(Parcel parcel, Integer num) {
        companion.writeInteger(parcel, num);
    }

    public static final void writeString(Parcel parcel, String str) {
        companion.writeString(parcel, str);
    }

    public void bindTitle(TextView titleView) {
        Intrinsics.checkNotNullParameter(titleView, "titleView");
        final StringBuilder sb = new StringBuilder();
        // The number is index plus one, so index 0 shows as "1." directly followed by the title.
        sb.append(index + 1).append('.');
        String str = this.title;
        // A non-null title takes precedence over titleResId; with neither, only the number is
        // shown.
        if (str == null) {
            Number number = this.titleResId;
            if (number != null) {
                str = titleView.getContext().getString(number.intValue());
            } else {
                str = null;
            }
            if (str == null) {
                str = "";
            }
        }
        sb.append(str);
        // The appended hints are shown in a smaller size.
        int hintStart = -1;
        int hintEnd = -1;
        if (this.isOptional) {
            hintStart = sb.length();
            sb.append(titleView.getContext().getString(R.string.optional_hint));
            hintEnd = sb.length();
        }
        if (this.isMultiple) {
            // When both hints apply, one span runs from the start of the optional hint to the end
            // of the multiple hint; for example, after "2.Age" the span starts at offset 5.
            if (hintStart < 0) {
                hintStart = sb.length();
            }
            sb.append(titleView.getContext().getString(R.string.multiple_hint));
            hintEnd = sb.length();
        }
        // hintStart is below hintEnd only when a hint was appended; that range is then drawn at
        // 0.76 of the text size.
        if (hintStart < hintEnd) {
            SpannableString spannable = new SpannableString(sb.toString());
            spannable.setSpan(new RelativeSizeSpan((float) 0.76), hintStart, hintEnd, 17);
            titleView.setText(spannable);
        } else {
            titleView.setText(sb.toString());
        }
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        GridLayoutManager gridLayoutManager;
        if (layoutManager == null) {
            // A new grid uses this question's spanCount.
            gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount, 1, false);
            recyclerView.setLayoutManager((RecyclerView.LayoutManager)gridLayoutManager);
        } else {
            // An existing layout manager is reused and must be a GridLayoutManager, otherwise the
            // cast throws.
            gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanCount(spanCount);
        }
        gridLayoutManager.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup)this);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        ChoiceAdapter choiceAdapter;
        if (adapter == null) {
            choiceAdapter = new ChoiceAdapter();
            recyclerView.setAdapter((RecyclerView.Adapter)choiceAdapter);
        } else {
            // An existing adapter must be a ChoiceAdapter; it gets this question and its choices
            // array, whose order getSpanSize relies on.
            choiceAdapter = (ChoiceAdapter)adapter;
        }
        choiceAdapter.setRectProvider(this);
        choiceAdapter.setChoices(this.choices);
    }

    public void bindView(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The view must contain a TextView with id title and a RecyclerView with id recycler_view.
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.title)");
        bindTitle((TextView)titleView);
        View recyclerView = view.findViewById(R.id.recycler_view);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "view.findViewById(R.id.recycler_view)");
        bindRecyclerView((RecyclerView)recyclerView);
    }

    public final boolean isMultiple() {
        return this.isMultiple;
    }

    public final boolean isOptional() {
        return this.isOptional;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getTitleResId() {
        return this.titleResId;
    }

    public final Choice[] getChoices() {
        return this.choices;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setListener(QuestionListener listener) {
        this.listener = listener;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public boolean onChoiceChanged(final Choice choice, final boolean checked) {
        Intrinsics.checkNotNullParameter(choice, "choice");
        // A single-choice question unchecks every other choice and cannot be left empty.
        if (!this.isOptional && this.maxChoices == 1) {
            // An uncheck here returns false before any listener or sibling is told.
            if (!checked) {
                return false;
            }
            Choice[] allChoices = this.choices;

            for (Choice other : allChoices) {
                if (!Intrinsics.areEqual(other, choice)) {
                    other.setChecked(false, false);
                }
            }
        }

        QuestionListener listener = this.listener;
        if (listener != null) {
            boolean selected;
            // After an uncheck, something stays selected only if another choice is still checked;
            // a check always means something is selected. For example, unchecking A while B is
            // checked keeps selected true, and unchecking the last checked choice makes it false.
            if (!checked) {
                Choice[] allChoices = choices;
                int length = allChoices.length;
                int i = 0;

                while (true) {
                    if (i < length) {
                        Choice other = allChoices[i];
                        if ((!Intrinsics.areEqual(other, choice)) && other.isChecked()) {
                            selected = true;
                            break;
                        }
                        i++;
                    } else {
                        selected = false;
                        break;
                    }
                }
            } else {
                selected = true;
            }

            // Only a flip of hasSelection reaches the listener, so checking a second choice causes
            // no call.
            if (selected != this.hasSelection) {
                this.hasSelection = selected;
                listener.onSelectionChanged(this, selected);
            }
        }

        Choice[] allChoices = choices;
        // Every choice except the changed one hears of the change, after the single-answer
        // clearing and the listener call.
        for (Choice other : allChoices) {
            if (!Intrinsics.areEqual(other, choice)) {
                other.onSiblingChanged(choice, checked);
            }
        }

        // True means the change was accepted.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSpanSize(final int position) {
        // An exclusive choice fills a whole row. With spanCount 3, exclusive choices take 3 spans
        // and the rest take 1, so three ordinary choices share a row; position indexes choices
        // directly.
        return this.choices[position].isExclusive() ? this.spanCount : 1;
    }

    public final boolean getHasSelection() {
        return this.hasSelection;
    }

    /**
     * Subclasses can override this to use a different item layout.
     */
    public int getLayoutResId() {
        return R.layout.item_question;
    }

    public abstract Creator<Question> createCreator();

    public JSONArray toJson() {
        // One element per choice, in choice order; toString returns this array as text.
        JSONArray array = new JSONArray();
        Choice[] allChoices = this.choices;
        int length = allChoices.length;

        for (int i = 0; i < length; ++i) {
            Choice choice = allChoices[i];
            array.put((Object)choice.toJson());
        }

        return array;
    }

    @Override
    public String toString() {
        String json = toJson().toString();
        Intrinsics.checkNotNullExpressionValue(json, "toJson().toString()");
        return json;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order here must match the Parcel constructor: choices, title, titleResId, spanCount,
        // isMultiple, isOptional, maxChoices, index, hasSelection.
        Choice.Companion.writeChoices(parcel, this.choices, flags);
        writeString(parcel, this.title);
        writeInteger(parcel, this.titleResId);
        parcel.writeInt(this.spanCount);
        writeBoolean(parcel, this.isMultiple);
        writeBoolean(parcel, this.isOptional);
        // maxChoices is boxed from an int, so it is always written with the flag 1 and reads back
        // non-null.
        writeInteger(parcel, this.maxChoices);
        parcel.writeInt(this.index);
        writeBoolean(parcel,hasSelection);
    }
}
