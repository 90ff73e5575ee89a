package dev;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test (no surefire name pattern): the program's start, run by RunApp. The Application and
 * the providers come from the manifest (AppRunner); then the launcher intent starts the launcher,
 * the main looper runs through the splash, each started activity is followed and every screen is
 * printed; then the command line's game messages go to the app through the game's side (GameSide).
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
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        screens.start(launcher);
        screens.runFor(START_MS);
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
                screens.runFor(AFTER_MESSAGE_MS);
                continue;
            }
            int arg = parts.length > 1 && !parts[1].trim().isEmpty() ? Integer.parseInt(parts[1].trim()) : 0;
            String payload = parts.length > 2 ? parts[2] : "";
            System.out.println("=== game -> app: " + id + "," + arg + "," + payload);
            GameSide.send(screens.current(), id, arg, payload);
            screens.runFor(AFTER_MESSAGE_MS);
        }
        if (!System.getProperty("dev.gameMessages", "").trim().isEmpty() && screens.current() != null) {
            screens.runFor(AFTER_LAST_MS);
            screens.printScreen(screens.current());
        }
    }
}
