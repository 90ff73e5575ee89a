/*
 * Checks the push topics a first launch subscribes to and how data messages turn into
 * notifications. LaunchedGame starts the game; Screens moves it to the background or foreground
 * and delivers pushes. The Firebase stub records subscribed topics, and YFDataAgent records
 * events, which plays counts. Both tests grant the notification permission before any push
 * arrives.
 */
package com.ixtafen.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtafen.service.LaunchedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import dev.AppRunner;

/** Push: the topics of the first launch, and data messages shown as notifications. */
@RunWith(AppRunner.class)
@Config(qualifiers = "zh-rCN")
public class PushMessageTest {
    @Test
    public void firstLaunchSubscribesTopicsAndADataMessageWithTitleAndBodyIsShown() throws Exception {
        LaunchedGame game = new LaunchedGame();
        // Offset in whole hours plus 12; in GMT+8 that is 8 + 12 = 20, so the topic is
        // "timezone_20".
        int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000 + 12;
        HashSet<String> topics = new HashSet<>(Arrays.asList("all_users", "install_version_2.0.0", "current_version_2.0.0",
                "region_CN", "lang_zh", String.format(Locale.ROOT, "timezone_%02d", zone)));
        assertEquals(topics, FirebaseMessaging.getInstance().subscribedTopics());
        // The app's own record of topics must match what it sent to Firebase.
        assertEquals(topics, Notifications.getSubscribedTopics());

        shadowOf(game.app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        game.screens.background();
        game.screens.push(message("每日礼包", "回来领取你的奖励"));
        game.screens.push(message("只有标题", null));
        game.screens.foreground();
        game.screens.push(message("在前台", "不显示"));
        List<Notification> shown = shadowOf((NotificationManager) game.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first push shows: the one with no body is dropped, and so is the one that
        // arrives in the foreground.
        assertEquals(1, shown.size());
        assertEquals("每日礼包", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("回来领取你的奖励", shadowOf(shown.get(0)).getContentText());
    }

    @Test
    public void eachOpenedPushNotificationCountsAPlay() throws Exception {
        LaunchedGame game = new LaunchedGame();
        shadowOf(game.app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        game.screens.background();
        game.screens.push(message("每日礼包", "回来领取你的奖励"));
        game.screens.push(message("新关卡", "来找找看"));
        int before = plays();
        for (Notification n : shadowOf((NotificationManager) game.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Starts the intent each notification carries, as a tap would; with two notifications,
            // two plays are expected.
            game.screens.start(shadowOf(n.contentIntent).getSavedIntent()); // the user taps it
        }
        assertEquals(2, plays() - before);
    }

    /**
     * Counts the recorded events whose flags value is "play".
     */
    private static int plays() {
        int plays = 0;
        for (Map.Entry<String, Map<String, Object>> e : YFDataAgent.events) {
            if ("play".equals(e.getValue().get("flags"))) plays++;
        }
        return plays;
    }

    /**
     * The body key is left out, not stored empty, when body is null; each message uses the same
     * id.
     */
    private static Map<String, String> message(String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        if (body != null) data.put("body", body);
        data.put("id", "push1");
        return data;
    }
}
