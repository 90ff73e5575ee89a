/*
 * Parses a JSON message into UmengMsg with the shared Gson and forwards its event name and data
 * map to EventManager.sendEventMapAsync, along with the receiver's activity. EventReceiver queues
 * it through runAsync for message 1062. invoke returns Unit and sends nothing when parsing yields
 * null.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ixtafen.tj.findsister.MainActivity;
import com.ixtafen.tj.findsister.info.UmengMsg;

import app.unity.GsonHolder;
import com.google.gson.reflect.TypeToken;

import velsavik.EventManager;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class UmengMessageAction extends Lambda implements Function0 {
    public final EventReceiver receiver;
    public final String message;

    public UmengMessageAction(String str, EventReceiver eventReceiver) {
        super(0);
        this.message = str;
        this.receiver = eventReceiver;
    }

    @Override
    public Object invoke() {
        UmengMsg umengMsg = (UmengMsg) GsonHolder.INSTANCE.getGson().fromJson(this.message, new TypeToken<UmengMsg>() {}.getType());
        if (umengMsg != null) {
            MainActivity activity = this.receiver.getActivity();
            String event = umengMsg.getEvent();
            Map<String, String> data = umengMsg.getData();
            // A data value that is not a Map, including null, is replaced by an empty map, so the
            // send call always gets a map.
            if (!(data instanceof Map)) {
                data = null;
            }
            if (data == null) {
                data = MapsKt.emptyMap();
            }
            // String values are passed as an Object-valued map through an unchecked cast.
            EventManager.sendEventMapAsync(activity, event, (Map<String, Object>) (Map) data);
        }
        return Unit.INSTANCE;
    }
}
