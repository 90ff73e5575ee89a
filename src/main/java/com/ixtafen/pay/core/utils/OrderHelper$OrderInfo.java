/*
 * Immutable pairing of a ProductInfo with an integer state, with the product checked for null.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.ixtafen.pay.core.utils;

import androidx.annotation.Keep;

import com.ixtafen.pay.core.info.ProductInfo;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class OrderHelper$OrderInfo {
    private final ProductInfo productInfo;
    private final int state;

    public final ProductInfo getProductInfo() {
        return this.productInfo;
    }

    public final int getState() {
        return this.state;
    }

    public OrderHelper$OrderInfo(ProductInfo productInfo, int state) {
        super();
        Intrinsics.checkNotNullParameter(productInfo, "productInfo");
        this.productInfo = productInfo;
        this.state = state;
    }
}
