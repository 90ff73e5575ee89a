/*
 * Plain mutable holder for a selected flag, an enabled flag, a label and a list of string pairs.
 * The getters return the fields as they are, so unset fields read as false or null.
 */
package app.state;

import java.util.ArrayList;

import kotlin.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfigState {
    public boolean selected;
    public boolean enabled;
    public String label;
    public ArrayList<Pair<String, String>> pairs;
    public static final Companion COMPANION = new Companion(null);

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getLabel() {
        return label;
    }

    public final ArrayList<Pair<String, String>> getPairs() {
        return pairs;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
