/*
 * Opens a URL sent from Unity for message 1035 with an ACTION_VIEW intent started from the
 * receiver's activity. The payload is decoded as UTF-8 and parsed as a Uri. A null payload does
 * nothing, and any exception from starting the activity, such as no app able to handle the link,
 * is swallowed.
 */
package com.ixtafen.tj.findsister.receiver;

import android.content.Intent;

import com.ew.unity.android.MessageFlow;

import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenUrlAction extends Lambda<Unit> implements Function0<Unit> {
    private MessageFlow.Message message;

    public OpenUrlAction(MessageFlow.Message message, SysReceiver receiver) {
        super(0);
        this.message = message;
        this.receiver = receiver;
    }

    private SysReceiver receiver;

    @Override
    public Unit invoke() {
        byte[] bytes = this.message.getRawData();
        if (bytes != null) {
            try {
                receiver.getActivity().startActivity(new Intent("android.intent.action.VIEW", android.net.Uri.parse(new String(bytes, StandardCharsets.UTF_8))));
            } catch (Exception ignore) {
            }
        }
        return Unit.INSTANCE;
    }
}
