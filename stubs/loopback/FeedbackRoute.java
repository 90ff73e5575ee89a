// Loopback server part (stand-in for the feedback service of the SDK's maker, cdn.vendor.example
// and api.vendor.example): serves each app's reason list, trades an app's id and secret for an
// access token, and accepts multipart feedback from a token's holder, checking the required fields
// and keeping what it received.
//   GET  /feedback/apps/<appId>/feedback.json   the reason list given with putApp (404 if none)
//   POST /feedback/v2/auth      {"app_id","app_secret"} -> {"data":{"access_token"}} or {"error"}
//   POST /feedback/v2/feedback  Bearer token, multipart form -> {"data":{"id"}} or {"error"}
package loopback;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedbackRoute extends LoopbackServer.Route {
    public static final List<String> REQUIRED = Arrays.asList(
            "app_id", "app_version", "feedback_type_id", "device", "country", "details");

    /** appId -> secret, appId -> reason list (JSON array text), token -> appId. */
    public static final Map<String, String> secrets = new ConcurrentHashMap<>();
    public static final Map<String, String> reasons = new ConcurrentHashMap<>();
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Every accepted feedback, in arrival order. */
    public static final List<Submission> received = new CopyOnWriteArrayList<>();

    /** One accepted feedback: its text fields and its file parts. */
    public static final class Submission {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** Registers an app: its secret and the reason list its dialog gets. */
    public static void putApp(String appId, String secret, String reasonsJson) {
        secrets.put(appId, secret);
        reasons.put(appId, reasonsJson);
    }

    public static void clear() {
        secrets.clear();
        reasons.clear();
        tokens.clear();
        received.clear();
    }

    /**
     * A run's apps come from -Dfeedback=<JSON file {"appId": {"secret": "...", "reasons": [...]}}>
     * (system property dev.feedback).
     */
    public FeedbackRoute() throws IOException, JSONException {
        String file = System.getProperty("dev.feedback", "");
        if (!file.isEmpty()) {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> ids = apps.keys(); ids.hasNext(); ) {
                String appId = ids.next();
                JSONObject app = apps.getJSONObject(appId);
                putApp(appId, app.getString("secret"), app.getJSONArray("reasons").toString());
            }
        }
    }

    @Override
    public String path() {
        return "/feedback";
    }

    @Override
    public List<String> settings() {
        return Arrays.asList("feedback.cdn.url", "feedback.api.url");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(path().length());
        Matcher list = Pattern.compile("/apps/([^/]+)/feedback\\.json").matcher(path);
        if ("GET".equals(exchange.getRequestMethod()) && list.matches()) {
            String json = reasons.get(list.group(1));
            if (json == null) {
                error(exchange, 404, "unknown app");
            } else {
                respondJson(exchange, 200, json);
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/v2/auth")) {
            auth(exchange);
        } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/v2/feedback")) {
            feedback(exchange);
        } else {
            error(exchange, 404, "no such endpoint");
        }
    }

    private void auth(HttpExchange exchange) throws IOException {
        String appId;
        String secret;
        try {
            JSONObject body = new JSONObject(readBody(exchange));
            appId = body.getString("app_id");
            secret = body.getString("app_secret");
        } catch (JSONException e) {
            error(exchange, 400, "bad auth request");
            return;
        }
        if (!secret.equals(secrets.get(appId))) {
            error(exchange, 401, "invalid app id or secret");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, appId);
        respondJson(exchange, 200, "{\"data\":{\"access_token\":\"" + token + "\"}}");
    }

    private void feedback(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String appId = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (appId == null) {
            exchange.getRequestBody().readAllBytes();
            error(exchange, 401, "invalid access token");
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !boundary.find()) {
            exchange.getRequestBody().readAllBytes();
            error(exchange, 400, "multipart/form-data expected");
            return;
        }
        Submission submission = parse(exchange.getRequestBody().readAllBytes(), boundary.group(1));
        for (String field : REQUIRED) {
            if (!submission.fields.containsKey(field)) {
                error(exchange, 400, "missing field " + field);
                return;
            }
        }
        if (!appId.equals(submission.fields.get("app_id"))) {
            error(exchange, 403, "app_id does not match the token");
            return;
        }
        received.add(submission);
        respondJson(exchange, 200, "{\"data\":{\"id\":" + received.size() + "}}");
    }

    /** Splits a multipart/form-data body into text fields and files (bytes kept as sent). */
    private static Submission parse(byte[] body, String boundary) {
        Submission submission = new Submission();
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename.find()) {
                submission.files.put(filename.group(1), bytes);
            } else {
                submission.fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return submission;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        respondJson(exchange, status,
                "{\"error\":{\"status\":" + status + ",\"message\":" + JSONObject.quote(message) + "}}");
    }
}
