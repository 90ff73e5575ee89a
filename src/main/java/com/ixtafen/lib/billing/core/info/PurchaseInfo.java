/*
 * Describes one order the handler reports; StorageHelper's Dispatcher keeps only valid orders, and
 * consume selects them when any listed product has the requested type.
 */
package com.ixtafen.lib.billing.core.info;

import java.util.ArrayList;
import java.util.List;

/**
 * One paid order: its products and the token that consumes or acknowledges it.
 */
public class PurchaseInfo {
    private final List<ProductConfig> productList = new ArrayList<>();
    /**
     * The handle that consume and acknowledge are called with, including by auto consume and auto
     * acknowledge right after purchase.
     */
    private String purchaseToken;
    private String orderId;
    private long purchaseTime;
    private int state;
    private boolean valid;
    private Object baseObj;

    public void addProduct(ProductConfig product) {
        productList.add(product);
    }

    public List<ProductConfig> getProductList() {
        return productList;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * False by default; an order left unset is still reported to the app but never kept, consumed
     * or acknowledged.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setBaseObj(Object baseObj) {
        this.baseObj = baseObj;
    }
}
