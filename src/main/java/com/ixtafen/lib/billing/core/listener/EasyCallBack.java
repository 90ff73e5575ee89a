package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;

/**
 * Answers one billing call with its result and what it gave.
 */
public interface EasyCallBack<T> {
    void callback(BillingEasyResult result, T t);
}
