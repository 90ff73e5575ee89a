/*
 * Holds static default bodies for BillingEasyListener callbacks. Each takes the listener it
 * serves, only writes an error line through BillingEasyLog, and leaves all handling to the caller.
 */
package billing;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.utils.BillingEasyLog;

/**
 * Default bodies of BillingEasyListener's optional callbacks: they log what went wrong.
 */
public final class BillingListenerDefaults {

    /**
     * Only a failed connection is logged, with the result's response message; a success writes
     * nothing.
     */
    public static void onConnection(BillingEasyListener listener, BillingEasyResult result) {
        if (!result.isSuccess) BillingEasyLog.e("连接失败:" + result.responseMsg);
    }

    /**
     * A failed acknowledgement is logged with both the purchase token and the response message.
     */
    public static void onAcknowledge(BillingEasyListener listener, BillingEasyResult result, String purchaseToken) {
        if (!result.isSuccess) BillingEasyLog.e("确认失败:" + purchaseToken + "," + result.responseMsg);
    }

    public static void onDisconnected(BillingEasyListener listener) {
        BillingEasyLog.e("连接断开");
    }

    /**
     * A delayed purchase is logged as an error with its token, and nothing else is done with it
     * here.
     */
    public static void onDelayedPurchase(BillingEasyListener listener, PurchaseInfo purchase) {
        BillingEasyLog.e("延迟支付:" + purchase.getPurchaseToken());
    }
}
