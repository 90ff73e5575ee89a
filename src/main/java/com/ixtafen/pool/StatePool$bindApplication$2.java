/*
 * Lifecycle observer that records foreground state in AppStates.appStore: on ON_RESUME and
 * ON_PAUSE it stamps resumeTime with the current millis and sets foreground, and on pause it first
 * saves TaskSaver and BackgroundTask. All other events are ignored.
 */
package com.ixtafen.pool;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import persistence.BackgroundTask;
import persistence.TaskSaver;

import states.AppStates;

public final class StatePool$bindApplication$2 implements LifecycleEventObserver {
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.g(source, "source");
        Intrinsics.g(event, "event");
        if (event == Lifecycle.Event.ON_RESUME) {
            AppStates.appStore.put("resumeTime", System.currentTimeMillis());
            AppStates.appStore.put("foreground", Boolean.TRUE);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            TaskSaver.instance.save();
            BackgroundTask.instance.save();
            // resumeTime is overwritten on pause too, so it holds the time of the latest resume or
            // pause, not only the latest resume.
            AppStates.appStore.put("resumeTime", System.currentTimeMillis());
            AppStates.appStore.put("foreground", Boolean.FALSE);
        }
    }
}
