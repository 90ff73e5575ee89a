/*
 * Singleton Function1 that reports a consent check result to Unity on message 1088, with status 1
 * for true, 0 for false and an empty payload.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ew.unity.android.UnityMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PolicyResultCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final PolicyResultCallback INSTANCE;

    public PolicyResultCallback() {
        super(1);
    }

    public final void invoke(boolean it) {
        UnityMessage.sendMessage(1088, it ? 1 : 0, "");
    }

    @Override
    public Unit invoke(Boolean value) {
        // Unboxes the argument and hands it to the boolean overload.
        this.invoke(value.booleanValue());
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new PolicyResultCallback();
    }
}
