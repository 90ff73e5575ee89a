// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer in unity-classes.jar,
// not served by any registry). No game runs: the view is a plain frame with a label that takes the engine's
// calls, loads the game's native plugin as the engine does (here the stand-in built from
// stubs/native/ewplugin.c), and records what the app sends to the game, for the start runner and
// the tests to read.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    static {
        URL lib = UnityPlayer.class.getResource("/native/libewplugin.so");
        if (lib == null)
            throw new UnsatisfiedLinkError("native/libewplugin.so is not on the class path (built by mvn compile)");
        // A copy per class loader: a JVM loads one library file into one class loader only, and each
        // Robolectric sandbox (tests with their own @Config) has its own.
        try {
            File copy = File.createTempFile("ewplugin", ".so");
            copy.deleteOnExit();
            Files.copy(new File(lib.getPath()).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        } catch (IOException e) {
            throw new UnsatisfiedLinkError("native/libewplugin.so: " + e);
        }
    }

    private static final List<String> sentToGame = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents events;
    private boolean running;
    private boolean quit;

    public UnityPlayer(Context context) {
        this(context, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        setBackgroundColor(Color.rgb(24, 64, 120));
        TextView label = new TextView(context);
        label.setText("Unity game (stand-in)");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Everything the app sent to the game so far, oldest first: "message id arg text",
     * "callback funcId pCallback bytes" and "session id tag extra".
     */
    public static synchronized List<String> sentToGame() {
        return new ArrayList<>(sentToGame);
    }

    private static synchronized void record(String line) {
        sentToGame.add(line);
    }

    // Called by the native plugin.
    static void gameMessage(int id, int arg, String msg) {
        record("message " + id + " " + arg + " " + msg);
    }

    static void gameCallback(int funcId, long pCallback, byte[] data) {
        StringBuilder hex = new StringBuilder();
        if (data == null)
            hex.append("null");
        else
            for (byte b : data)
                hex.append(String.format("%02x", b));
        record("callback " + funcId + " " + pCallback + " " + hex);
    }

    static void gameSession(long sessionId, long tag, String extra) {
        record("session " + sessionId + " " + tag + " " + extra);
    }

    /**
     * The game takes the input while it runs.
     */
    public boolean injectEvent(InputEvent event) {
        return running;
    }

    public void configurationChanged(Configuration config) {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = !quit;
    }

    public void quit() {
        running = false;
        quit = true;
        if (events != null)
            events.onUnityPlayerQuitted();
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
