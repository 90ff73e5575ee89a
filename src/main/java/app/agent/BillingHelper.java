/*
 * Each method ignores the proxy, activity, product ids and types and answers the game's callback
 * straight away with code 1 and a null payload. A null callback is simply skipped.
 */
package app.agent;

import android.app.Activity;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchaseResponse;
import com.ew.unity.android.iap.PurchasesResult;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

import java.util.List;

/**
 * Default answers of UnityAgentProxyCollection for in-app purchases: no store, so every call is
 * answered at once with nothing bought and nothing found.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class BillingHelper {

    private BillingHelper() {
    }

    // Unlike the two queries, the purchase response carries no message text, only code 1 and a
    // null purchase.
    public static void onBuy(UnityAgentProxyCollection proxy, Activity activity, String id, int type, UnityAgentCallback callback) {
        if (callback != null)
            callback.call(new PurchaseResponse(1, null));
    }

    public static void onQueryDetails(UnityAgentProxyCollection proxy, Activity activity, int type, List skus, UnityAgentCallback callback) {
        if (callback != null)
            callback.call(new ProductsResult(1, "Not Impl", null));
    }

    public static void onQueryPurchases(UnityAgentProxyCollection proxy, Activity activity, int type, UnityAgentCallback callback) {
        if (callback != null)
            callback.call(new PurchasesResult(1, "Not Impl", null));
    }
}
