/*
 * Stateless singleton Function0 that opens the SDK feedback screen; SysReceiver posts it to the UI
 * thread for message 1006, with the same effect as FeedbackAction.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ixtafen.sdkx.SdkxKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowFeedbackAction extends Lambda<Unit> implements Function0<Unit> {
    public static final ShowFeedbackAction INSTANCE;

    public ShowFeedbackAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        SdkxKt.getSdkX().showFeedback();
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ShowFeedbackAction();
    }
}
