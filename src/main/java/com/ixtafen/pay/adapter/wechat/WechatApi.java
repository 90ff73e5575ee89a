/*
 * Asks the payment backend to create a WeChat prepay order and turns the JSON reply into a
 * WechatResponse. The body carries a type, a subject and an amount in CNY. It is posted with a
 * bearer token and a Verified-Id header to the "pay.api.url" system property plus "pay". On
 * success, the data.details fields fill the response and the app id is saved in AuthConfig.
 * Failures return a response rather than throwing: -2 for an empty token or UnauthorizedError, -3
 * for AntiAddictionComplianceError, and -1 for everything else. The call blocks, so WechatPay runs
 * it on a worker thread.
 */
package com.ixtafen.pay.adapter.wechat;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.pay.core.info.AuthConfig;

import net.HttpClient2;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatApi {
    /**
     * One client is shared by every request.
     */
    public static final HttpClient2 client = new HttpClient2();
    public static final WechatApi INSTANCE = new WechatApi();

    /**
     * Generic failure result, errCode -1 with a retry message, used wherever no more specific code
     * applies.
     */
    public final WechatResponse timeoutResponse() {
        WechatResponse response = new WechatResponse();
        response.setSuccess(false);
        response.setErrCode(-1);
        response.setMsg("请求超时，请重新尝试");
        return response;
    }

    /**
     * productPrice goes into amount.total unchanged; no unit conversion is done here.
     */
    public final WechatResponse requestPrepayOrder(String userToken, String verifiedId, String productName, int productPrice) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", "wechat");
            body.put("subject", productName);

            JSONObject amount = new JSONObject();
            amount.put("total", productPrice);
            amount.put("currency", "CNY");

            body.put("amount", amount);
        } catch (JSONException e) {
            // Only literal keys with string or int values are put, so the checked exception is
            // rethrown unchecked rather than handled.
            throw new IllegalStateException(e);
        }

        // An empty token skips the network and returns -2, the same code as an UnauthorizedError
        // reply.
        if (!userToken.isEmpty()) {
            try {
                Map<String, String> heads = MapsKt.mapOf(
                        TuplesKt.to("Content-Type", "application/json"),
                        TuplesKt.to("Authorization", "Bearer " + userToken),
                        TuplesKt.to("Verified-Id", verifiedId)
                );
                // "pay" is appended directly, so a base URL set through the property must end with
                // a slash.
                HttpClient2.HttpResult r = client.post2(System.getProperty("pay.api.url", "https://api.payments.example/v2/") + "pay", body.toString(), heads);
                String responseBody;
                // A null body from the client is treated like a timeout.
                if ((responseBody = r.body) == null) {
                    return timeoutResponse();
                }

                JSONObject res = new JSONObject(responseBody);

                // A reply without an "error" object counts as success; otherwise control falls
                // through to the error-name checks.
                JSONObject err = res.optJSONObject("error");
                if (err == null) {
                    try {
                        // Any missing field throws and is caught below as a -1 result, so a
                        // partial reply never yields a half-filled response.
                        JSONObject data = res.getJSONObject("data");
                        JSONObject details = data.getJSONObject("details");
                        WechatResponse response = new WechatResponse();
                        String appId = details.getString("appid");
                        response.setAppId(appId);
                        // Saved globally so WechatPayEntryActivity can build its API with the id
                        // the order was signed for.
                        AuthConfig.INSTANCE.setWechatId(response.getAppId());
                        String timeStamp = details.getString("timestamp");
                        response.setTimeStamp(timeStamp);
                        String nonceStr = details.getString("nonce_str");
                        response.setNonceStr(nonceStr);
                        String mchId = details.getString("mchid");
                        response.setPartnerId(mchId);
                        String prepayId = details.getString("prepay_id");
                        response.setPrepayId(prepayId);
                        String packageStr = details.getString("package");
                        response.setPackageValue(packageStr);
                        String sign = details.getString("sign");
                        response.setSign(sign);
                        // The order id comes from data.id, not from details.
                        response.setOrderId(data.getString("id"));
                        IxtafenLog.logLibError("IxtafenPay", "请求订单成功:" + details);
                        return response;
                    } catch (Exception e) {
                        IxtafenLog.logLibError("IxtafenPay", "解析数据失败:" + r.body, e);
                        return timeoutResponse();
                    }
                }

                IxtafenLog.logLibError("IxtafenPay", "请求订单失败:\n" + r.body);
                // optString yields "" when the name is missing, so an unnamed error ends as the -1
                // result.
                if ("AntiAddictionComplianceError".equals(err.optString("name"))) {
                    WechatResponse response = new WechatResponse();
                    response.setSuccess(false);
                    response.setErrCode(-3);
                    return response;
                }
                if ("UnauthorizedError".equals(err.optString("name"))) {
                    IxtafenLog.logLibError("IxtafenPay", "登录失效");
                    WechatResponse response = new WechatResponse();
                    response.setSuccess(false);
                    response.setErrCode(-2);
                    return response;
                }
                return timeoutResponse();
            } catch (Exception e) {
                IxtafenLog.logLibError("IxtafenPay", "请求失败:", e);
                return timeoutResponse();
            }
        } else {
            IxtafenLog.logLibError("IxtafenPay", "userToken不能为空");
            WechatResponse response = new WechatResponse();
            response.setSuccess(false);
            response.setErrCode(-2);
            return response;
        }
    }

}
