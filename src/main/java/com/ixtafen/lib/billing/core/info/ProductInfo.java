/*
 * Carries one product as the billing handler returns it; StorageHelper's queryProduct gives the
 * first product's price to its callback, and the app's listener gets the whole list on the main
 * thread.
 */
package com.ixtafen.lib.billing.core.info;

/**
 * A product as the billing handler offers it, with its price as shown ("￥12").
 */
public class ProductInfo {
    private String code;
    private String type;
    private String desc;
    private String title;
    /**
     * Passed on as display text, never parsed.
     */
    private String price;
    private long priceAmountMicros;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
