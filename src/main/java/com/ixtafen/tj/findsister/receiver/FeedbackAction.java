/*
 * Stateless singleton Function0 that opens the SDK feedback screen; SysReceiver posts it to the UI
 * thread for message 1074.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ixtafen.sdkx.SdkxKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FeedbackAction extends Lambda<Unit> implements Function0<Unit> {
    public static final FeedbackAction INSTANCE;

    public FeedbackAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        SdkxKt.getSdkX().showFeedback();
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new FeedbackAction();
    }
}
