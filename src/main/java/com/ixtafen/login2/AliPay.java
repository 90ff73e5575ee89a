/*
 * Runs one payment: payAsync starts a new thread for runPayment, which asks AlipayApi for an order
 * using the token and verified id from AuthConfig, hands the order string to the Alipay SDK's
 * PayTask.payV2, and reports a single AlipayResponse to the callback.
 */
package com.ixtafen.login2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.pay.core.info.AuthConfig;
import com.ixtafen.pay.core.info.ProductInfo;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AliPay {

    public final static AliPay instance = new AliPay();
    
    public final void payAsync(@NonNull Activity activity, @NonNull ProductInfo productInfo, @NonNull Function1<? super AlipayResponse, Unit> function){
        // requestOrder is marked @WorkerThread, so both the network request and the PayTask call
        // run here instead of on the caller's thread.
        Runnable runnable = () -> runPayment(productInfo, activity, function);
        new Thread(runnable).start();
    }

    /**
     * 进行支付业务
     */
    public static void runPayment(@NonNull ProductInfo productInfo, @NonNull Activity activity, @NonNull Function1<? super AlipayResponse, Unit> function) {
        AlipayResponse info = AlipayApi.instance
                .requestOrder(AuthConfig.INSTANCE.getUserToken(), AuthConfig.INSTANCE.getVerifiedId(), productInfo.getProductName(), productInfo.getProductPrice());
        if(info.isSuccess()){
            //information --> to alipay purchase
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(info.getOrderStr(), true);
            String resultStatus = result.get("resultStatus");
            String memo = result.get("result");
            // Any status except "9000" is a failure: "6001" gives errCode -5, any other status,
            // such as null, gives -4.
            if(!"9000".equals(resultStatus)){
                // purchase fail
                IxtafenLog.logLibError("StudioPay", "发起购买失败:code=" + resultStatus + ",result=" + memo);
                // A fresh response replaces the order response, so the order id and app id set by
                // requestOrder are not kept.
                info = new AlipayResponse();
                info.setSuccess(false);
                info.setErrCode("6001".equals(resultStatus) ? -5 : -4);
                info.setMsg(memo);
            }
        }

        // Runs on the payment thread; on a failed order request it receives requestOrder's failure
        // response unchanged.
        function.invoke(info);
    }
}
