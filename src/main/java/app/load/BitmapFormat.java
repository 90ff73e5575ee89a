package app.load;

/**
 * The preferred bitmap configuration for decodes.
 */
public enum BitmapFormat {
    /** Prefers ARGB_8888 bitmaps. */
    PREFER_ARGB_8888,
    /** Prefers RGB_565 bitmaps. */
    PREFER_RGB_565,

    /**
     * The lone semicolon closes the constant list so that members can follow.
     */
    ;

    /** The format used when none is given, {@link #PREFER_ARGB_8888}. */
    public static final BitmapFormat DEFAULT = PREFER_ARGB_8888;
}
