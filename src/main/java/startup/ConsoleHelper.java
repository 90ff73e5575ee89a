/*
 * Runs every launcher callback registered with IxtafenConsole, in list order, when the activity
 * started from a MAIN/LAUNCHER intent is first created. The helper registers itself through start
 * and reacts only in onActivityCreated; its other lifecycle hooks do nothing.
 */
package startup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.LauncherCallback;

/**
 * Starts the console's part of the app: when the launcher activity (MAIN/LAUNCHER intent) is
 * created, the launcher callbacks the SDK's parts registered run with it.
 */
public final class ConsoleHelper implements Application.ActivityLifecycleCallbacks {
    private ConsoleHelper() {
    }

    /**
     * Each call registers another helper, so calling start twice would run the callbacks twice per
     * launch.
     */
    public static void start(Application app) {
        app.registerActivityLifecycleCallbacks(new ConsoleHelper());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // A non-null savedInstanceState means the activity is being recreated, e.g. after
        // rotation, so the callbacks do not run again then.
        if (savedInstanceState == null && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            for (LauncherCallback callback : IxtafenConsole.getAllLauncherCallback()) {
                callback.onCreate(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
