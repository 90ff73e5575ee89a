// Stand-in for the servers the app talks to (login and pay API, feedback, update rules, remote
// parameters and files, ...): one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) on a
// free port. Each area writes its own Route class in this folder and adds it to ROUTES below; the
// start runner and the tests that need the servers call start(). start() points each route's
// settings (system properties read where the app builds its URLs) at baseUrl() + path().
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoopbackServer {
    /** The one list of routes: each area adds its Route class here, one line each. */
    public static final List<Class<? extends Route>> ROUTES = new ArrayList<>();

    static {
        // ROUTES.add(SomeAreaRoute.class);  <- one line per area, in this block
        ROUTES.add(RemoteConfigHandler.class);
        ROUTES.add(FeedbackRoute.class);
        ROUTES.add(LoginApiRoute.class);
        ROUTES.add(PolicyRoute.class);
        ROUTES.add(ServiceRoute.class);
        ROUTES.add(PayApiRoute.class);
        ROUTES.add(PayApiRoute.OnAppApi.class);
    }

    private static HttpServer server;

    private LoopbackServer() {
    }

    /** Starts the server once (later calls return the running one's base URL). */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl();
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        for (Class<? extends Route> type : ROUTES) {
            Route route;
            try {
                route = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route " + type.getName() + " needs a public no-arg constructor", e);
            }
            s.createContext(route.path(), route);
            for (String setting : route.settings()) {
                System.setProperty(setting, base + route.path());
            }
        }
        s.start();
        server = s;
        return base;
    }

    public static synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("loopback server not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** One endpoint family of a server the app calls. */
    public abstract static class Route implements HttpHandler {
        /** Context path, e.g. "/login". */
        public abstract String path();

        /** System properties the app reads for this server's base URL; set to baseUrl() + path(). */
        public List<String> settings() {
            return Collections.emptyList();
        }

        public static String readBody(HttpExchange exchange) throws IOException {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        }

        public static void respond(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        public static void respondJson(HttpExchange exchange, int code, String json) throws IOException {
            respond(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
