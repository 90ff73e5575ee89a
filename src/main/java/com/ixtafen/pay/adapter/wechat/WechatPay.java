/*
 * Runs the prepay request on a new thread and passes a successful order to the WeChat SDK. Token
 * and verified id come from AuthConfig. The app is registered again under the app id the backend
 * returned, and the signed fields are copied into a PayReq before it is sent. Failures go to
 * function; otherwise onGetOrderId receives the order id. Both callbacks run on the worker thread.
 */
package com.ixtafen.pay.adapter.wechat;

import android.content.Context;

import com.ixtafen.pay.core.info.AuthConfig;
import com.ixtafen.pay.core.info.BasePayResponse;
import com.ixtafen.pay.core.info.ProductInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WechatPay {

    private WechatPay() {
    }

    public static final WechatPay INSTANCE = new WechatPay();
    /**
     * Replaced by each registerApp call; pay reads it right after its own registration.
     */
    public static IWXAPI wxApi;

    public final void pay(Context context, ProductInfo productInfo, Function1<? super BasePayResponse, Unit> function, Function1<? super String, Unit> onGetOrderId) {
        Runnable runnable = () -> {
            WechatResponse response = WechatApi.INSTANCE.requestPrepayOrder(AuthConfig.INSTANCE.getUserToken(), AuthConfig.INSTANCE.getVerifiedId(), productInfo.getProductName(), productInfo.getProductPrice());
            if (response.isSuccess()) {
                // Ensures sendReq goes through the app id the backend signed the order for.
                WechatPay.INSTANCE.registerApp(context, response.getAppId());
                PayReq req = new PayReq();
                req.appId = response.getAppId();
                req.partnerId = response.getPartnerId();
                req.prepayId = response.getPrepayId();
                req.packageValue = response.getPackageValue();
                req.nonceStr = response.getNonceStr();
                req.timeStamp = response.getTimeStamp();
                req.sign = response.getSign();
                IWXAPI api = wxApi;
                // If sendReq returns false, success is cleared and the response is reported
                // through function with a message.
                if (!api.sendReq(req)) {
                    response.setSuccess(false);
                    response.setMsg("sendReq failed");
                    function.invoke(response);
                }
                onGetOrderId.invoke(response.getOrderId());
            } else {
                function.invoke(response);
            }
        };
        // A plain thread because the backend request blocks; nothing here joins or cancels it.
        new Thread(runnable).start();
    }

    /**
     * Creates the SDK handle, stores it in wxApi for pay to use, and registers the app id with
     * WeChat.
     */
    public final void registerApp(Context context, String appId) {
        //创建接口
        IWXAPI api = wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        //向微信注册appId
        api.registerApp(appId);
    }
}
