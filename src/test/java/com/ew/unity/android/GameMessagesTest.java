/*
 * Exercises the game's numbered messages and agent calls against a MainActivity whose remote
 * parameters come from the loopback server. The class setup stores values under the umeng
 * platform. Each test calls start(), which waits for hint_price to arrive, then feeds messages
 * with send(). It compares only the lines UnityPlayer.sentToGame() recorded after an index taken
 * before sending. After each test, leave() unregisters the activity's receivers from MessageFlow.
 */
package com.ew.unity.android;

import static com.ew.unity.android.GameScreenTest.awaitSent;
import static com.ew.unity.android.GameScreenTest.run;
import static com.ew.unity.android.GameScreenTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ew.unity.android.data.BooleanNativeData;
import com.ew.unity.android.data.StringNativeData;
import com.ixtafen.lib.config.IxtafenConfig;
import com.ixtafen.tj.findsister.AppLinkActivity;
import com.ixtafen.tj.findsister.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import dev.AppRunner;
import loopback.RemoteConfigHandler;

/** The game's messages and agent calls that SysReceiver and UnityAgentProxy answer, with remote parameters from the loopback server. */
@RunWith(AppRunner.class)
public class GameMessagesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own MainActivity
     * controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @BeforeClass
    public static void remoteParameters() {
        // Two cdk codes; the test expects WELCOME to redeem once with two reward entries.
        RemoteConfigHandler.put("umeng", "cdkConfig", "[{\"code\":\"WELCOME2\",\"rewards\":{\"coin\":100}},{\"code\":\"WELCOME\",\"rewards\":{\"coin\":50,\"hint\":2}}]");
        // SPRING ends far ahead and OLDGIFT has already ended, so only SPRING's link may produce a
        // 1200 reply.
        RemoteConfigHandler.put("umeng", "giftConfig", "[{\"code\":\"SPRING\",\"rewards\":{\"coin\":\"20\"},\"endDate\":\"2099-12-31 23:59:59\"},"
                + "{\"code\":\"OLDGIFT\",\"rewards\":{\"coin\":\"5\"},\"endDate\":\"2020-01-01 00:00:00\"}]");
        RemoteConfigHandler.put("umeng", "InsAB", "{\"insStep\":3}");
        RemoteConfigHandler.put("umeng", "hint_price", "30");
    }

    @AfterClass
    public static void noRemoteParameters() {
        // Removes the stored values so later test classes start without these parameters.
        RemoteConfigHandler.clear();
    }

    @After
    public void leave() {
        GameScreenTest.leave(controller.get());
    }

    private MainActivity start() throws InterruptedException {
        MainActivity activity = controller.setup().get();
        // Up to 300 passes, each sleeping 10 ms of real time and then running 10 ms of looper
        // time, about 3 s in all. The remote fetch completes off the main thread, so plain looper
        // idling would not see it.
        for (int i = 0; i < 300 && IxtafenConfig.getValue("hint_price", null) == null; i++) {
            Thread.sleep(10);
            run(10);
        }
        assertEquals("30", IxtafenConfig.getValue("hint_price", null));
        return activity;
    }

    @Test
    public void cdkCodesRedeemOnce() throws InterruptedException {
        start();
        // The record of sent lines is shared across tests, so only the lines after this index are
        // compared.
        int from = UnityPlayer.sentToGame().size();
        send(1014, 0, "WELCOME2");
        send(1014, 0, "WELCOME");
        send(1014, 0, "WELCOME");
        send(1014, 0, "NOPE");
        // Replies come in send order: WELCOME2 answers 1 with its coin list and the first WELCOME
        // answers 1 with coin and hint. The repeated WELCOME answers -1 and the unknown NOPE
        // answers 2.
        assertEquals(java.util.List.of("message 1014 1 [{\"id\":\"coin\",\"num\":\"100\"}]",
                "message 1014 1 [{\"id\":\"coin\",\"num\":\"50\"},{\"id\":\"hint\",\"num\":\"2\"}]",
                "message 1014 -1 ", "message 1014 2 "), UnityPlayer.sentToGame().subList(from, from + 4));
    }

    @Test
    public void giftLinksGiveTheirRewardsOnceUntilTheyEnd() throws InterruptedException {
        MainActivity activity = start();
        int from = UnityPlayer.sentToGame().size();
        openLink(activity, "findout://gift?code=SPRING");
        // The reward reply is sent from a background thread, so it is awaited in real time.
        awaitSent("message 1200 0 [{\"id\":\"coin\",\"num\":\"20\"}]", from);
        int again = UnityPlayer.sentToGame().size();
        openLink(activity, "findout://gift?code=SPRING");
        openLink(activity, "findout://gift?code=OLDGIFT");
        // A real-time wait plus looper time gives any late 1200 reply the chance to show up before
        // asserting that neither the repeated SPRING link nor the ended OLDGIFT link produced one.
        Thread.sleep(300);
        run(100);
        assertFalse(UnityPlayer.sentToGame().subList(again, UnityPlayer.sentToGame().size()).stream().anyMatch(s -> s.startsWith("message 1200")));
    }

    /** As the system does: the link activity starts, MainActivity (singleTask) gets its intent and comes back. */
    private void openLink(MainActivity activity, String link) {
        controller.pause();
        Robolectric.buildActivity(AppLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // Robolectric only records the activity the link activity starts, so the test picks that
        // intent up and hands it to newIntent itself.
        Intent toGame = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toGame.getComponent().getClassName());
        controller.newIntent(toGame).resume();
    }

    @Test
    public void remoteParametersAndAppFacts() throws InterruptedException {
        start();
        int from = UnityPlayer.sentToGame().size();
        send(1061, 0, null);
        // Set after 1061 and before 1085, so the device id reply carries this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a01");
        send(1085, 0, null);
        send(1078, 0, null);
        send(1022, 0, null);
        run(3_100);
        // 1064 lines are filtered out, so only the four replies asked for are compared, in send
        // order.
        assertEquals(java.util.List.of("message 1061 1 2.0.0", "message 1085 0 5f2c9a01",
                "message 1078 0 channel=jrtt,debug=true,privacy=false,days=0", "message 1022 3 "),
                UnityPlayer.sentToGame().subList(from, UnityPlayer.sentToGame().size()).stream()
                        .filter(s -> !s.startsWith("message 1064")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void urlAcknowledgementsAndAdCard() throws InterruptedException {
        MainActivity activity = start();
        // Drops the activities started during setup, so the next one taken is the one that 1035
        // opens.
        shadowOf(activity).clearNextStartedActivities();
        int from = UnityPlayer.sentToGame().size();
        send(1035, 0, "https://example.org/help");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
        send(1058, 0, null);
        send(1059, 0, null);
        send(1064, 0, null); // not Google Play or Huawei: no ad card
        send(2001, 0, "x"); // purpose not shown by the code: logged, no reply
        send(1021, 0, "NullReferenceException: boom"); // the game's error, logged in debug mode
        run(100);
        // 1035, 2001 and 1021 add no line here; 1058, 1059 and 1064 each answer with 1.
        assertEquals(java.util.List.of("message 1058 1 ", "message 1059 1 ", "message 1064 1 null"),
                UnityPlayer.sentToGame().subList(from, UnityPlayer.sentToGame().size()));
        assertTrue(ShadowLog.getLogsForTag("IxtafenSdk").stream()
                .anyMatch(l -> l.type == android.util.Log.ERROR && l.msg.equals("Unity发生错误：NullReferenceException: boom")));
    }

    @Test
    public void agentCallsAnswer() throws InterruptedException {
        start();
        assertEquals("30", callReturn(1057, "hint_price", StringNativeData.class).data);
        assertEquals("", callReturn(1057, "unknown", StringNativeData.class).data);
        assertTrue(callReturn(1070, "", BooleanNativeData.class).data); // this build runs in debug mode
        assertFalse(callReturn(1089, "", BooleanNativeData.class).data); // nobody logged in
        // An unhandled function id such as 4242 makes nAk return 0.
        assertEquals(0, GameUtils.nAk(4242, handle("")));
        int from = UnityPlayer.sentToGame().size();
        // nAl echoes its id and argument back as a callback line with null data.
        GameUtils.nAl(4242, 77, handle(""));
        assertEquals("callback 4242 77 null", UnityPlayer.sentToGame().get(from));
    }

    /**
     * Packs one string into native data and returns the handle taken by move(); the writer is
     * destroyed only after the handle has been moved out.
     */
    private static long handle(String text) {
        NativeDataWriter writer = new NativeDataWriter();
        writer.writeString(text);
        long handle = writer.move();
        writer.destroy();
        return handle;
    }

    /**
     * Calls nAk with the packed text, decodes the returned handle as the requested NativeData
     * type, then destroys the reader.
     */
    private static <T extends NativeData> T callReturn(int funcId, String text, Class<T> type) {
        NativeDataReader reader = new NativeDataReader(GameUtils.nAk(funcId, handle(text)));
        T data = new NativeDataCreator(reader).create(type);
        reader.destroy();
        return data;
    }
}
