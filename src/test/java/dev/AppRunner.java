package dev;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import loopback.LoopbackServer;
import loopback.RemoteConfigHandler;
import loopback.ServiceRoute;

/**
 * Robolectric as the app's host, doing what a device does at process start: the manifest's
 * Application is created and attached, then the manifest's content providers are created
 * (InitContentProvider, androidx.startup's provider where the manifest has one), then
 * Application.onCreate runs. Plain Robolectric leaves the providers out. The loopback server (the
 * servers the app calls) starts first, so the app's settings point at it from the first line on.
 */
public class AppRunner extends RobolectricTestRunner {
    /** A run's device configuration (-Ddev.qualifiers, e.g. zh-rCN: the locale); a test's @Config comes over it. */
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector().bind(GlobalConfigProvider.class,
                () -> new Config.Builder().setQualifiers(System.getProperty("dev.qualifiers", "")).build()).build());
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(LoopbackServer.class).getMethod("start").invoke(null);
        seedRemoteConfig(sandbox.bootstrappedClass(RemoteConfigHandler.class));
        seedService(sandbox.bootstrappedClass(ServiceRoute.class));
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * The remote parameters of a run (-Ddev.remote=<JSON file>, {"platform": {"key": value}}) go to
     * the loopback server before the app starts and fetches them; a value that is no string is
     * served as its JSON text.
     */
    private static void seedRemoteConfig(Class<?> handler) throws Exception {
        String file = System.getProperty("dev.remote", "");
        if (file.isEmpty()) {
            return;
        }
        JsonObject platforms = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"), JsonObject.class);
        for (Map.Entry<String, JsonElement> platform : platforms.entrySet()) {
            for (Map.Entry<String, JsonElement> e : platform.getValue().getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                String value = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : v.toString();
                handler.getMethod("put", String.class, String.class, String.class).invoke(null, platform.getKey(), e.getKey(), value);
            }
        }
    }

    /**
     * The service server of a run (-Ddev.service=<JSON file>, {"rules": {"<app id>": {rules}},
     * "files": {"<name>": "<path of a local file>" or JSON}}): each app's rules and each file go to
     * the loopback server; "${files}" in the rules and JSON files stands for the server's file URL.
     */
    private static void seedService(Class<?> route) throws Exception {
        String file = System.getProperty("dev.service", "");
        if (file.isEmpty()) {
            return;
        }
        JsonObject service = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"), JsonObject.class);
        String files = (String) route.getMethod("fileUrl", String.class).invoke(null, "");
        if (service.has("files")) {
            for (Map.Entry<String, JsonElement> e : service.getAsJsonObject("files").entrySet()) {
                JsonElement v = e.getValue();
                byte[] content = v.isJsonPrimitive() ? Files.readAllBytes(Paths.get(v.getAsString()))
                        : v.toString().replace("${files}", files).getBytes("UTF-8");
                route.getMethod("putFile", String.class, byte[].class).invoke(null, e.getKey(), content);
            }
        }
        if (service.has("rules")) {
            for (Map.Entry<String, JsonElement> e : service.getAsJsonObject("rules").entrySet()) {
                String rules = e.getValue().toString().replace("${files}", files);
                route.getMethod("putRules", String.class, String.class).invoke(null, e.getKey(), rules);
            }
        }
    }
}
