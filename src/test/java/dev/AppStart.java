package dev;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import loopback.LoginApiRoute;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (no surefire name pattern): the program's start, run by RunApp. The Application and
 * the providers come from the manifest (AppRunner); then the launcher intent starts the launcher,
 * the main looper runs through the splash, each started activity is followed and every screen is
 * printed; then the command line's items run in order: game messages go to the app through the
 * game's side (GameSide), links open, and host commands (see host) play the user and the system.
 */
@RunWith(AppRunner.class)
public class AppStart {
    /** Long enough for the launcher's 2 s splash and MainActivity's 10 s splash fallback. */
    public static final long START_MS = 12_000;
    public static final long AFTER_MESSAGE_MS = 1_000;
    /** Replies the app sends later (1022 waits 3 s) still show before the last screen. */
    public static final long AFTER_LAST_MS = 3_000;

    @Test
    public void start() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        Screens screens = new Screens(app, System.out);
        screens.printApplication();
        // a device's Android id (the app's unique id): random per device, none under Robolectric
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        screens.start(launcher);
        screens.runFor(START_MS);
        screens.printTopics();
        for (String message : System.getProperty("dev.gameMessages", "").split(";")) {
            if (message.trim().isEmpty()) {
                continue;
            }
            String[] parts = message.split(",", 3);
            String id = parts[0].trim();
            if (id.startsWith("link:")) {
                // a link the player opens (a VIEW intent), e.g. link:findout://gift?code=SPRING
                System.out.println("=== open link " + message.trim().substring(5));
                screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse(message.trim().substring(5))));
                // the wall clock too: the app reads a gift link's code on a background thread
                screens.runFor(AFTER_MESSAGE_MS, true);
                continue;
            }
            if (host(screens, message.trim())) {
                continue;
            }
            int arg = parts.length > 1 && !parts[1].trim().isEmpty() ? Integer.parseInt(parts[1].trim()) : 0;
            String payload = parts.length > 2 ? parts[2] : "";
            System.out.println("=== game -> app: " + id + "," + arg + "," + payload);
            GameSide.send(screens.current(), id, arg, payload);
            if (ShadowProcess.wasKilled(Process.myPid())) {
                return; // the app's process has ended: nothing of it runs or shows any more
            }
            // the wall clock too: the app answers some messages from a background thread (1101, 1200)
            screens.runFor(AFTER_MESSAGE_MS, true);
        }
        if (!System.getProperty("dev.gameMessages", "").trim().isEmpty() && screens.current() != null) {
            screens.runFor(AFTER_LAST_MS, true);
            screens.printScreen(screens.current());
        }
    }

    /**
     * What the user or the system does: push:k=v|k=v (a push data message), background, foreground,
     * click:<view id name or shown text>, type:<id name, text or hint>=<value>, back, pick:<file> (the
     * content picker's answer), launch (the player leaves and starts the app again), grant:<permission>,
     * rate:<rating bar id name>=<stars>, wait:<ms> (the main looper and the wall clock run that long),
     * screen (print the top screen and dialog now), adfail:<message> (TopOn loads fail; adfail: alone
     * ends that). False when the item is no host command.
     */
    private static boolean host(Screens screens, String command) {
        String name = command.contains(":") ? command.substring(0, command.indexOf(':')) : command;
        String arg = command.contains(":") ? command.substring(command.indexOf(':') + 1) : "";
        switch (name) {
            case "push":
                Map<String, String> data = new LinkedHashMap<>();
                for (String pair : arg.split("\\|")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        data.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                screens.push(data);
                break;
            case "background":
                screens.background();
                break;
            case "foreground":
                screens.foreground();
                break;
            case "click":
                screens.click(arg);
                break;
            case "grant": // the user allows a permission (the system's dialog or settings)
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(arg);
                break;
            case "type":
                String value = arg.substring(arg.indexOf('=') + 1);
                // sms:PHONE is the code the (loopback) login server texted to that phone
                screens.type(arg.substring(0, arg.indexOf('=')), value.startsWith("sms:") ? LoginApiRoute.sentCode(value.substring(4)) : value);
                break;
            case "back":
                screens.back();
                break;
            case "pick":
                screens.pick(arg);
                break;
            case "rate":
                screens.rate(arg.substring(0, arg.indexOf('=')), Float.parseFloat(arg.substring(arg.indexOf('=') + 1)));
                break;
            case "screen":
                screens.printTop();
                return true;
            case "adfail":
                // the ad network stops filling: every TopOn load fails with this message (none: loads work again)
                com.anythink.core.api.ATSDK.failLoadsWith = arg.isEmpty() ? null : arg;
                return true;
            case "launch":
                // the player leaves every screen and taps the app's icon again; the process and its
                // stored preferences stay, as a cached process does
                for (Activity top = screens.current(); top != null; top = screens.current()) {
                    top.finish();
                }
                screens.runFor(250);
                Application app = RuntimeEnvironment.getApplication();
                screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                break;
            case "wait":
                screens.runFor(Long.parseLong(arg), true);
                return true;
            default:
                return false;
        }
        screens.runFor(AFTER_MESSAGE_MS);
        return true;
    }
}
