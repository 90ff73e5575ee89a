/*
 * Holds the signed fields of a prepay order, which WechatApi fills and WechatPay copies into a
 * PayReq. App id, order id, success, errCode and msg come from BasePayResponse.
 */
package com.ixtafen.pay.adapter.wechat;

import com.ixtafen.pay.core.info.BasePayResponse;

public final class WechatResponse extends BasePayResponse {

    /**
     * Empty-string defaults keep these getters from returning null on failure responses built
     * without them.
     */
    public String timeStamp = "";
    public String nonceStr = "";
    public String prepayId = "";
    public String partnerId = "";
    public String packageValue = "";
    public String sign = "";

    public final String getNonceStr() {
        return nonceStr;
    }

    public final String getPartnerId() {
        return partnerId;
    }

    public final String getPrepayId() {
        return prepayId;
    }

    public final String getSign() {
        return sign;
    }

    public final String getTimeStamp() {
        return timeStamp;
    }

    public final String getPackageValue() {
        return packageValue;
    }

    public final void setNonceStr(String str) {
        nonceStr = str;
    }

    public final void setPartnerId(String str) {
        partnerId = str;
    }

    public final void setPrepayId(String str) {
        prepayId = str;
    }

    public final void setSign(String str) {
        sign = str;
    }

    public final void setTimeStamp(String str) {
        timeStamp = str;
    }

    public final void setPackageValue(String str) {
        packageValue = str;
    }
}
