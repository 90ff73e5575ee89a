// Loopback server part (stand-in for the remote-config services of Umeng, Firebase, Huawei
// AGConnect and Yifan): holds each platform's online parameters, answers
// GET /remote-config/<platform> with them as a JSON object and merges the JSON object of a
// POST /remote-config/<platform> into them. fetch() is the client side the SDK stand-ins use.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteConfigHandler implements HttpHandler {
    public static final String PATH = "/remote-config/";

    private static final Map<String, Map<String, String>> values = new ConcurrentHashMap<>();

    /** Sets (or, with a null value, removes) one online parameter of a platform on the server. */
    public static void put(String platform, String key, String value) {
        Map<String, String> table = values.computeIfAbsent(platform, p -> new ConcurrentHashMap<>());
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }

    public static void clear() {
        values.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String platform = exchange.getRequestURI().getPath().substring(PATH.length());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                Map<String, String> posted = toMap(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (Map.Entry<String, String> e : posted.entrySet()) {
                    put(platform, e.getKey(), e.getValue());
                }
            }
        }
        Map<String, String> table = values.getOrDefault(platform, Collections.emptyMap());
        byte[] body = new JSONObject(new HashMap<>(table)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Fetches a platform's online parameters from the loopback server; empty when the server
     * can't be reached.
     */
    public static Map<String, String> fetch(String platform) {
        String base = System.getProperty("loopback.url");
        if (base == null) {
            return Collections.emptyMap();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + PATH + platform).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return toMap(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception ignored) {
            // not a JSON object: no values
        }
        return map;
    }
}
