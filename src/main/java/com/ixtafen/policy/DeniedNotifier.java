/*
 * Singleton callback that onGameTimeEnd passes to ListenerList.notifyListeners. It calls
 * onStateChanged(false) on the StateListener it is applied to and returns Unit. The invoke cast
 * needs that element to be a StateListener.
 */
package com.ixtafen.policy;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import app.policy.listener.StateListener;

class DeniedNotifier extends Lambda implements Function1 {

    private DeniedNotifier()  {
        super(1);
    }

    public static final DeniedNotifier instance = new DeniedNotifier();


    public final void notifyDenied(StateListener listener) {
        listener.onStateChanged(false);
    }

    public Object invoke(Object o) {
        this.notifyDenied((StateListener)o);
        return Unit.INSTANCE;
    }
}
