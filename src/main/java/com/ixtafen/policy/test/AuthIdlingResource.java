/*
 * Espresso idling resource that tests flip between busy and idle, making Espresso wait while the
 * flag is false; the flag is atomic so it can be set from another thread while Espresso polls it.
 */
package com.ixtafen.policy.test;

import androidx.test.espresso.IdlingResource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AuthIdlingResource implements IdlingResource {

    public final AtomicBoolean idle = new AtomicBoolean(true);
    public ResourceCallback callback;

    public void setIdle(boolean idle) {
        this.idle.set(idle);
        // Espresso is told only on a switch to idle, and the callback stays null until Espresso
        // registers it, so an early setIdle(true) just updates the flag.
        if (idle) {
            if (callback != null) {
                callback.onTransitionToIdle();
            }
        }
    }

    @Override
    public String getName() {
        return "AuthIdlingResource";
    }

    @Override
    public boolean isIdleNow() {
        return idle.get();
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        this.callback = callback;
    }
}
