package dev;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import loopback.LoopbackServer;

/**
 * Robolectric as the app's host, doing what a device does at process start: the manifest's
 * Application is created and attached, then the manifest's content providers are created
 * (InitContentProvider, androidx.startup's provider where the manifest has one), then
 * Application.onCreate runs. Plain Robolectric leaves the providers out. The loopback server (the
 * servers the app calls) starts first, so the app's settings point at it from the first line on.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(LoopbackServer.class).getMethod("start").invoke(null);
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
