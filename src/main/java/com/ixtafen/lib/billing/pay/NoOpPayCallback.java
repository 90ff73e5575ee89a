package com.ixtafen.lib.billing.pay;

import com.ixtafen.pay.core.info.PayResult;

import org.jetbrains.annotations.NotNull;

import callback.PayCallback;

/**
 * Discards per-call pay results, since outcomes arrive through the purchase listener.
 */
public final class NoOpPayCallback implements PayCallback {

    @Override
    public void onPayResult(@NotNull PayResult result) {
    }
}
