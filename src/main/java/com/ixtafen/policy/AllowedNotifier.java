/*
 * Singleton callback that onGameTimeStart passes to ListenerList.notifyListeners. It calls
 * onStateChanged(true) on the StateListener it is applied to and returns Unit. The invoke cast
 * needs that element to be a StateListener.
 */
package com.ixtafen.policy;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import app.policy.listener.StateListener;

class AllowedNotifier extends Lambda implements Function1 {

    private AllowedNotifier()  {
        super(1);
    }

    public static final AllowedNotifier instance = new AllowedNotifier();


    public final void notifyAllowed(StateListener listener) {
        listener.onStateChanged(true);
    }

    public Object invoke(Object o) {
        this.notifyAllowed((StateListener)o);
        return Unit.INSTANCE;
    }
}
