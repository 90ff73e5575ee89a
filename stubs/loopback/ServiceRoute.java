// Stand-in for the service server of the update popup and ad card: the rules of the remote
// parameters per app id (GET /service/rules?app_id=...) and the files they link to
// (GET /service/files/<name>), as the run or test put them. Setting: service.config.url.
package loopback;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceRoute extends LoopbackServer.Route {
    private static final Map<String, String> rules = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The rules JSON ({variables, filters, parameters}) the server answers for this app id. */
    public static void putRules(String appId, String rulesJson) {
        rules.put(appId, rulesJson);
    }

    /** A file served at fileUrl(name). */
    public static void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    public static String fileUrl(String name) {
        return LoopbackServer.baseUrl() + "/service/files/" + name;
    }

    @Override
    public String path() {
        return "/service/";
    }

    @Override
    public List<String> settings() {
        return Collections.singletonList("service.config.url");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String rest = uri.getPath().substring(path().length());
        if (rest.equals("rules")) {
            String appId = query(uri, "app_id");
            String json = appId == null ? null : rules.get(appId);
            if (json == null) {
                respondJson(exchange, 404, "{\"error\":\"no rules for app " + appId + "\"}");
            } else {
                respondJson(exchange, 200, json);
            }
        } else if (rest.startsWith("files/") && files.containsKey(rest.substring(6))) {
            System.out.println("=== service server: sent " + rest + " (" + files.get(rest.substring(6)).length + " bytes)");
            respond(exchange, 200, "application/octet-stream", files.get(rest.substring(6)));
        } else {
            respondJson(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static String query(URI uri, String name) {
        String q = uri.getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
