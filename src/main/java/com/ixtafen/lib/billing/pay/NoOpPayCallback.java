/*
 * Supplies a PayCallback whose result method does nothing, for calls that need a callback object
 * but ignore its outcome.
 */
package com.ixtafen.lib.billing.pay;

import com.ixtafen.pay.core.info.PayResult;

import org.jetbrains.annotations.NotNull;

import com.ixtafen.lib.pay.PayCallback;

public final class NoOpPayCallback implements PayCallback {

    @Override
    public void onResult(@NotNull PayResult result) {
    }
}
