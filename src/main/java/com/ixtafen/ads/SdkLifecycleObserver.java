/*
 * Shows the splash ad again when the app comes back to the foreground after a stop, using one flag
 * set on ON_STOP and checked on the next ON_START.
 */
package com.ixtafen.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.AdsManager;

public final class SdkLifecycleObserver implements LifecycleEventObserver {
    public boolean wasStopped;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                // Returning to the foreground after having been stopped
                if (wasStopped) {
                    AdsManager.INSTANCE.showSplash(false);
                }
                // Cleared on every start; the first ON_START after launch finds it false and shows
                // nothing.
                wasStopped = false;
                break;
            case ON_STOP:
                wasStopped = true;
                break;
        }
    }
}
