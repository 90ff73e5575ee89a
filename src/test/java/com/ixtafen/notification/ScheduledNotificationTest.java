/*
 * Schedules a local notification through agent call 1079 and checks the WorkManager job behind it.
 * The argument packs the event id, a valid flag, the delay in seconds, the text and sub infos. A
 * valid job fires while the game is in the background. Sending the same id with z:0 cancels the
 * pending job.
 */
package com.ixtafen.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixtafen.service.LaunchedGame;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import dev.AppRunner;

/** The game schedules a local notification for an event (agent call 1079) and cancels it. */
@RunWith(AppRunner.class)
public class ScheduledNotificationTest {
    @Test
    public void gameSchedulesANotificationShownInTheBackgroundAndCancelsAnother() throws Exception {
        LaunchedGame game = new LaunchedGame();
        shadowOf(game.app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        NotificationManager manager = (NotificationManager) game.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // event id, valid, seconds to wait, text, sub infos
        game.send("call:1079", 0, "native:s:daily_gift|z:1|l:2|s:Your daily gift is waiting|i:0");
        // The call enqueues one job tagged with the event id.
        assertEquals(WorkInfo.State.ENQUEUED, work(game, "daily_gift").getState());
        game.screens.background();
        // Runs up to 150 rounds of 100 ms (15 seconds) until the 2-second job posts its
        // notification.
        for (int i = 0; i < 150 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            game.screens.runFor(100, true); // WorkManager's delay runs on the wall clock
        }
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The title is the app's name, not part of the call's text.
        assertEquals("Find Out", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Your daily gift is waiting", shadowOf(shown.get(0)).getContentText());

        game.send("call:1079", 0, "native:s:boss_event|z:1|l:3600|s:The boss is back|i:0");
        assertEquals(WorkInfo.State.ENQUEUED, work(game, "boss_event").getState());
        // Same id with z:0 cancels the pending one-hour job.
        game.send("call:1079", 0, "native:s:boss_event|z:0|l:0|s:|i:0");
        assertEquals(WorkInfo.State.CANCELLED, work(game, "boss_event").getState());
        // The daily job has already run, so it is finished and this cancel does not affect it.
        assertTrue(work(game, "daily_gift").getState().isFinished());
    }

    /**
     * Each tag must match exactly one job.
     */
    private static WorkInfo work(LaunchedGame game, String tag) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(game.app).getWorkInfosByTag(tag).get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }
}
