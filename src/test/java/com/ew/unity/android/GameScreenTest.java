/*
 * Starts MainActivity as the app does and checks what the game receives, read from
 * UnityPlayer.sentToGame(). It covers the screen layout, splash timing, volume changes, exit and
 * lifecycle reports. The static helpers are shared with GameMessagesTest: send() feeds
 * GameUtils.msgCallback, and run() advances the main looper. awaitSent() waits in real time for
 * background replies, and leave() unregisters the activity's receivers. Before each test, the
 * static sLife field of UnityActivitiesLife is reset by reflection.
 */
package com.ew.unity.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.ixtafen.service.LaunchedGame;
import com.ixtafen.tj.findsister.MainActivity;
import com.ixtafen.tj.findsister.R;
import com.ixtafen.tj.findsister.ui.GameFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import app.state.AppState;
import dev.AppRunner;

/** The game screen as the app starts it (manifest Application and providers), the game talking through GameUtils. */
@RunWith(AppRunner.class)
public class GameScreenTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private MainActivity launched;

    /** The activities' counter is one per process: a new one for this test's Application. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field life = UnityActivitiesLife.class.getDeclaredField("sLife");
        life.setAccessible(true);
        // A null counter lets the first activity of this test create a new one.
        life.set(null, null);
    }

    /** What MainActivity's destroy does for the next test, short of ending the process. */
    @After
    public void leave() {
        leave(launched != null ? launched : controller.get());
    }

    static void leave(MainActivity activity) {
        // Without these calls, an earlier test's receivers stay registered in MessageFlow and can
        // add lines during later tests.
        MessageFlow.unregister(activity.getSysReceiver());
        MessageFlow.unregister(activity.getEventReceiver());
        MessageFlow.unregister(activity.getGameMessageHandler());
        MessageFlow.unregister(activity.getPurchaseHandler());
        MessageFlow.unregister(activity.getMessageHandler());
    }

    /**
     * Null text sends no buffer with TYPE_NOTING; any other text is sent as its UTF-8 bytes with
     * TYPE_STRING.
     */
    static void send(int id, int arg, String text) {
        GameUtils.msgCallback(id, arg, text == null ? null : ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)),
                text == null ? MessageFlow.Message.TYPE_NOTING : MessageFlow.Message.TYPE_STRING);
    }

    static void run(long ms) {
        // Runs the tasks due within ms of simulated time on the main looper; it does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (real time) until the game got the line, for replies sent from a background thread. */
    static void awaitSent(String line, int from) throws InterruptedException {
        // At most 200 passes of 10 ms sleep plus 10 ms looper time, about 2 s, and only lines
        // after from count.
        for (int i = 0; i < 200 && !UnityPlayer.sentToGame().subList(from, UnityPlayer.sentToGame().size()).contains(line); i++) {
            Thread.sleep(10);
            run(10);
        }
        // On failure the message lists the whole record, to show what did arrive.
        assertTrue(line + " in " + UnityPlayer.sentToGame(), UnityPlayer.sentToGame().subList(from, UnityPlayer.sentToGame().size()).contains(line));
    }

    @Test
    public void launcherOpensThePlayerInGameFragmentUnderTheSplash() {
        int from = UnityPlayer.sentToGame().size();
        LaunchedGame game = new LaunchedGame();
        MainActivity activity = (MainActivity) game.screens.current();
        launched = activity;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GameFragment");
        assertTrue(fragment instanceof GameFragment);
        // The UnityPlayer is the fragment's root view, and its parent is the container with id d.
        assertSame(activity.getUnityPlayer(), fragment.getView());
        assertEquals(R.id.d, ((android.view.View) activity.getUnityPlayer().getParent()).getId());
        // The splash is still attached to the root layout at this point.
        assertSame(activity.getViewBidding().rootLayout, activity.getViewBidding().splashLayout.getParent());
        List<String> sent = UnityPlayer.sentToGame().subList(from, UnityPlayer.sentToGame().size());
        assertTrue(sent.toString(), sent.contains("session 0 0 null"));
        // the launcher leaving (its start came before the game counted starts) is no background
        assertEquals(List.of("message 251658243 1 null"), sent.stream().filter(s -> s.startsWith("message 251658243")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void splashLeavesOnlyOnceTheGameIsReady() {
        MainActivity activity = controller.setup().get();
        run(12_000); // the animation's 10 s fallback has passed, but the game is not ready
        assertSame(activity.getViewBidding().rootLayout, activity.getViewBidding().splashLayout.getParent());
        // After 1082 the splash must be gone within two seconds of looper time.
        send(1082, 0, null);
        run(2_000);
        assertEquals(null, activity.getViewBidding().splashLayout.getParent());
    }

    @Test
    public void volumeKeysReachTheGame() throws InterruptedException {
        MainActivity activity = controller.setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int from = UnityPlayer.sentToGame().size();
        // Raise by 2 and then lower by 1: a rise must be reported as ++ and a drop as --.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + 2, 0);
        volumeChanged(activity);
        awaitSent("message 1101 0 ++", from);
        // Lets a second of clock time pass between the two changes.
        SystemClock.sleep(1_000);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
        volumeChanged(activity);
        awaitSent("message 1101 0 --", from);
    }

    private static void volumeChanged(Context context) {
        // Mimics the system's volume broadcast for the music stream; the 10 ms looper run delivers
        // it to registered receivers.
        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        run(10);
    }

    @Test
    public void returnHomeEndsTheApp() {
        controller.setup();
        // Cleared so that wasKilled reflects only this test's nAg call.
        ShadowProcess.clearKilledProcesses();
        // nAg with two zeros must set the exit flag and kill this process.
        GameUtils.nAg(0, 0);
        run(100);
        assertTrue(AppState.Companion.getInstance().getExit());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void foregroundAndBackgroundReachTheGame() {
        int from = UnityPlayer.sentToGame().size();
        controller.setup();
        controller.pause().stop();
        controller.restart().resume();
        List<String> sent = UnityPlayer.sentToGame().subList(from, UnityPlayer.sentToGame().size());
        // Reports must read 1 after start and resume, 2 after stop, and 1 again after the
        // restart's resume.
        assertEquals(List.of("message 251658243 1 null", "message 251658243 2 null", "message 251658243 1 null"),
                sent.stream().filter(s -> s.startsWith("message 251658243")).collect(java.util.stream.Collectors.toList()));
    }
}
