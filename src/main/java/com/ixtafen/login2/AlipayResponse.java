/*
 * Payment response that adds the order string for PayTask to BasePayResponse; it starts as empty
 * text rather than null.
 */
package com.ixtafen.login2;

import androidx.annotation.NonNull;

import com.ixtafen.pay.core.info.BasePayResponse;

public final class AlipayResponse extends BasePayResponse {

    @NonNull
    public String orderStr;

    public AlipayResponse() {
        // default constructor
        this.orderStr = "";
    }

    @NonNull
    public final String getOrderStr() {
        return orderStr;
    }

    public final void setOrderStr(@NonNull String orderStr) {
        this.orderStr = orderStr;
    }
}
