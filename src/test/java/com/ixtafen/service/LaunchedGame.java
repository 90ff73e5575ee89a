package com.ixtafen.service;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import dev.AppStart;
import dev.GameSide;
import dev.Screens;

/**
 * The app started as a device starts it (the test runs under dev.AppRunner): the launcher through
 * its splash to the game screen, then, on request, the player through the launch flow (policy
 * accepted, an adult's real name), and game messages through the engine's entry. The start
 * runner's host (dev.Screens) plays the system: activities, push, downloads, background.
 */
public final class LaunchedGame {
    public final Application app = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public final Screens screens = new Screens(app, new PrintStream(printed, true));

    public LaunchedGame() {
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        run(AppStart.START_MS);
    }

    /** Agrees to the policy and passes the real-name check with an adult's ID. */
    public LaunchedGame passLaunchFlow() {
        click("h"); // the agreement checkbox
        click("f"); // 同意
        ((EditText) view("policy_real_name_name")).setText("张三");
        ((EditText) view("policy_real_name_id")).setText("110101199003070011");
        click("policy_real_name_submit");
        return this;
    }

    /** The main looper runs that long, the wall clock a fifth of it (the loopback server, downloads). */
    public void run(long ms) {
        for (long left = ms; left > 0; left -= 100) {
            screens.runFor(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A game message (or agent call, as dev.GameSide reads it) to the app, then a second of the
     * app's time; what a call returns to the game is printed too.
     */
    public void send(String target, int arg, String payload) throws ReflectiveOperationException {
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            GameSide.send(screens.current(), target, arg, payload);
        } finally {
            System.setOut(out);
        }
        run(1000);
    }

    /** What the start runner has printed so far (screens, dialogs, intents, downloads, notifications, messages to the game). */
    public String printed() {
        return printed.toString();
    }

    public Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view of that id in the dialog on top, else on the current screen (null when none has it). */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = topDialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : screens.current().findViewById(id);
    }

    public void click(String idName) {
        screens.click(idName);
        run(1500);
    }
}
