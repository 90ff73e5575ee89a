/*
 * Starts the launched app through Screens, then sends game messages through the engine's
 * reflective msgCallback entry. It checks that each message lands in the analytics SDK that
 * handles it. Text messages go in as UTF-8 bytes, and structured ones are built with
 * NativeDataWriter. The test runs in a fixed order because later checks build on earlier state:
 * the 3010 common properties must be set before the 3011 event picks them up. After each send the
 * main looper is idled, and asynchronous SDKs are polled with await.
 */
package velsavik;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.ew.unity.android.NativeDataWriter;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import dev.AppRunner;
import dev.AppStart;
import dev.Screens;

/**
 * The game's event messages, sent the way the engine sends them (GameUtils.msgCallback) to the
 * started app, reach the analytics SDK the code names, with the payload's fields.
 */
@RunWith(AppRunner.class)
public class GameEventMessagesTest {
    @Test
    public void eventMessagesReachTheirAnalyticsSdks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Output from the start runner is discarded.
        Screens screens = new Screens(app, new PrintStream(OutputStream.nullOutputStream()));
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The app runs for the full start time so the SDKs are set up before any message arrives.
        screens.runFor(AppStart.START_MS);

        send(1009, 0, "y1umw1");
        // Adjust's tracking is not seen at once, so the test polls before asserting.
        await(() -> Adjust.trackedEvents.size() > 0);
        assertEquals("y1umw1", last(Adjust.trackedEvents).eventToken);

        send(1062, 0, "{\"event\":\"level_up\",\"data\":{\"level\":\"3\"}}");
        List<Map.Entry<String, Bundle>> firebase = FirebaseAnalytics.getInstance(app).events;
        // The keys under "data" become Bundle strings, so level stays "3", not 3.
        await(() -> firebase.stream().anyMatch(e -> e.getKey().equals("level_up")));
        assertEquals("3", last(firebase).getValue().getString("level"));

        send(3004, 1, "{\"id\":\"ad_pos_1\"}");
        assertEquals("ad_btnshow", last(YFDataAgent.events).getKey());
        assertEquals("ad_pos_1", last(YFDataAgent.events).getValue().get("ad_id"));
        // Message argument 1 shows up as has_ad true.
        assertEquals(true, last(YFDataAgent.events).getValue().get("has_ad"));

        send(3006, 0, "{\"result\":1,\"product_id\":\"noads_cn\"}");
        assertEquals("pay_btnshow", last(YFDataAgent.events).getKey());
        assertEquals("noads_cn", last(YFDataAgent.events).getValue().get("item_id"));

        // Writes an int area, a string scene and an int position. The 3011 event below then
        // carries them as area_id, scene_id and pos.
        sendNative(3010, w -> { w.write(5); w.writeString("scene_a"); w.write(2); });
        sendNative(3011, w -> {
            // The leading 2 is the record count. Each record then follows the same field order:
            // boolean, string, int, string, int, int. The first record carries the name level_end,
            // and the second carries score with 100.
            w.write(2);
            w.write(true); w.writeString(null); w.write(0); w.writeString("level_end"); w.write(0); w.write(0);
            w.write(true); w.writeString("score"); w.write(1); w.writeString(null); w.write(100); w.write(0);
        });
        Map<String, Object> levelEnd = last(YFDataAgent.events).getValue();
        assertEquals("level_end", last(YFDataAgent.events).getKey());
        assertEquals(100, levelEnd.get("score"));
        assertEquals(5, levelEnd.get("area_id")); // the 3010 common properties join the event
        assertEquals("scene_a", levelEnd.get("scene_id"));
        assertEquals(2, levelEnd.get("pos"));

        // The type string "int" makes the value "3" arrive as the Integer 3.
        sendNative(3012, w -> { w.writeString("vip_level"); w.writeString("3"); w.writeString("int"); });
        assertEquals(3, YFDataAgent.userProperties.get("vip_level"));
    }

    static void send(int id, int arg, String text) throws Exception {
        // Text payloads are sent with type byte 1, and native ones with type byte 4.
        msgCallback(id, arg, ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), (byte) 1);
    }

    static void sendNative(int id, Consumer<NativeDataWriter> data) throws Exception {
        NativeDataWriter writer = new NativeDataWriter();
        data.accept(writer);
        // The bytes are taken before destroy() frees the writer.
        byte[] bytes = writer.getBytes();
        writer.destroy();
        msgCallback(id, 0, ByteBuffer.wrap(bytes), (byte) 4);
    }

    private static void msgCallback(int id, int arg, ByteBuffer data, byte type) throws Exception {
        Method method = Class.forName("com.ew.unity.android.GameUtils")
                .getDeclaredMethod("msgCallback", int.class, int.class, ByteBuffer.class, byte.class);
        // msgCallback is not public. It is looked up and opened again on every call.
        method.setAccessible(true);
        method.invoke(null, id, arg, data, type);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Polls for up to 100 rounds of 50 ms, about five seconds, idling the main looper each time.
     * It does not fail on timeout; the next assertion does.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Throws on an empty list, so a message that produced no event fails here.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
