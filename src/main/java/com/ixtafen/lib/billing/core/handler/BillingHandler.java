package com.ixtafen.lib.billing.core.handler;

import android.app.Activity;
import android.content.Intent;

import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One way to pay (a store or a pay service). Results go to the listener passed with each call;
 * purchases go to the handler's own listener.
 */
public abstract class BillingHandler {

    /** Every product the app registered, by code, in registration order. */
    public static final Map<String, ProductConfig> productConfigs = new LinkedHashMap<>();

    protected BillingEasyListener listener;

    public BillingHandler(BillingEasyListener listener) {
        this.listener = listener;
    }

    /** The configs of the registered codes among the given ones; unknown codes are left out. */
    public static List<ProductConfig> getProductConfigs(List<String> productCodes) {
        List<ProductConfig> configs = new ArrayList<>();
        for (String code : productCodes) {
            ProductConfig config = productConfigs.get(code);
            if (config != null) configs.add(config);
        }
        return configs;
    }

    public static ProductConfig getProductConfig(String productCode) {
        return productConfigs.get(productCode);
    }

    public abstract String getBillingName();

    public abstract void onInit(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean connection(BillingEasyListener listener);

    public abstract void queryProduct(List<String> productCodeList, String type, BillingEasyListener listener);

    public abstract void purchase(Activity activity, String productCode, String type);

    public abstract void consume(String purchaseToken, BillingEasyListener listener);

    public abstract void acknowledge(String purchaseToken, BillingEasyListener listener);

    public abstract void queryOrderAsync(String type, BillingEasyListener listener);

    public abstract void queryOrderLocal(String type, BillingEasyListener listener);

    public abstract void queryOrderHistory(String type, BillingEasyListener listener);

    public abstract String getProductType(String type);

    public abstract String getTJProductType(String type);
}
