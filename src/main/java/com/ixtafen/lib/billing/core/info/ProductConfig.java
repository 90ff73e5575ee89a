/*
 * Holds one registered product; StorageHelper files it by code in BillingHandler.productConfigs
 * and groups restore queries by its type.
 */
package com.ixtafen.lib.billing.core.info;

/**
 * A product the app sells: code, product type, title and price in cents.
 */
public class ProductConfig {
    private String code = "";
    /**
     * Starts empty, not null, because StorageHelper calls equals against it; "inapp-consumable"
     * marks what auto consume takes.
     */
    private String type = "";
    private String title = "";
    private String desc;
    private int price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
