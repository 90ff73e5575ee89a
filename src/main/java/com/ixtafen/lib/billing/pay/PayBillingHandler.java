/*
 * Adapts the payment layer behind PayManager to the BillingHandler contract, answering product
 * queries from local product configuration. onInit registers a PurchaseCallback with PayManager.
 * purchase then starts the payment activity with a callback that does nothing, so outcomes reach
 * the handler's listener through that registered PurchaseCallback. PurchaseCallback turns the
 * payment layer's integer state into a BillingEasyResult. Connection, consume and acknowledge do
 * no remote work and report success at once.
 */
package com.ixtafen.lib.billing.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixtafen.lib.billing.core.handler.BillingHandler;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.pay.PayManager;
import com.ixtafen.pay.core.info.PurchaseInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ixtafen.pay.core.listener.PurchaseListener;

public final class PayBillingHandler extends BillingHandler {

    /**
     * Set on the first connection call and never cleared in this class, so later calls skip the
     * success notification.
     */
    public boolean connected;

    public PayBillingHandler(BillingEasyListener listener) {
        super(listener);
    }

    @NotNull
    @Override
    public String getBillingName() {
        return "IxtafenPay";
    }

    @Override
    public void onInit(@NotNull Activity activity) {
        PayManager.setCallbackListener(new PurchaseCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The first call reports success to both the passed listener and the handler's own listener;
     * after that it just returns true without notifying anyone.
     */
    @Override
    public boolean connection(BillingEasyListener listener) {
        if (!connected) {
            connected = true;
            BillingEasyResult result = new BillingEasyResult();
            result.isSuccess = true;
            result.state = BillingEasyResult.State.SUCCESS;
            listener.onConnection(result);
            this.listener.onConnection(result);
        }
        return connected;
    }

    @Override
    public void queryProduct(@NotNull List<String> productCodeList, @NotNull String type, @NotNull BillingEasyListener listener) {
        List<ProductConfig> configList = BillingHandler.getProductConfigs(productCodeList);
        // Succeeds only when a config was found for every requested code, judged by matching
        // counts: asking for three codes with one unconfigured yields two configs, so the whole
        // query fails with ERROR_NOT_FOUND and an empty list.
        if (!configList.isEmpty() && configList.size() == productCodeList.size()) {
            List<ProductInfo> productInfoList = toProductInfos(configList);
            BillingEasyResult result = new BillingEasyResult();
            result.isSuccess = true;
            result.state = BillingEasyResult.State.SUCCESS;
            listener.onQueryProduct(result, productInfoList);
        } else {
            BillingEasyResult result = new BillingEasyResult();
            result.isSuccess = false;
            result.responseMsg = "未配置商品";
            result.state = BillingEasyResult.State.ERROR_NOT_FOUND;
            listener.onQueryProduct(result, new ArrayList<>());
        }
    }

    /**
     * Copies code, type, description and title from each config, and formats the cent price as a
     * display string behind a fixed prefix character.
     */
    public final List<ProductInfo> toProductInfos(List<ProductConfig> configList) {
        List<ProductInfo> infoList = new ArrayList<>();
        for (ProductConfig config : configList) {
            ProductInfo info = new ProductInfo();
            info.setCode(config.getCode());
            info.setType(config.getType());
            info.setDesc(config.getDesc());
            info.setTitle(config.getTitle());
            // Prices are configured in cents
            if (config.getPrice() % 100 == 0) {
                // Whole amounts drop the decimals, so a configured 600 becomes the prefix followed
                // by 6.
                info.setPrice("\uffe5" + config.getPrice() / 100);
            } else {
                // Other amounts keep two decimals in the device locale, so 650 becomes 6.50, or
                // 6,50 where the locale uses a decimal comma.
                info.setPrice("\uffe5" + String.format(Locale.getDefault(), "%.2f", config.getPrice() / 100f));
            }
            infoList.add(info);
        }
        return infoList;
    }

    @Override
    public void purchase(@NotNull Activity activity, @NotNull String productCode, @NotNull String type) {
        ProductConfig productConfig = BillingHandler.getProductConfig(productCode);
        if (productConfig != null) {
            // The callback given here does nothing, and the handler's listener is told of the
            // outcome by the PurchaseCallback registered in onInit.
            PayManager.startPayActivity(activity, productCode, productConfig.getTitle(), productConfig.getPrice(), new NoOpPayCallback());
        } else {
            BillingEasyResult result = new BillingEasyResult();
            result.isSuccess = false;
            result.responseMsg = "商品不存在";
            result.state = BillingEasyResult.State.ERROR_NOT_FOUND;
            BillingEasyListener listener = this.listener;
            // The stored listener may be null, and then the unknown-product error is reported to
            // no one.
            if (listener != null) listener.onPurchases(result, new ArrayList<>());
        }
    }

    @Override
    public void consume(@NotNull String purchaseToken, @NotNull final BillingEasyListener listener) {
        // Nothing is consumed in the payment layer; success is reported straight away with the
        // same token.
        BillingEasyResult result = new BillingEasyResult();
        result.isSuccess = true;
        result.state = BillingEasyResult.State.SUCCESS;
        listener.onConsume(result, purchaseToken);
    }

    @Override
    public void acknowledge(@NotNull String purchaseToken, @NotNull final BillingEasyListener listener) {
        // As with consume, acknowledging is a local success report with no call to the payment
        // layer.
        BillingEasyResult result = new BillingEasyResult();
        result.isSuccess = true;
        result.state = BillingEasyResult.State.SUCCESS;
        listener.onAcknowledge(result, purchaseToken);
    }

    @Override
    public void queryOrderAsync(@NotNull String type, @NotNull final BillingEasyListener listener) {
        // Asks the payment layer for all orders, whatever the requested type.
        PayManager.queryAllOrders();
    }

    @Override
    public void queryOrderLocal(@NotNull String type, @NotNull BillingEasyListener listener) {

    }

    @Override
    public void queryOrderHistory(@NotNull String type, @NotNull BillingEasyListener listener) {

    }

    @NotNull
    @Override
    public String getProductType(@Nullable String type) {
        // Passes the type through unchanged, mapping null to an empty string.
        return type == null ? "" : type;
    }

    @NotNull
    @Override
    public String getTJProductType(@Nullable String type) {
        return type == null ? "" : type;
    }

    /**
     * Static wrappers that let the inner PurchaseCallback reach the inherited product lookup and
     * listener.
     */
    public static final ProductConfig findProductConfig(String productCode) {
        return BillingHandler.getProductConfig(productCode);
    }

    public static final BillingEasyListener listenerOf(PayBillingHandler handler) {
        return handler.listener;
    }

    /**
     * Registered with PayManager in onInit; converts each payment-layer PurchaseInfo into the
     * billing module's result and purchase list.
     */
    public final class PurchaseCallback implements PurchaseListener {

        @Override
        public void onPurchase(@NotNull PurchaseInfo purchaseInfo) {
            // State 1 is a completed payment
            BillingEasyResult result = BillingEasyResult.build(purchaseInfo.getState() == 1, purchaseInfo.getState(), purchaseInfo.getError(), purchaseInfo);
            // The billing module's PurchaseInfo is written fully qualified because the imported
            // PurchaseInfo is the payment layer's.
            List<com.ixtafen.lib.billing.core.info.PurchaseInfo> purchaseInfos = new ArrayList<>();
            if (result.isSuccess) {
                result.state = BillingEasyResult.State.SUCCESS;
                com.ixtafen.lib.billing.core.info.PurchaseInfo billingPurchaseInfo = new com.ixtafen.lib.billing.core.info.PurchaseInfo();
                billingPurchaseInfo.addProduct(findProductConfig(purchaseInfo.getProductInfo().getCode()));
                // The payment order ID serves as both purchase token and order ID, and the
                // purchase time is when this callback runs, not a time taken from the payment
                // layer.
                billingPurchaseInfo.setPurchaseToken(purchaseInfo.getOrderId());
                billingPurchaseInfo.setPurchaseTime(System.currentTimeMillis());
                billingPurchaseInfo.setState(1);

                billingPurchaseInfo.setValid(true);
                billingPurchaseInfo.setBaseObj(purchaseInfo);
                billingPurchaseInfo.setOrderId(purchaseInfo.getOrderId());

                purchaseInfos.add(billingPurchaseInfo);

                listenerOf(PayBillingHandler.this).onPurchases(result, purchaseInfos);
            } else {
                // The raw state becomes the response code, so -5 gives code "-5" with state
                // CANCEL; -2 maps to not logged in and -3 to the anti-addiction limit.
                result.responseCode = String.valueOf(purchaseInfo.getState());
                if (purchaseInfo.getState() == -5) {
                    result.state = BillingEasyResult.State.CANCEL;
                } else if (purchaseInfo.getState() == -2) {
                    result.state = BillingEasyResult.State.ERROR_NOT_LOGIN;
                } else if (purchaseInfo.getState() == -3) {
                    result.state = BillingEasyResult.State.ERROR_ANTI_ADDICTION_LIMIT;
                } else {
                    result.state = BillingEasyResult.State.ERROR_OTHER;
                    // Only the unmapped states copy the payment layer's error text into the
                    // message.
                    result.responseMsg = purchaseInfo.getError();
                }
                // Every failed state reports an empty purchase list.
                listenerOf(PayBillingHandler.this).onPurchases(result, new ArrayList<>());
            }
        }
    }
}
