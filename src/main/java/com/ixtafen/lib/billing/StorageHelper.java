package com.ixtafen.lib.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.lib.billing.core.handler.BillingHandler;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.core.listener.PurchaseEasyCallBack;
import com.ixtafen.lib.billing.core.utils.BillingEasyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The billing core behind BillingManager: it keeps the registered products, runs the billing
 * handler (the pay screen's PayBillingHandler) and hands what it reports to the app's listener.
 * Valid purchases are kept until they are consumed.
 */
public class StorageHelper {

    /** The handler lives in the pay module; without it billing has no way to pay. */
    private static final String HANDLER_CLASS = "com.ixtafen.lib.billing.pay.PayBillingHandler";

    private final BillingConfig billingConfig = new BillingConfig();
    private final List<PurchaseInfo> ownedPurchases = new ArrayList<>();
    private BillingEasyListener listener;
    private BillingHandler handler;
    private EasyCallBack<List<PurchaseInfo>> purchaseCallBack;

    public void setListener(BillingEasyListener listener) {
        this.listener = listener;
    }

    public void addProduct(ProductConfig productConfig) {
        BillingHandler.productConfigs.put(productConfig.getCode(), productConfig);
    }

    /** The types of the registered products, in registration order. */
    public Iterable<String> getProductTypes() {
        Set<String> types = new LinkedHashSet<>();
        for (ProductConfig config : BillingHandler.productConfigs.values()) {
            types.add(config.getType());
        }
        return types;
    }

    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    public void init(AppCompatActivity activity, EasyCallBack<Boolean> callBack) {
        try {
            handler = (BillingHandler) Class.forName(HANDLER_CLASS).getConstructor(BillingEasyListener.class).newInstance(new Dispatcher());
        } catch (ReflectiveOperationException e) {
            BillingEasyLog.e("没有可用的支付方式:" + e);
            if (callBack != null) callBack.callback(notReady(), false);
            return;
        }
        handler.onInit(activity);
        handler.connection(new Dispatcher() {
            @Override
            public void onConnection(BillingEasyResult result) {
                // The handler tells its own listener as well; this one only answers the caller.
                if (callBack != null) callBack.callback(result, result.isSuccess);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) handler.onActivityResult(requestCode, resultCode, data);
    }

    /** The outcome reaches the app's listener (and the callback) through onPurchases. */
    public void purchase(Activity activity, String productCode, EasyCallBack<List<PurchaseInfo>> callBack) {
        if (handler == null) {
            new Dispatcher().onPurchases(notReady(), new ArrayList<>());
            return;
        }
        purchaseCallBack = callBack;
        ProductConfig config = BillingHandler.getProductConfig(productCode);
        handler.purchase(activity, productCode, handler.getProductType(config == null ? null : config.getType()));
    }

    /** Asks the handler for the product; the price goes to the app's listener and the callback. */
    public void queryProduct(String productCode, EasyCallBack<String> callBack) {
        if (handler == null) {
            if (callBack != null) callBack.callback(notReady(), null);
            return;
        }
        ProductConfig config = BillingHandler.getProductConfig(productCode);
        handler.queryProduct(Collections.singletonList(productCode), handler.getProductType(config == null ? null : config.getType()), new Dispatcher() {
            @Override
            public void onQueryProduct(BillingEasyResult result, List<ProductInfo> products) {
                super.onQueryProduct(result, products);
                if (callBack != null) callBack.callback(result, products.isEmpty() ? null : products.get(0).getPrice());
            }
        });
    }

    /** Queries the products of every type (their prices) and the orders the handler knows of. */
    public void restore(EasyCallBack<List<PurchaseInfo>> callBack) {
        if (handler == null) {
            if (callBack != null) callBack.callback(notReady(), new ArrayList<>());
            return;
        }
        for (String type : getProductTypes()) {
            List<String> codes = new ArrayList<>();
            for (ProductConfig config : BillingHandler.productConfigs.values()) {
                if (type.equals(config.getType())) codes.add(config.getCode());
            }
            handler.queryProduct(codes, handler.getProductType(type), new Dispatcher());
            handler.queryOrderAsync(handler.getProductType(type), new Dispatcher() {
                @Override
                public void onQueryOrder(BillingEasyResult result, String code, List<PurchaseInfo> orders) {
                    super.onQueryOrder(result, code, orders);
                    if (callBack != null) callBack.callback(result, orders);
                }
            });
        }
    }

    /**
     * Consumes the kept purchases of one type. The callback gets them before the handler consumes
     * them, so what it marks is in place when onConsume arrives.
     */
    public void consume(String productType, PurchaseEasyCallBack callBack) {
        if (handler == null) {
            if (callBack != null) callBack.callback(notReady(), new ArrayList<>());
            return;
        }
        List<PurchaseInfo> purchases = new ArrayList<>();
        synchronized (ownedPurchases) {
            for (PurchaseInfo purchase : ownedPurchases) {
                if (isOfType(purchase, productType)) purchases.add(purchase);
            }
            ownedPurchases.removeAll(purchases);
        }
        if (callBack != null) callBack.callback(BillingEasyResult.build(true, 0, null, null), purchases);
        for (PurchaseInfo purchase : purchases) {
            handler.consume(purchase.getPurchaseToken(), new Dispatcher());
        }
    }

    private static boolean isOfType(PurchaseInfo purchase, String productType) {
        for (ProductConfig product : purchase.getProductList()) {
            if (product != null && productType.equals(product.getType())) return true;
        }
        return false;
    }

    private static BillingEasyResult notReady() {
        return BillingEasyResult.build(false, -1, "内购未初始化", null);
    }

    public static class BillingConfig {
        public boolean isAutoConsume;
        public boolean isAutoAcknowledge;
    }

    /**
     * Passes what the handler reports on to the app's listener. Valid purchases are kept; with
     * auto consume a consumable is consumed at once, with auto acknowledge any other is
     * acknowledged.
     */
    private class Dispatcher implements BillingEasyListener {

        /**
         * Product lists reach the app's listener on the main thread: it keeps them in plain maps that
         * the main thread reads, while the queries of each product type answer on the billing thread.
         */
        @Override
        public void onQueryProduct(BillingEasyResult result, List<ProductInfo> products) {
            BillingEasyListener target = listener;
            if (target != null) new Handler(Looper.getMainLooper()).post(() -> target.onQueryProduct(result, products));
        }

        @Override
        public void onQueryOrder(BillingEasyResult result, String code, List<PurchaseInfo> orders) {
            if (listener != null) listener.onQueryOrder(result, code, orders);
        }

        @Override
        public void onPurchases(BillingEasyResult result, List<PurchaseInfo> purchases) {
            List<PurchaseInfo> kept = new ArrayList<>();
            for (PurchaseInfo purchase : purchases) {
                if (purchase.isValid()) kept.add(purchase);
            }
            synchronized (ownedPurchases) {
                ownedPurchases.addAll(kept);
            }
            if (listener != null) listener.onPurchases(result, purchases);
            EasyCallBack<List<PurchaseInfo>> callBack = purchaseCallBack;
            purchaseCallBack = null;
            if (callBack != null) callBack.callback(result, purchases);
            for (PurchaseInfo purchase : kept) {
                if (billingConfig.isAutoConsume && isOfType(purchase, "inapp-consumable")) {
                    synchronized (ownedPurchases) {
                        ownedPurchases.remove(purchase);
                    }
                    handler.consume(purchase.getPurchaseToken(), this);
                } else if (billingConfig.isAutoAcknowledge) {
                    handler.acknowledge(purchase.getPurchaseToken(), this);
                }
            }
        }

        @Override
        public void onQueryOrderHistory(BillingEasyResult result, String code, List<PurchaseHistoryInfo> histories) {
            if (listener != null) listener.onQueryOrderHistory(result, code, histories);
        }

        @Override
        public void onConsume(BillingEasyResult result, String purchaseToken) {
            if (listener != null) listener.onConsume(result, purchaseToken);
        }

        @Override
        public void onConnection(BillingEasyResult result) {
            if (listener != null) listener.onConnection(result);
        }

        @Override
        public void onAcknowledge(BillingEasyResult result, String purchaseToken) {
            if (listener != null) listener.onAcknowledge(result, purchaseToken);
        }

        @Override
        public void onDisconnected() {
            if (listener != null) listener.onDisconnected();
        }

        @Override
        public void onDelayedPurchase(PurchaseInfo purchase) {
            if (listener != null) listener.onDelayedPurchase(purchase);
        }
    }
}
