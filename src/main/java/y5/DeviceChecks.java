/*
 * Device queries: TV UI mode, tablet size and the framework's navigation-bar height.
 */
package y5;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class DeviceChecks {
    private DeviceChecks() {
    }

    public static boolean isTv(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTablet(Context context) {
        // A device counts as a tablet when its smallest screen width is 600dp or more.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int navigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An identifier of 0 means the framework has no such dimen, and the height is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
