package app.feedback;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Values are dp; the dialogs convert them with dpToPx.
 */
public final class Margins {
    public float left, top, right, bottom;

    public Margins() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Margins margin = (Margins) o;
        // Sides count as equal when they differ by less than 1e-7.
        return Math.abs(margin.left - left) < 1e-07F &&
                Math.abs(margin.top - top) < 1e-07F &&
                Math.abs(margin.right - right) < 1e-07F &&
                Math.abs(margin.bottom - bottom) < 1e-07F;
    }

    @Override
    public int hashCode() {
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
