/*
 * Starts the app with two remote-config values already stored and checks what the game gets back
 * when it asks for keys with message 1057. ServerValues runs before each test inside the test
 * sandbox and puts the values first, so they are there when the app reads its remote config at
 * start. The test launches the app through Screens, waits for the background config fetch and the
 * A/B data, then calls ask for each key. ask enters the engine's message entry by reflection and
 * reads the app's reply from the messages sent to the game.
 */
package com.ixtafen.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import dev.AppRunner;
import dev.AppStart;
import dev.Screens;
import loopback.RemoteConfigHandler;

/**
 * Online parameters set on the (Umeng) remote-config server before the app starts are what the
 * game reads with message 1057; a missing one reads empty; an A/B test among them gives the user
 * one plan's values.
 */
@RunWith(OnlineParametersTest.ServerValues.class)
public class OnlineParametersTest {
    /**
     * A/B test whose first plan has weight 0 and second weight 1, so the test expects the second
     * plan's btn_color "blue" and the user property "color_B".
     */
    static final String AB = "{\"abList\":[{\"name\":\"color\",\"data\":["
            + "{\"weight\":0,\"parameter\":{\"btn_color\":\"red\"}},"
            + "{\"weight\":1,\"parameter\":{\"btn_color\":\"blue\"}}]}]}";

    /** The server's values, set before the app starts. */
    public static class ServerValues extends AppRunner {
        public ServerValues(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The class must be looked up through the sandbox because the app runs on classes the
            // sandbox loads itself; calling the test's own RemoteConfigHandler would fill a
            // different copy the app never reads.
            Method put = sandbox.bootstrappedClass(RemoteConfigHandler.class).getMethod("put", String.class, String.class, String.class);
            put.invoke(null, "umeng", "gift_num", "10");
            put.invoke(null, "umeng", "ABTest", AB);
            // The puts come before super.beforeTest so the values exist before the app's start
            // code runs.
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @Test
    public void gameReadsServerValuesAndItsAbPlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens screens = new Screens(app, new PrintStream(OutputStream.nullOutputStream()));
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screens.runFor(AppStart.START_MS);
        // the remote config is fetched and the A/B history loaded in the background
        for (int i = 0; i < 600 && !(IxtafenABTest.isInit() && ConfigResolver.resolveValue("ABTest", null) != null); i++) {
            Thread.sleep(50);
        }

        assertEquals("{\"context\":\"10\",\"key\":\"gift_num\"}", ask("gift_num"));
        // A key the server never set comes back with an empty context, not an error.
        assertEquals("{\"context\":\"\",\"key\":\"missing\"}", ask("missing"));
        assertEquals("{\"context\":\"blue\",\"key\":\"btn_color\"}", ask("btn_color"));
        assertEquals("color_B", YFDataAgent.userProperties.get("abtest"));
    }

    /** Game message 1057 {key}; the app's answer to the game. */
    private static String ask(String key) throws Exception {
        // Counts the messages already sent so get(before) below picks this call's reply and not an
        // earlier one.
        int before = UnityPlayer.sentToGame().size();
        Method msgCallback = Class.forName("com.ew.unity.android.GameUtils")
                .getDeclaredMethod("msgCallback", int.class, int.class, ByteBuffer.class, byte.class);
        msgCallback.setAccessible(true);
        byte[] json = ("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8);
        msgCallback.invoke(null, 1057, 0, ByteBuffer.wrap(json), (byte) 1);
        // Runs work the handler posted to the main looper; the reply is only recorded once that
        // has run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String answer = UnityPlayer.sentToGame().get(before);
        assertTrue(answer, answer.startsWith("message 1057 1 "));
        // Strips the "message 1057 1 " prefix and leaves only the JSON body for the caller to
        // compare.
        return answer.substring("message 1057 1 ".length());
    }
}
