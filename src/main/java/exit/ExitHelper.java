package exit;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Leaves the app: Umeng saves its data first, then the tasks close and the process ends.
 */
public final class ExitHelper {
    private ExitHelper() {
    }

    public static void exitApp(Activity activity) {
        MobclickAgent.onKillProcess(activity);
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
