// Loopback server part (stand-in for the remote-config services of Umeng, Firebase, Huawei
// AGConnect and Yifan): holds each platform's online parameters and answers
// GET /remote-config/<platform> with them as a JSON object. fetch() is the client side the SDK
// stand-ins use.
package loopback;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteConfigHandler extends LoopbackServer.Route {
    public static final String PATH = "/remote-config/";

    @Override
    public String path() {
        return PATH;
    }

    @Override
    public List<String> settings() {
        return Collections.singletonList("remote.config.url");
    }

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
        Map<String, String> table = values.getOrDefault(platform, Collections.emptyMap());
        respondJson(exchange, 200, new JSONObject(new HashMap<>(table)).toString());
    }

    /**
     * Fetches a platform's online parameters from the loopback server; empty when the server
     * can't be reached.
     */
    public static Map<String, String> fetch(String platform) {
        String base = System.getProperty("remote.config.url");
        if (base == null) {
            return Collections.emptyMap();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + platform).openConnection();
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
