/*
 * Detects returns to the app and logs them as hot launches, while forwarding create, resume, pause
 * and destroy events to IxtafenSdk. A stop that is not an internal jump, made while SdkState is
 * not active, marks a hot launch as pending. Each pause stores the time, and the next resume logs
 * a counting event if more than three seconds have passed since that pause and the mark is set.
 */
package com.ixtafen.tj.findsister;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.IxtafenSdk;

import velsavik.EventManager;

import state.SdkState;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Set only in onActivityStopped and cleared on every resume, so it covers a single trip out of
     * the foreground.
     */
    public boolean hotLaunchPending = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IxtafenLog.i("【生命周期】onActivityCreated:" + activity.getClass().getSimpleName());
        IxtafenSdk.onCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IxtafenSdk.onDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IxtafenSdk.onPause(activity);
        FindSisterApp.AppStateHolder stateAccess = FindSisterApp.stateAccess;
        FindSisterApp.setLastPauseTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IxtafenLog.i("【生命周期】onActivityResumed:" + activity.getClass().getSimpleName());
        IxtafenSdk.onResume(activity);
        long useTime = System.currentTimeMillis() - FindSisterApp.getLastPauseTime();
        // Example: a pause at 10000 ms and a resume at 15000 ms give a useTime of 5000, which is
        // over the 3000 limit, so the event is logged. A 2000 ms gap logs nothing but still clears
        // the mark.
        if (useTime > 3 * 1000L && hotLaunchPending) {
            IxtafenLog.i("【生命周期】热启动了");
            EventManager.logEventMap("counting", MapsKt.mapOf(TuplesKt.to("target_key", "hot_launch")));
        }
        IxtafenLog.i("【生命周期】useTime=" + useTime);
        hotLaunchPending = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IxtafenLog.i("【生命周期】onActivityStopped:" + activity.getClass().getSimpleName());
        FindSisterApp.AppStateHolder stateAccess = FindSisterApp.stateAccess;
        // Leaving the foreground outside an internal jump may count as a hot launch on return
        if (!stateAccess.isInternalJump() && !SdkState.isActive()) {
            hotLaunchPending = true;
        }
        // Cleared on every stop, so an internal-jump flag set before one transition never excuses
        // a later one.
        stateAccess.setInternalJump(false);
    }

}
