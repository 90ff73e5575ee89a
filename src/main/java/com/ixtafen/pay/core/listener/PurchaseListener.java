package com.ixtafen.pay.core.listener;

import com.ixtafen.pay.core.info.PurchaseInfo;

/**
 * Receives the outcome of one payment (state 1 paid, negative codes as in PayResult).
 */
public interface PurchaseListener {
    void onPurchase(PurchaseInfo purchaseInfo);
}
