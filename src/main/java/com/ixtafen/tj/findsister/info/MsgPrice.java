/*
 * Pairs a sku with its price, both stored as strings that start empty; price is text, so no
 * numeric parsing or range check happens here.
 */
package com.ixtafen.tj.findsister.info;

import org.jetbrains.annotations.NotNull;

/**
 * 安卓售价获取
 */
public final class MsgPrice {
    @NotNull
    private String sku="";

    @NotNull
    private String price="";

    @NotNull
    public final String getPrice() {
        return this.price;
    }

    @NotNull
    public final String getSku() {
        return this.sku;
    }

    public final void setPrice(@NotNull String price) {
        this.price = price;
    }

    public final void setSku(@NotNull String sku) {
        this.sku = sku;
    }

}
