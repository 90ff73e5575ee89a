// Loopback server part (stand-in for the maker's pay API, POST pay, which com/ixtafen/login2/AlipayApi
// and com/ixtafen/pay/adapter/wechat/WechatApi call): it checks the user token (login API) and the
// real-name id (real-name check), applies the minors' single-payment limits, and creates an order
// from what it receives (type, subject, amount) with the details the Alipay or WeChat client needs.
// Nothing is ever paid here: the cashiers (Alipay stand-in, WeChat app) never confirm a payment.
package loopback;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PayApiRoute extends LoopbackServer.Route {
    public static final String PATH = "/pay-api/";
    private static final String APP_ID = "wx_loopback_app";
    private static final String MCH_ID = "1900000109";
    private static final SecureRandom random = new SecureRandom();
    private static final List<JSONObject> orders = new ArrayList<>();

    @Override
    public String path() {
        return PATH;
    }

    @Override
    public List<String> settings() {
        return Collections.singletonList("pay.api.url");
    }

    /** The orders made so far: the request with its "id" and "details" added. */
    public static synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/pay")) {
                error(exchange, 404, "NotFoundError", "no such endpoint");
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !LoginApiRoute.isUserToken(auth.substring(7))) {
                error(exchange, 401, "UnauthorizedError", "invalid user token");
                return;
            }
            JSONObject body = new JSONObject(readBody(exchange));
            int total = body.getJSONObject("amount").getInt("total");
            if (!withinMinorsLimit(PolicyRoute.ageOf(exchange.getRequestHeaders().getFirst("Verified-Id")), total)) {
                error(exchange, 403, "AntiAddictionComplianceError", "payment not allowed for this age");
                return;
            }
            JSONObject details = details(body.getString("type"), body.getString("subject"), total);
            if (details == null) {
                error(exchange, 400, "InvalidParameterError", "unknown pay type");
                return;
            }
            String id = "P" + System.currentTimeMillis() + random.nextInt(1000);
            body.put("id", id).put("details", details);
            synchronized (PayApiRoute.class) {
                orders.add(body);
            }
            respondJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("id", id).put("details", details)).toString());
        } catch (JSONException e) {
            error(exchange, 400, "InvalidParameterError", String.valueOf(e.getMessage()));
        }
    }

    /** No real-name record, or under 8: no payment; under 16: at most 50 yuan; under 18: at most 100 yuan. */
    private static boolean withinMinorsLimit(int age, int totalCents) {
        if (age < 8) return false;
        if (age < 16) return totalCents <= 5000;
        if (age < 18) return totalCents <= 10000;
        return true;
    }

    private static JSONObject details(String type, String subject, int totalCents) throws JSONException {
        String tradeNo = Long.toHexString(random.nextLong());
        if ("alipay".equals(type)) {
            String bizContent = new JSONObject().put("out_trade_no", tradeNo).put("subject", subject)
                    .put("total_amount", String.format(Locale.ROOT, "%d.%02d", totalCents / 100, totalCents % 100)).toString();
            return new JSONObject().put("appid", APP_ID).put("order_str", "app_id=" + APP_ID + "&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(bizContent, StandardCharsets.UTF_8));
        }
        if ("wechat".equals(type)) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepayId = "wx" + tradeNo;
            return new JSONObject().put("appid", APP_ID).put("timestamp", timestamp).put("nonce_str", tradeNo)
                    .put("mchid", MCH_ID).put("prepay_id", prepayId).put("package", "Sign=WXPay")
                    .put("sign", UUID.nameUUIDFromBytes((APP_ID + "\n" + timestamp + "\n" + tradeNo + "\n" + prepayId + "\n").getBytes(StandardCharsets.UTF_8)).toString());
        }
        return null;
    }

    private static void error(HttpExchange exchange, int status, String name, String message) throws IOException {
        try {
            respondJson(exchange, status, new JSONObject().put("error", new JSONObject().put("name", name).put("message", message)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The same endpoint on the maker's API base (app.api.url), where the Alipay client posts. */
    public static final class OnAppApi extends PayApiRoute {
        @Override
        public String path() {
            return LoginApiRoute.PATH + "pay";
        }

        @Override
        public List<String> settings() {
            return Collections.emptyList();
        }
    }
}
