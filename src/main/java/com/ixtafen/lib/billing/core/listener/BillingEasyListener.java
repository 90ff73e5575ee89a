/*
 * Every handler answer passes through this interface twice: StorageHelper's Dispatcher implements
 * it toward the handler and forwards each event to the app's own implementation.
 */
package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;

import java.util.List;

import billing.BillingListenerDefaults;

/**
 * What the billing handler reports. The last four have default bodies in BillingListenerDefaults.
 */
public interface BillingEasyListener {

    /**
     * StorageHelper posts this one to the main thread; the other callbacks reach the app on
     * whatever thread the handler answers on.
     */
    void onQueryProduct(BillingEasyResult result, List<ProductInfo> products);

    void onQueryOrder(BillingEasyResult result, String code, List<PurchaseInfo> orders);

    /**
     * The list still holds invalid orders; only the valid ones are kept for consuming.
     */
    void onPurchases(BillingEasyResult result, List<PurchaseInfo> purchases);

    void onQueryOrderHistory(BillingEasyResult result, String code, List<PurchaseHistoryInfo> histories);

    void onConsume(BillingEasyResult result, String purchaseToken);

    default void onConnection(BillingEasyResult result) {
        BillingListenerDefaults.onConnection(this, result);
    }

    default void onAcknowledge(BillingEasyResult result, String purchaseToken) {
        BillingListenerDefaults.onAcknowledge(this, result, purchaseToken);
    }

    default void onDisconnected() {
        BillingListenerDefaults.onDisconnected(this);
    }

    default void onDelayedPurchase(PurchaseInfo purchase) {
        BillingListenerDefaults.onDelayedPurchase(this, purchase);
    }
}
