/*
 * Logs an error report sent from Unity for message 1021. The payload is decoded as UTF-8 and
 * written to the error log only when SdkHolder is in debug mode. With no payload, or outside debug
 * mode, it does nothing.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ew.unity.android.MessageFlow;
import com.ixtafen.lib.log.IxtafenLog;

import sdk.SdkHolder;

import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnityErrorLogAction extends Lambda<Unit> implements Function0<Unit> {
    private MessageFlow.Message message;

    public UnityErrorLogAction(MessageFlow.Message message) {
        super(0);
        this.message = message;
    }

    @Override
    public Unit invoke() {
        byte[] bytes = message.getRawData();
        if (bytes != null && SdkHolder.isDebug()) {
            IxtafenLog.e("Unity发生错误：" + new String(bytes, StandardCharsets.UTF_8));
        }
        return Unit.INSTANCE;
    }
}
