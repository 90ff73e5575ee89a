/*
 * Tracks one purchase of a product. The ProductInfo and the order id are fixed at construction,
 * while an integer state and an error message can be changed later through setters. Until set, the
 * state is 0 and the error is null. The order id may be null, which the one-argument and mask
 * constructors supply; the product may not be null.
 */
package com.ixtafen.pay.core.info;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseInfo {
    private final ProductInfo productInfo;
    private String error;
    private int state;
    private final String orderId;

    public final ProductInfo getProductInfo() {
        return this.productInfo;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int value) {
        this.state = value;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getError() {
        return this.error;
    }

    public final void setError(String value) {
        this.error = value;
    }

    public PurchaseInfo(ProductInfo productInfo, String orderId) {
        super();
        Intrinsics.checkNotNullParameter(productInfo, "productInfo");
        this.productInfo = productInfo;
        this.orderId = orderId;
    }

    public PurchaseInfo(ProductInfo productInfo) {
        this(productInfo, null);
    }

    // Default-arguments constructor: bit 2 of mask means orderId defaults to null.
    public PurchaseInfo(ProductInfo productInfo, String orderId, int mask, DefaultConstructorMarker defaultMarker) {
        // For example, mask 2 gives (2 & 2) = 2, so any orderId passed is dropped for null, while
        // mask 0 keeps it.
        this(productInfo, (mask & 2) != 0 ? null : orderId);
    }
}
