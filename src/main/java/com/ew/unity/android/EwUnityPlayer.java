/*
 * Extends UnityPlayer so that the two-argument constructor creates the UnityActivitiesLife
 * instance and onStart reports activation to it; neither onStart nor onStop calls the UnityPlayer
 * version.
 */
package com.ew.unity.android;

import android.content.Context;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public final class EwUnityPlayer extends UnityPlayer {
    @Deprecated
    public EwUnityPlayer(Context context) {
        super(context);
    }

    public EwUnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context, events);
        UnityActivitiesLife.getInstance();
    }

    @Override
    public void onStart() {
        UnityActivitiesLife.getInstance().unityApplicationBecomeActive();
    }

    @Override
    public void onStop() {
    }
}
