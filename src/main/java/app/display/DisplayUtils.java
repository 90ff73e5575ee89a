package app.display;

import android.app.Activity;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Pixels per dp of the activity's display.
     */
    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }
}
