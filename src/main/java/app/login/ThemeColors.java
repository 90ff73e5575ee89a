/*
 * Holds nine Compose color constants, built once in the static initializer and read through
 * matching getters.
 */
package app.login;

import androidx.compose.ui.graphics.ColorKt;

public final class ThemeColors {
    public final static long colorBlue;
    public final static long colorDefault;
    public final static long colorGray;
    public final static long colorGreen;
    public final static long colorIvory;
    public final static long colorNavy;
    public final static long colorPeach;
    public final static long colorShadow;
    public final static long colorSilver;

    public final static long getColorBlue() {
        return colorBlue;
    }

    public final static long getColorDefault() {
        return colorDefault;
    }

    public final static long getColorGray() {
        return colorGray;
    }

    public final static long getColorGreen() {
        return colorGreen;
    }

    public final static long getColorIvory() {
        return colorIvory;
    }

    public final static long getColorNavy() {
        return colorNavy;
    }

    public final static long getColorPeach() {
        return colorPeach;
    }

    public final static long getColorShadow() {
        return colorShadow;
    }

    public final static long getColorSilver() {
        return colorSilver;
    }

    static {
        // Each value is a packed color passed as a long to ColorKt.Color. colorNavy is assigned
        // first because colorDefault copies it below.
        colorNavy = ColorKt.Color(4283004397L);
        colorBlue = ColorKt.Color(4283122686L);
        colorGreen = ColorKt.Color(4278498814L);
        // colorDefault holds the same value as colorNavy; to change the default, this line must be
        // reassigned rather than the navy value edited.
        colorDefault = colorNavy;
        colorGray = ColorKt.Color(4293783021L);
        colorPeach = ColorKt.Color(4293848572L);
        colorIvory = ColorKt.Color(4294440951L);
        colorSilver = ColorKt.Color(4286940577L);
        colorShadow = ColorKt.Color(3137339392L);
    }
}
