/*
 * Pairs an event name with a mutable Bundle; toBundle returns a shallow copy, so edits to that
 * copy leave params alone.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

/**
 * 支付事件：事件名与其参数。
 */
public class PayEventInfo {
    public final String eventName;
    public final Bundle params = new Bundle();

    public PayEventInfo(String eventName) {
        this.eventName = eventName;
    }

    public Bundle toBundle() {
        return new Bundle(params);
    }
}
