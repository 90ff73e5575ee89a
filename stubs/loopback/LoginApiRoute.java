// Loopback server part (stand-in for the maker's login API, app/api/LoginApi): app tokens for the
// apps it serves (the app's own id and secret, from its config), SMS codes it makes and "sends"
// (sentCode() reads the last one), users with their phone and platform bindings, user tokens and
// their refresh. Errors carry the names the client maps
// (InvalidAuthCodeError, ConflictError, UnauthorizedError). Third-party grants (one-key, WeChat,
// QQ, Apple) can't be checked here and are refused.
package loopback;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoginApiRoute extends LoopbackServer.Route {
    public static final String PATH = "/login-api/";
    private static final long EXPIRES_IN = 7200;
    private static final SecureRandom random = new SecureRandom();
    /** The app's config: the string resources sdkX_ixtafen_app_id and sdkX_ixtafen_app_secret among them. */
    private static final String APP_CONFIG = "src/main/res/values/ads_config.xml";

    /** appId -> secret of the apps this server serves. */
    private static final Map<String, String> secrets = new HashMap<>();
    private static final Map<String, String> appTokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Account> userTokens = new HashMap<>();

    private static final class Account {
        final String uid;
        final String appId;
        final String createdAt = Instant.now().toString();
        String updatedAt;
        String phone;
        final JSONObject state = new JSONObject();

        Account(String uid, String appId, String phone) {
            this.uid = uid;
            this.appId = appId;
            this.phone = phone;
            try {
                state.put("weixin", false).put("qq", false).put("ios", false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Serves the app: its login app id and secret, read from its config file (the server starts
     * before the app, so it reads the resource file rather than the app's resources).
     */
    public LoginApiRoute() throws IOException {
        String config = new String(Files.readAllBytes(Paths.get(APP_CONFIG)), StandardCharsets.UTF_8);
        synchronized (LoginApiRoute.class) {
            secrets.put(configString(config, "sdkX_ixtafen_app_id"), configString(config, "sdkX_ixtafen_app_secret"));
        }
    }

    private static String configString(String config, String name) throws IOException {
        Matcher string = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(config);
        if (!string.find()) {
            throw new IOException(APP_CONFIG + " has no string " + name);
        }
        return string.group(1);
    }

    @Override
    public String path() {
        return PATH;
    }

    @Override
    public List<String> settings() {
        return Collections.singletonList("app.api.url");
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public static synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** Marks a platform ("weixin", "qq", "ios") bound to the account of this phone, making the account if needed. */
    public static synchronized void bind(String phone, String platform) throws JSONException {
        Account account = findByPhone(phone);
        if (account == null) {
            account = newAccount("", phone);
        }
        account.state.put(platform, true);
    }

    /** Whether this is a user token the login API issued (the pay API checks its Bearer token). */
    public static synchronized boolean isUserToken(String token) {
        return userTokens.containsKey(token);
    }

    /** Forgets every token, code and account, as a server restart with no store would. */
    public static synchronized void reset() {
        appTokens.clear();
        codes.clear();
        accounts.clear();
        userTokens.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        String method = exchange.getRequestMethod();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        try {
            JSONObject body = new JSONObject(readBody(exchange));
            synchronized (LoginApiRoute.class) {
                if (method.equals("POST") && endpoint.equals("auth")) {
                    appToken(exchange, body);
                } else if (method.equals("POST") && endpoint.equals("user/auth")) {
                    userAuth(exchange, bearer, body);
                } else if (method.equals("POST") && endpoint.equals("user/auth/code")) {
                    sendCode(exchange, bearer, body);
                } else if (method.equals("PATCH") && endpoint.equals("user")) {
                    changePhone(exchange, bearer, body);
                } else if (method.equals("PATCH") && endpoint.equals("user/unbind")) {
                    unbind(exchange, bearer, body);
                } else {
                    error(exchange, 404, "NotFoundError", method + " " + endpoint);
                }
            }
        } catch (JSONException e) {
            error(exchange, 400, "BadRequestError", e.getMessage());
        }
    }

    private static void appToken(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        if (!body.has("app_id") || !body.has("app_secret")) {
            error(exchange, 400, "BadRequestError", "app_id and app_secret are required");
            return;
        }
        String appId = body.getString("app_id");
        if (!body.getString("app_secret").equals(secrets.get(appId))) {
            error(exchange, 401, "UnauthorizedError", "unknown app id or secret");
            return;
        }
        String token = newToken();
        appTokens.put(token, appId);
        JSONObject data = new JSONObject().put("access_token", token).put("expires_in", EXPIRES_IN)
                .put("expired_at", Instant.now().getEpochSecond() + EXPIRES_IN);
        JSONObject result = new JSONObject().put("data", data).put("error", JSONObject.NULL);
        respondJson(exchange, 200, result.toString());
    }

    private static void userAuth(HttpExchange exchange, String bearer, JSONObject body) throws IOException, JSONException {
        String grant = body.optString("grant_type");
        if (grant.equals("refresh_token")) {
            Account account = userTokens.remove(bearer);
            if (account == null) {
                error(exchange, 401, "UnauthorizedError", "unknown user token");
                return;
            }
            respondUser(exchange, account, newUserToken(account));
            return;
        }
        if (bearer == null || !appTokens.containsKey(bearer) && !userTokens.containsKey(bearer)) {
            error(exchange, 401, "UnauthorizedError", "unknown app token");
            return;
        }
        if (!grant.equals("authorization_code")) {
            error(exchange, 400, "UnsupportedGrantError", "this server can't check a " + grant + " grant");
            return;
        }
        String phone = body.optString("client_id");
        if (!useCode(phone, body.optString("auth_code"))) {
            error(exchange, 400, "InvalidAuthCodeError", "wrong verification code");
            return;
        }
        Account account = findByPhone(phone);
        if (account == null) {
            String appId = appTokens.containsKey(bearer) ? appTokens.get(bearer) : userTokens.get(bearer).appId;
            account = newAccount(appId, phone);
        }
        respondUser(exchange, account, newUserToken(account));
    }

    private static void sendCode(HttpExchange exchange, String bearer, JSONObject body) throws IOException {
        if (bearer == null || !appTokens.containsKey(bearer) && !userTokens.containsKey(bearer)) {
            error(exchange, 401, "UnauthorizedError", "unknown token");
            return;
        }
        String phone = body.optString("client_id");
        if (!phone.matches("1\\d{10}")) {
            error(exchange, 400, "InvalidPhoneError", "not a mobile number: " + phone);
            return;
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        respondJson(exchange, 200, "{}");
    }

    private static void changePhone(HttpExchange exchange, String bearer, JSONObject body) throws IOException, JSONException {
        Account account = userTokens.get(bearer);
        if (account == null) {
            error(exchange, 401, "UnauthorizedError", "unknown user token");
            return;
        }
        String phone = body.optString("client_id");
        if (!useCode(phone, body.optString("auth_code"))) {
            error(exchange, 400, "InvalidAuthCodeError", "wrong verification code");
            return;
        }
        Account other = findByPhone(phone);
        if (other != null && other != account) {
            error(exchange, 409, "ConflictError", "phone already bound to another account");
            return;
        }
        account.phone = phone;
        account.updatedAt = Instant.now().toString();
        respondUser(exchange, account, bearer);
    }

    private static void unbind(HttpExchange exchange, String bearer, JSONObject body) throws IOException, JSONException {
        Account account = userTokens.get(bearer);
        if (account == null) {
            error(exchange, 401, "UnauthorizedError", "unknown user token");
            return;
        }
        String platform = body.optString("typ");
        if (!account.state.optBoolean(platform)) {
            error(exchange, 400, "NotBoundError", platform + " is not bound");
            return;
        }
        account.state.put(platform, false);
        account.updatedAt = Instant.now().toString();
        respondUser(exchange, account, bearer);
    }

    private static boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static Account findByPhone(String phone) {
        for (Account account : accounts) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private static Account newAccount(String appId, String phone) {
        Account account = new Account(String.valueOf(10001 + accounts.size()), appId, phone);
        accounts.add(account);
        return account;
    }

    private static String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String newUserToken(Account account) {
        String token = newToken();
        userTokens.put(token, account);
        return token;
    }

    private static void respondUser(HttpExchange exchange, Account account, String token) throws IOException, JSONException {
        JSONObject user = new JSONObject().put("uid", account.uid).put("appid", account.appId)
                .put("client_id", account.phone).put("email", JSONObject.NULL).put("state", new JSONObject(account.state.toString()))
                .put("created_at", account.createdAt).put("updated_at", account.updatedAt == null ? JSONObject.NULL : account.updatedAt);
        JSONObject data = new JSONObject().put("access_token", token).put("expires_in", EXPIRES_IN)
                .put("expired_at", Instant.now().getEpochSecond() + EXPIRES_IN).put("user", user);
        respondJson(exchange, 200, new JSONObject().put("data", data).put("error", JSONObject.NULL).toString());
    }

    private static void error(HttpExchange exchange, int status, String name, String message) throws IOException {
        try {
            JSONObject error = new JSONObject().put("name", name).put("message", message);
            respondJson(exchange, status, new JSONObject().put("data", JSONObject.NULL).put("error", error).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
