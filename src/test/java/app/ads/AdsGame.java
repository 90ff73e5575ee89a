package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;
import com.galnero.out.hidden.objects.china.LauncherActivity;
import com.ixtafen.tj.findsister.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game as the ad tests play it: the program started from its launcher (under dev.AppRunner) by
 * a returning player who accepted the policy and passed the real-name check, so the launch flow
 * runs through to the ads; then the game's calls as the engine makes them.
 */
final class AdsGame {
    static ActivityController<MainActivity> main;

    private AdsGame() {
    }

    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sdkx", 0).edit()
                .putBoolean("isAcceptPolicy", true).putBoolean("hasCheckRealName", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        run(2100);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).setup();
        launcher.pause().stop().destroy(); // it finished itself, as the system then ends it
        run(100);
        return main.get();
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An agent call of the game with a string argument (GameUtils.nAj, as the engine calls it). */
    static void call(int funcId, String argument) throws ReflectiveOperationException {
        NativeDataWriter writer = new NativeDataWriter();
        writer.writeString(argument);
        long data = writer.move();
        writer.destroy();
        engine("nAj", new Class<?>[]{int.class, long.class}, funcId, data);
    }

    /** A game message without payload (GameUtils.msgCallback). */
    static void message(int id) throws ReflectiveOperationException {
        engine("msgCallback", new Class<?>[]{int.class, int.class, ByteBuffer.class, byte.class}, id, 0, null, (byte) 3);
    }

    private static void engine(String name, Class<?>[] types, Object... args) throws ReflectiveOperationException {
        Method method = Class.forName("com.ew.unity.android.GameUtils").getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(null, args);
    }

    /** The game messages the app sent with this id, as "arg text". */
    static List<String> sent(int id) {
        List<String> found = new ArrayList<>();
        for (String line : UnityPlayer.sentToGame()) {
            if (line.startsWith("message " + id + " ")) found.add(line.substring(("message " + id + " ").length()));
        }
        return found;
    }

    /** The stand-in ad view of this kind ("rewarded video", "interstitial", "splash") on the game screen. */
    static View adView(String kind) {
        return find(main.get().getWindow().getDecorView(), kind);
    }

    private static View find(View view, String kind) {
        CharSequence description = view.getContentDescription();
        if (description != null && description.toString().startsWith(kind + " ")) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The game's own agent calls on the proxy MainActivity installed (the engine calls them directly). */
    static UnityAgentProxyCollection proxy() {
        return UnityAgent.getInstance().coreProxy();
    }

    /** The player leaves the app and comes back to it. */
    static void leaveAndReturn() {
        main.pause().stop();
        run(1000);
        main.restart().resume();
        run(100);
    }

    /** The stand-in's close control on a full-screen ad. */
    static void close(View ad) {
        ((ViewGroup) ad).getChildAt(0).performClick();
    }
}
