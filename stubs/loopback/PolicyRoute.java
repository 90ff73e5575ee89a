// Loopback server part (stand-in for the policy SDK's servers, which the code does not show):
// HEAD /policy/ answers with the server's Date header (the clock EwPolicySDK pings), and
// POST /policy/ is the real-name check: it takes {"app_id","name","id_card"}, checks that the name
// is a Chinese name and the ID card number a valid 18-character resident ID (birth date and check
// character), and answers what the ID tells: {"auth_state":4,"verified_id","birthday":"yyyyMMdd",
// "sex":"male"|"female"}, or 400 {"error"}. The last request is kept for tests (lastRequest);
// ageOf(verified_id) is the age of whom an id was issued to (the pay API's minors limits).
package loopback;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PolicyRoute extends LoopbackServer.Route {
    public static volatile JSONObject lastRequest;
    private static final Map<String, LocalDate> issued = new ConcurrentHashMap<>();

    /** Whole years (GMT+8 today) of whom the real-name check issued this verified_id, -1 if none. */
    public static int ageOf(String verifiedId) {
        LocalDate birth = verifiedId == null ? null : issued.get(verifiedId);
        return birth == null ? -1 : Period.between(birth, LocalDate.now(ZoneId.of("GMT+8"))).getYears();
    }

    @Override
    public String path() {
        return "/policy/";
    }

    @Override
    public List<String> settings() {
        return Arrays.asList("ewpolicy.realname.url", "ewpolicy.ping.url");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        try {
            JSONObject request = new JSONObject(readBody(exchange));
            lastRequest = request;
            String name = request.optString("name");
            String id = request.optString("id_card").toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                respondJson(exchange, 400, new JSONObject().put("error", "姓名格式不正确").toString());
                return;
            }
            if (!validId(id)) {
                respondJson(exchange, 400, new JSONObject().put("error", "身份证号码无效").toString());
                return;
            }
            String verifiedId = sha256(name + id).substring(0, 32);
            issued.put(verifiedId, LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE));
            JSONObject answer = new JSONObject()
                    .put("auth_state", 4)
                    .put("verified_id", verifiedId)
                    .put("birthday", id.substring(6, 14))
                    .put("sex", (id.charAt(16) - '0') % 2 == 1 ? "male" : "female");
            respondJson(exchange, 200, answer.toString());
        } catch (JSONException e) {
            respondJson(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** GB 11643: 17 digits, a birth date not in the future, ISO 7064 MOD 11-2 check character. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) return false;
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
