/*
 * Formats colour ints as "#RRGGBB" text through one shared instance.
 */
package app.util;

import java.util.Locale;

public final class ColorFormatter {
    public static final ColorFormatter INSTANCE = new ColorFormatter();

    private ColorFormatter() {
    }

    /**
     * A colour int as CSS "#RRGGBB".
     */
    public String format(int color) {
        // The mask drops the alpha byte, so 0x80FF8800 gives "#FF8800", and %06X pads 0x000ABC to
        // "#000ABC".
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
