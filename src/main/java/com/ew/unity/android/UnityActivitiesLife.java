/*
 * Tracks the app's activities after it registers itself for lifecycle callbacks on first
 * getInstance. It sends the application state message with 1 when the app becomes active and with
 * 2 when the last counted activity stops. The flag isApplicationEnterBackground makes each message
 * fire only on a real transition. In inject mode only a start of the named player activity sends
 * the foreground message.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class UnityActivitiesLife implements Application.ActivityLifecycleCallbacks {

    /**
     * Counted starts not yet matched by a counted stop; reaching 0 sends the background message.
     */
    private int startNum = 0;

    // The activities whose start was counted (not one started before registration, e.g. the launcher).
    private final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Starts true so the first call to unityApplicationBecomeActive sends the foreground message;
     * each send flips the flag to block repeats.
     */
    private boolean isApplicationEnterBackground = true;

    /**
     * Registration happens here, so UnityAgent.getApp() must already return the application when
     * getInstance is first called.
     */
    private UnityActivitiesLife() {
        UnityAgent.getApp().registerActivityLifecycleCallbacks(this);
    }

    private static UnityActivitiesLife sLife;

    /**
     * The null check is repeated inside the lock so a thread that waited on it does not build a
     * second instance.
     */
    public static UnityActivitiesLife getInstance() {
        if (sLife == null) {
            synchronized (UnityActivitiesLife.class) {
                if (sLife == null) {
                    sLife = new UnityActivitiesLife();
                }
            }
        }

        return sLife;
    }

    // 251658243 is the application state message; 1 = foreground, 2 = background
    public final void unityApplicationBecomeActive() {
        // Only a background-to-foreground transition sends; repeated calls while in the foreground
        // do nothing.
        if (!isApplicationEnterBackground) {
            return;
        }

        isApplicationEnterBackground = false;
        UnityMessage.sendMessage(251658243, 1);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        started.add(activity);
        startNum++;

        UnityAgent agent = UnityAgent.getInstance();
        // Every start is counted, but only a start of the named player class in inject mode sends
        // the foreground message.
        if (agent.injectMode) {
            if (activity.getClass().getName().equals("com.unity3d.player.UnityPlayerActivity")) {
                unityApplicationBecomeActive();
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // A stop whose start was not counted would send background while a counted one is still in front.
        if (!started.remove(activity)) {
            return;
        }
        // With two counted activities startNum is 2: the first stop brings it to 1 and sends
        // nothing; the second brings it to 0 and sends 2 once.
        if (--startNum == 0) {
            if (!isApplicationEnterBackground) {
                isApplicationEnterBackground = true;
                UnityMessage.sendMessage(251658243, 2);
            }
        }
        // Keeps the count from going below 0.
        startNum = Math.max(startNum, 0);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

}
