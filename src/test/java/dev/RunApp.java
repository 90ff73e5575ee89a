package dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric outside surefire (README: mvn -q test-compile exec:exec@run-app,
 * with -Dgame="id,arg,payload;id,arg,payload" for game messages). Runs AppStart through JUnitCore.
 */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StringBuilder messages = new StringBuilder();
        for (String arg : args) {
            messages.append(arg).append(';');
        }
        // AppStart runs in Robolectric's class loader: the messages travel as a system property.
        System.setProperty("dev.gameMessages", messages.toString());
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
