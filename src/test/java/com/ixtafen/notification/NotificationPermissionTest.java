/*
 * Checks both ways the game deals with notification permission on a launched game: the call-return
 * 1083 reads the state, and message 1084 asks for it, by opening the app's notification settings
 * first and the system dialog once a rationale should be shown.
 */
package com.ixtafen.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixtafen.service.LaunchedGame;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** The game asks whether notifications may show (call-return 1083) and asks for them (message 1084). */
@RunWith(AppRunner.class)
public class NotificationPermissionTest {
    @Test
    public void gameReadsTheStateAndAsksForThePermission() throws Exception {
        LaunchedGame game = new LaunchedGame();
        game.send("return:1083", 0, "");
        assertTrue(game.printed(), game.printed().contains("=== app -> game: return 1083 00 (false)"));

        game.send("1084", 0, ""); // first ask: the app's notification settings
        assertTrue(game.printed(), game.printed().contains("act=android.settings.APP_NOTIFICATION_SETTINGS"));
        // Marks the permission as refused once, which makes the next 1084 take the system dialog
        // path.
        shadowOf(game.app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS", true);
        game.send("1084", 0, ""); // once refused: the system's permission dialog
        assertTrue(game.printed().contains("act=android.content.pm.action.REQUEST_PERMISSIONS"));

        // After the grant, the same 1083 call answers 01 (true) instead of 00.
        shadowOf(game.app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        game.send("return:1083", 0, "");
        assertTrue(game.printed(), game.printed().contains("=== app -> game: return 1083 01 (true)"));
    }
}
