/*
 * Mutable set of four side margins that the dialogs pass through dpToPx, with value equality over
 * all four sides.
 */
package app.feedback;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class Margins {
    public float left, top, right, bottom;

    public Margins() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Margins margin = (Margins) o;
        // Sides count as equal when Float.compare reports them equal.
        return Float.compare(margin.left, left) == 0 &&
                Float.compare(margin.top, top) == 0 &&
                Float.compare(margin.right, right) == 0 &&
                Float.compare(margin.bottom, bottom) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each float, and Float's hash follows the same bits that Float.compare
        // treats as equal, so equal Margins share a hash code.
        return Objects.hash(left, top, right, bottom);
    }

    @NonNull
    @Override
    public String toString() {
        return "Margin{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
