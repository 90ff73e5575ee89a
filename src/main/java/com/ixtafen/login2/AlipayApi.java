/*
 * Creates a payment order on the server: requestOrder builds a JSON body with type, subject and an
 * amount object holding total and currency, posts it with bearer-token and Verified-Id headers,
 * and reads data.id, data.details.appid and data.details.order_str into an AlipayResponse. Each
 * failure becomes a response with success false and an error code: -2 for an empty token or an
 * UnauthorizedError, -3 for an AntiAddictionComplianceError, and -1 from timeoutResponse for
 * everything else.
 */
package com.ixtafen.login2;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ixtafen.lib.log.IxtafenLog;

import java.util.LinkedHashMap;
import java.util.Map;

import net.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求创建订单
 */
public final class AlipayApi {

    /**
     * A single shared HTTP client is used for every order request.
     */
    public final static HttpClient2 client = new HttpClient2();

    public final static AlipayApi instance = new AlipayApi();

    @NonNull
    @WorkerThread
    public final AlipayResponse requestOrder(@NonNull String userToken, @NonNull String verifiedId, @NonNull String productName, int price){
        JSONObject request = new JSONObject();
        try {
            request.put("type", "alipay");
            request.put("subject", productName);
            JSONObject amount = new JSONObject();
            amount.put("total",price);
            amount.put("currency", "CNY");
            request.put("amount", amount);
        } catch (JSONException e) {
            // A JSONException while building the body escapes as an unchecked exception, not as an
            // error response.
            throw new RuntimeException(e);
        }

        // An empty token returns -2 before any network call, the same code as a server
        // UnauthorizedError.
        if(userToken.length() <= 0){
            IxtafenLog.logLibError("StudioPay", "userToken不能为空");
            AlipayResponse wrapper = new AlipayResponse();
            wrapper.setSuccess(false);
            wrapper.setErrCode(-2);
            return wrapper;
        }
        try {
            //网络请求--》
            Map<String, String> heads = new LinkedHashMap<>();
            heads.put("Content-Type", "application/json");
            heads.put("Authorization", "Bearer " + userToken);
            heads.put("Verified-Id", verifiedId);
            // The base URL is the app.api.url system property, or a built-in default, with "pay"
            // appended, so a property value needs a trailing slash: a value ending in "v2/" posts
            // to "v2/pay".
            HttpClient2.HttpResult  httpResult = client.post2(System.getProperty("app.api.url", "https://api.studio.example/v2/") + "pay", request.toString(), heads);
            //--》 请求结果
            if (httpResult.body == null) {
                return timeoutResponse();
            }
            JSONObject json = new JSONObject(httpResult.body);
            JSONObject error = json.optJSONObject("error");
            // Whenever an error object is present, the whole body is logged; the error name picks
            // the code, and unknown names fall through to -1.
            if(error != null ){
                IxtafenLog.logLibError("StudioPay", "请求订单失败:\n" + httpResult.body);
                if("AntiAddictionComplianceError".equals(error.optString("name"))) {
                    AlipayResponse wrapper = new AlipayResponse();
                    wrapper.setSuccess(false);
                    wrapper.setErrCode(-3);
                    return wrapper;
                }
                if("UnauthorizedError".equals(error.optString("name"))) {
                    IxtafenLog.logLibError("StudioPay", "登录失效");
                    AlipayResponse wrapper = new AlipayResponse();
                    wrapper.setSuccess(false);
                    wrapper.setErrCode(-2);
                    return wrapper;
                }

                return timeoutResponse();
            }

            // A missing data, details, appid, order_str or id key throws here; the error is logged
            // and -1 is returned.
            try{
                JSONObject data = json.getJSONObject("data");
                JSONObject details = data.getJSONObject("details");
                AlipayResponse response = new AlipayResponse();
                response.setAppId(details.getString("appid"));
                response.setOrderStr(details.getString("order_str"));
                response.setOrderId(data.getString("id"));

                return response;
            }catch (Exception e) {
                IxtafenLog.logLibError("StudioPay", "解析数据失败:" + httpResult.body, e);
            }

            return timeoutResponse();
        } catch (Exception e) {
            IxtafenLog.logLibError("StudioPay", "请求失败:", e);
        }

        return timeoutResponse();
    }

    @NonNull
    public final AlipayResponse timeoutResponse(){
        AlipayResponse wrapper = new AlipayResponse();
        wrapper.setSuccess(false);
        wrapper.setErrCode(-1);
        wrapper.setMsg("请求超时，请重新尝试");
        return wrapper;
    }
}
