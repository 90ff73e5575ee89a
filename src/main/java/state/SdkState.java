package state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether the app is in front: counts the started activities (AppInitializer registers it before
 * any other callback, so a stop is counted before the others hear of it).
 */
public final class SdkState implements Application.ActivityLifecycleCallbacks {
    public static final SdkState INSTANCE = new SdkState();
    public static int startedActivities;

    private SdkState() {
    }

    /** True while at least one activity is started, e.g. when one screen of the app opens another. */
    public static boolean isActive() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
