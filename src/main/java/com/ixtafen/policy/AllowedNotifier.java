package com.ixtafen.policy;

import ia.Function1;

import ja.Lambda;

import coroutines.Unit;

import listeners.StateListener;

/**
 * onGameTimeStart passes this to notifyListeners. It tells each StateListener that play is now
 * allowed by calling onStateChanged(true).
 */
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
        return Unit.a;
    }
}
