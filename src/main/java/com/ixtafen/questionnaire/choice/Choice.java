/*
 * Base type for a selectable answer that carries a checked flag, converts to JSON and travels
 * through a Parcel. writeChoices stores a count, then for each choice the index of its creator in
 * the static creators list followed by its own fields. readChoices looks each creator up by that
 * index, so the reading side must hold the same creators in the same order. Subclasses append
 * their fields after the base boolean and read them back in the same order. A choice binds to a
 * view by tagging it, and setChecked routes changes through the ChoiceListener, which may veto
 * them, before updating the view.
 */
package com.ixtafen.questionnaire.choice;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixtafen.questionnaire.R;

import listener.ChoiceListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Choice implements Parcelable {
    public static final Companion Companion = new Companion();
    /**
     * Registry of subclass creators that parcel readers index into; filled by the no-argument
     * constructor.
     */
    public static final ArrayList<Parcelable.Creator<Choice>> creators;
    public ChoiceListener listener;
    public boolean checked = false;
    public View boundView;

    public Choice() {
        // Creators already present are skipped, so constructing many choices of one type adds only
        // one entry.
        Companion.registerCreator(getCreator());
    }

    public Choice(Parcel parcel) {
        // Reads the flag written by writeToParcel; a stored null becomes unchecked.
        checked = Boolean.TRUE.equals(readBoolean(parcel));
    }

    public static final void writeBoolean(Parcel parcel, Boolean value) {
        Companion.writeBoolean(parcel, value);
    }

    public static final void writeInteger(Parcel parcel, Integer value) {
        Companion.writeInteger(parcel, value);
    }

    public static final void writeString(Parcel parcel, String string) {
        Companion.writeString(parcel, string);
    }

    public static final ArrayList<Parcelable.Creator<Choice>> getCreators() {
        return creators;
    }

    public static final Boolean readBoolean(Parcel parcel) {
        return Companion.readBoolean(parcel);
    }

    public static final Integer readInteger(Parcel parcel) {
        return Companion.readInteger(parcel);
    }

    public static final String readString(Parcel parcel) {
        return Companion.readString(parcel);
    }

    public final void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses add their own keys to this object, and toString returns this JSON as text.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("isChecked", checked);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public abstract Parcelable.Creator<Choice> getCreator();

    public boolean isExclusive() {
        return false;
    }

    public void bindView(View view) {
        // Tagging comes first so that getBoundView already accepts the view while updateView runs.
        setBoundView(view);
        updateView(view, checked);
    }

    // The bound view counts only while its tag still points at this choice.
    public final View getBoundView() {
        View view = boundView;
        // Views are recycled: when another choice binds the same view, setBoundView overwrites the
        // tag and this choice stops treating the view as its own.
        return Objects.equals(view != null ? view.getTag(R.id.choice_tag) : null, this)
                ? boundView
                : null;
    }

    public abstract int getLayoutId();

    public abstract void updateView(View view, boolean checked);

    /**
     * Empty by default; subclasses may override it to react to another choice's change.
     */
    public void onSiblingChanged(Choice broChoice, boolean checked) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract void updateSelection(View view, boolean checked);

    @Override
    public String toString() {
        String string = toJson().toString();
        return string;
    }

    public final void setBoundView(View view) {
        if (view != null) {
            view.setTag(R.id.choice_tag, this);
        }

        boundView = view;
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * With notifyListener, the change needs a bound view and can be vetoed. Only an explicit false
     * from onChoiceChanged rejects it, and no listener means accepted. Without notifyListener, the
     * state changes even with no view.
     */
    public final void setChecked(boolean checked, boolean notifyListener) {
        View boundView;
        if (notifyListener) {
            boundView = getBoundView();
            if (boundView == null) {
                return;
            }

            ChoiceListener listener = this.listener;
            // A listener returning true, or no listener at all, leaves rejected false, so the flag
            // changes.
            boolean rejected = Objects.equals(listener != null
                    ? Boolean.valueOf(listener.onChoiceChanged(this, checked))
                    : null,
                    Boolean.FALSE);

            if (rejected) {
                return;
            }
            this.checked = checked;
        } else {
            this.checked = checked;
            boundView = getBoundView();
        }

        // Only the selection state is redrawn here, not the whole view.
        if (boundView != null) {
            this.updateSelection(boundView, checked);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Subclasses call this first and append their own fields after this one byte.
        writeBoolean(parcel, checked);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged.
        throw (T) thrown;
    }

    static {
        creators = new ArrayList<>();
    }

    public static final class Companion {
        public Companion() {
        }

        // A null value is stored as 2.
        public final Boolean readBoolean(Parcel parcel) {
            byte value = parcel.readByte();
            // Bytes 0 and 1 map to false and true; any other byte reads as null.
            return value == 0
                    ? Boolean.FALSE
                    : (value == 1 ? Boolean.TRUE : null);
        }

        public final void writeBoolean(Parcel parcel, Boolean value) {
            int flag;
            if (Boolean.TRUE.equals(value)) {
                flag = 1;
            } else {
                // TRUE writes 1, FALSE writes 0 and null writes 2.
                flag = Boolean.FALSE.equals(value) ? 0 : 2;
            }

            parcel.writeByte((byte) flag);
        }

        public final Integer readInteger(Parcel parcel) {
            // A zero flag means null and no value follows; otherwise the next int is the value.
            return parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
        }

        public final void writeInteger(Parcel parcel, Integer value) {
            int written;
            // Null writes only a 0 flag, while 5 writes 1 and then 5; because the flag is
            // separate, a real value of 0 still reads back as 0.
            if (value == null) {
                written = 0;
            } else {
                parcel.writeInt(1);
                written = value;
            }

            parcel.writeInt(written);
        }

        public final String readString(Parcel parcel) {
            return parcel.readInt() != 0 ? parcel.readString() : null;
        }

        public final void writeString(Parcel parcel, String string) {
            // Uses the same flag-then-value layout as writeInteger, read back by readString.
            if (string == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                parcel.writeString(string);
            }

        }

        // Each choice is written as its creator's index followed by its own data.
        public final void writeChoices(Parcel parcel, Choice[] array, int flags) {
            int length = array.length;
            parcel.writeInt(length);
            int i = 0;

            for (int count = array.length; i < count; ++i) {
                Choice choice = array[i];
                // The index depends on the order in which creators were registered.
                parcel.writeInt(Choice.creators.indexOf(choice.getCreator()));
                choice.writeToParcel(parcel, flags);
            }

        }

        public final Choice[] readChoices(Parcel parcel) {
            int length = parcel.readInt();
            Choice[] array;
            array = new Choice[length];
            int i = 0;

            for (int count = array.length; i < count; ++i) {
                array[i] = readChoice(parcel);
            }

            return array;
        }

        public final Choice readChoice(Parcel parcel) {
            int i = parcel.readInt();
            // The creator reads the rest of that choice's fields from the parcel.
            Object obj = Choice.getCreators().get(i).createFromParcel(parcel);
            return (Choice) obj;
        }

        public final void registerCreator(Parcelable.Creator<Choice> creator) {
            if (!Choice.getCreators().contains(creator)) {
                Choice.getCreators().add(creator);
            }

        }
    }
}
