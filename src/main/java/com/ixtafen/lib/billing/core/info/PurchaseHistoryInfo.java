package com.ixtafen.lib.billing.core.info;

import java.util.ArrayList;
import java.util.List;

/**
 * A past order from the handler's history, with its products.
 */
public class PurchaseHistoryInfo {
    private final List<ProductConfig> productList = new ArrayList<>();

    public List<ProductConfig> getProductList() {
        return productList;
    }
}
