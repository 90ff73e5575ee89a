/*
 * Base type for payment responses, carrying an app id, an error code, an order id, a message and a
 * success flag through plain getters and setters. A new response starts out successful with an
 * empty app id, while the order id and message stay null and the error code 0 until set. Only the
 * app id setter rejects null.
 */
package com.ixtafen.pay.core.info;

import kotlin.jvm.internal.Intrinsics;

public class BasePayResponse {
    private String appId;
    private int errCode;
    private String orderId;
    private String msg;
    private boolean isSuccess;

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.appId = value;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final void setErrCode(int value) {
        this.errCode = value;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(String value) {
        this.orderId = value;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String value) {
        this.msg = value;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean value) {
        this.isSuccess = value;
    }

    public BasePayResponse() {
        super();
        this.appId = "";
        this.isSuccess = true;
    }
}
