/*
 * Tracks the activity most recently created or resumed, held weakly so the tracker never keeps a
 * finished activity in memory.
 */
package tracker;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity in front, from the lifecycle callbacks IxtafenSdk registers.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static void onCreate(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void onResume(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        // Clears only when the destroyed activity is the tracked one: if A is created, B is
        // resumed and then A is destroyed, B stays current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
