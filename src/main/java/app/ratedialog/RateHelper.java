package app.ratedialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.lib.sdk.IxtafenSdk;

import util.ClassLoaderUtils;

/** The rate dialog's helpers (app.rate.RateHelper is the same class). */
public final class RateHelper {
    /** Taps closer together than this are one tap. */
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    private RateHelper() {
    }

    /** The game asks for a rating: the rate dialog. */
    public static void showRate(FragmentActivity activity) {
        IxtafenSdk.showRateDialog(activity, false);
    }

    /** True for a tap that follows the previous one too closely (it is then ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    public static boolean hasClass(String name) {
        return ClassLoaderUtils.hasClass(name);
    }

    /** The app's page in the store app, else in the browser. */
    public static void openAppStore(FragmentActivity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
