/*
 * Describes a product on offer: a code, a name, an int price and a description, plus the time it
 * was created in milliseconds. All fields are final, and the four-argument constructor does the
 * work. The other two constructors delegate to it and let the description fall back to the name. A
 * null code, name or description is rejected by Kotlin parameter checks.
 */
package com.ixtafen.pay.core.info;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProductInfo {
    private final String code;
    private final String productName;
    private final int productPrice;
    private final String productDesc;
    private final long beginTime;

    public final String getCode() {
        return this.code;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final int getProductPrice() {
        return this.productPrice;
    }

    public final String getProductDesc() {
        return this.productDesc;
    }

    public final long getBeginTime() {
        return this.beginTime;
    }

    public ProductInfo(String code, String productName, int productPrice, String productDesc) {
        super();
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(productName, "productName");
        Intrinsics.checkNotNullParameter(productDesc, "productDesc");
        this.code = code;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productDesc = productDesc;
        // The creation time comes from the wall clock, not a parameter, so two products built from
        // the same values can differ here.
        this.beginTime = System.currentTimeMillis();
    }

    // The description defaults to the name, as the default-arguments constructor below gives it.
    public ProductInfo(String code, String productName, int productPrice) {
        this(code, productName, productPrice, productName);
    }

    // Default-arguments constructor: bit 8 of mask means productDesc falls back to productName.
    public ProductInfo(String code, String productName, int productPrice, String productDesc, int mask, DefaultConstructorMarker defaultMarker) {
        // For example, with mask 8, (8 & 8) is 8, so the name is used, and a null productDesc
        // still passes the null check.
        this(code, productName, productPrice, (mask & 8) != 0 ? productName : productDesc);
    }
}
