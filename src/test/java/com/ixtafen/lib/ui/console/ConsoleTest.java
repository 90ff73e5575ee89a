/*
 * Opens the developer console the way the app does and checks the views, switches and plugin
 * screens it builds, each test after a full game start. startGame runs the launcher and then
 * MainActivity from the launcher's intent; openConsole goes through IxtafenSdk.showAdminActivity
 * and builds whatever activity that started. Plugin tiles are found by their shown name, and each
 * click is followed by startNext, which builds the activity the click started. Game events enter
 * through the engine's message entry, and lists are polled and laid out before their rows are
 * read.
 */
package com.ixtafen.lib.ui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.sdk.IxtafenSdk;
import com.ixtafen.lib.ui.console.layout.PluginLayout;
import com.ixtafen.lib.ui.console.layout.StateItemLayout;
import com.ixtafen.lib.ui.console.layout.SwitchLayout;
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;
import com.ixtafen.lib.ui.event.IIxtafenEventActivity;
import com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity;
import com.ixtafen.tj.findsister.MainActivity;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dev.AppRunner;
import storage.ConfigStore;
import velsavik.EventManager;

/**
 * The developer console, as the app opens it (IxtafenSdk.showAdminActivity). Its token check stays:
 * the app's own launch closes it at once, and the tests look at what it built behind the check.
 */
@RunWith(AppRunner.class)
public class ConsoleTest {
    @Test
    public void consoleWithoutTheRightTokenClosesAtOnce() throws Exception {
        startGame();
        // Even the app's own launch path gives a console that is finishing, and a bare intent
        // without extras finishes too.
        assertTrue(openConsole().isFinishing());
        Intent noToken = new Intent(RuntimeEnvironment.getApplication(), IIxtafenConsoleActivity.class);
        assertTrue(Robolectric.buildActivity(IIxtafenConsoleActivity.class, noToken).create().get().isFinishing());
    }

    @Test
    public void consoleShowsTheAppItsServicesSwitchesAndPlugins() throws Exception {
        startGame();
        IIxtafenConsoleActivity console = openConsole();
        // The channel and version labels come from the app's build setup: channel jrtt, version
        // name 2.0.0 with code 20001.
        assertEquals("渠道:jrtt", text(console, R.id.tv_channel));
        assertEquals("版本号:2.0.0(20001)", text(console, R.id.tv_version));
        StateItemLayout events = console.findViewById(R.id.item_event);
        assertEquals("深度埋点", events.titleView.getText().toString());
        assertEquals("一帆埋点(自动)", events.contentView.getText().toString());
        assertEquals("分析服务", ((StateItemLayout) console.findViewById(R.id.item_analysis)).titleView.getText().toString());

        List<String> names = new ArrayList<>();
        SwitchLayout skipVideo = null;
        ViewGroup switches = console.findViewById(R.id.ll_switches);
        for (int i = 0; i < switches.getChildCount(); i++) {
            SwitchLayout row = (SwitchLayout) switches.getChildAt(i);
            names.add(row.nameView.getText().toString());
            if (row.nameView.getText().toString().equals("免激励开关")) {
                skipVideo = row;
            }
        }
        // containsAll allows extra switches and any order; only these eight must appear.
        assertTrue(names.toString(), names.containsAll(List.of("调试模式", "日志输出", "内购测试项", "退出登录", "免激励开关", "问卷调查", "埋点日志", "在线配置日志")));
        assertFalse(ConfigStore.getBoolean("skip_ad_video", false));
        // Clicking the skip-video switch writes true under skip_ad_video, which was false before
        // the click.
        skipVideo.switchView.performClick();
        assertTrue(ConfigStore.getBoolean("skip_ad_video", false));

        List<String> plugins = pluginNames(console);
        assertTrue(plugins.toString(), plugins.containsAll(List.of("SDK版本", "查看Key", "埋点统计", "埋点检查")));
    }

    @Test
    public void eventScreensShowTheGamesEventsAgainstTheDeclaredOnes() throws Exception {
        startGame();
        gameEvent("{\"event\":\"level_start\",\"data\":{\"level\":\"3\"}}");
        gameEvent("{\"event\":\"level_end\",\"data\":{\"level\":\"3\"}}");
        // Events are collected off the main thread, so this polls for up to 10 seconds and idles
        // the main looper each round until both events are in.
        long until = System.currentTimeMillis() + 10_000;
        while (EventManager.getCollectInfo().eventInfoList.size() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        IIxtafenConsoleActivity console = openConsole();

        IIxtafenEventActivity collected = (IIxtafenEventActivity) openPlugin(console, "埋点统计");
        ExpandableListView list = collected.findViewById(com.ixtafen.lib.ui.event.R.id.b);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add(((com.ixtafen.lib.event.info.CollectEventInfo.EventInfo) list.getExpandableListAdapter().getGroup(i)).name);
        }
        assertTrue(groups.toString(), groups.containsAll(List.of("level_start", "level_end")));

        IIxtafenEventCheckedActivity checked = (IIxtafenEventCheckedActivity) openPlugin(console, "埋点检查");
        RecyclerView rows = checked.findViewById(com.ixtafen.lib.ui.event.R.id.d);
        // Without measure and layout the RecyclerView has no child views and rowTexts would return
        // an empty list.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The third row is a declared event the game never sent, so it fails; the list is compared
        // in order.
        assertEquals(List.of("level_start 通过", "level_end 不通过", "counting 不通过"), rowTexts(rows));
    }

    @Test
    public void anEventWithoutParametersOpensInTheEventScreen() throws Exception {
        startGame();
        gameEvent("{\"event\":\"game_pause\",\"data\":{}}");
        long until = System.currentTimeMillis() + 10_000;
        while (EventManager.getCollectInfo().eventInfoList.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        IIxtafenEventActivity collected = (IIxtafenEventActivity) openPlugin(openConsole(), "埋点统计");
        ExpandableListView list = collected.findViewById(com.ixtafen.lib.ui.event.R.id.b);
        // Expanding group 0 and laying out the list makes the group row and its child row real
        // views, so getChildCount counts them.
        list.expandGroup(0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount()); // the event's row and its (empty) parameter list
    }

    @Test
    public void keyVersionAndCheckListScreensOpenWithTheirData() throws Exception {
        startGame();
        IIxtafenConsoleActivity console = openConsole();
        Activity keys = openPlugin(console, "查看Key");
        // Waits for at least 4 key rows before reading them.
        waitForRows(keys.findViewById(R.id.m), 4);
        List<String> keyRows = rowTexts(keys.findViewById(R.id.m));
        assertTrue(keyRows.toString(), keyRows.contains("yifan_key fi***out"));

        Activity versions = openPlugin(console, "SDK版本");
        waitForRows(versions.findViewById(R.id.m), 17); // up to the analytics header, after the 16 rows of the sections above it
        assertTrue(rowTexts(versions.findViewById(R.id.m)).contains("分析系列"));

        console.findViewById(R.id.btn_check_list).performClick();
        // The check-list button starts a new activity, which startNext builds like a plugin
        // screen.
        Activity checkList = startNext(console);
        waitForRows(checkList.findViewById(R.id.m), 3);
        assertEquals(3, ((RecyclerView) checkList.findViewById(R.id.m)).getAdapter().getItemCount());
    }

    @Test
    public void keyScreenTellsItsListOnceTheKeysAreIn() throws Exception {
        startGame();
        clickPlugin(openConsole(), "查看Key");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built without setup, so the observer is registered before onCreate and no change
        // notification is missed.
        ActivityController<BaseInfoActivity> keys = Robolectric.buildActivity(BaseInfoActivity.class, next);
        // A one-element array, because the anonymous observer can only capture an effectively
        // final variable.
        int[] changes = {0};
        keys.get().adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        keys.setup();
        long until = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds until the first notification; any later one in the same wait
        // would still raise the count checked below.
        while (changes[0] == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, changes[0]); // once, after the rows the background thread read
    }

    /**
     * Runs the launcher, then idles two seconds of main-looper time so its delayed start of
     * MainActivity happens, then builds MainActivity from the intent the launcher started.
     */
    private static void startGame() {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(com.galnero.out.hidden.objects.china.LauncherActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * showAdminActivity starts an activity alias; the check that its target is the console class
     * guards the lookup, and the console is then built from the same intent, extras included.
     */
    private static IIxtafenConsoleActivity openConsole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IxtafenSdk.showAdminActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityInfo alias = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals(IIxtafenConsoleActivity.class.getName(), alias.targetActivity);
        return Robolectric.buildActivity(IIxtafenConsoleActivity.class, intent).setup().get();
    }

    /**
     * Clicks the named tile, then builds the activity that click started.
     */
    private static Activity openPlugin(Activity console, String name) throws Exception {
        clickPlugin(console, name);
        return startNext(console);
    }

    private static void clickPlugin(Activity console, String name) {
        ViewGroup plugins = console.findViewById(R.id.fl_plugins);
        for (int i = 0; i < plugins.getChildCount(); i++) {
            PluginLayout tile = (PluginLayout) plugins.getChildAt(i);
            if (tile.nameView.getText().toString().equals(name)) {
                tile.performClick();
                return;
            }
        }
        // Fails the test when no tile shows the given name.
        throw new AssertionError("no plugin " + name);
    }

    @SuppressWarnings("unchecked")
    private static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static List<String> pluginNames(Activity console) {
        List<String> names = new ArrayList<>();
        ViewGroup plugins = console.findViewById(R.id.fl_plugins);
        for (int i = 0; i < plugins.getChildCount(); i++) {
            names.add(((PluginLayout) plugins.getChildAt(i)).nameView.getText().toString());
        }
        return names;
    }

    /** A game message 1062 (an analytics event), in through the engine's entry GameUtils. */
    private static void gameEvent(String json) throws ReflectiveOperationException {
        Method msgCallback = Class.forName("com.ew.unity.android.GameUtils")
                .getDeclaredMethod("msgCallback", int.class, int.class, ByteBuffer.class, byte.class);
        msgCallback.setAccessible(true);
        msgCallback.invoke(null, 1062, 0, ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)), (byte) 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 seconds until the adapter holds atLeast items, then lays the list out
     * 4000 pixels high so the rows become child views; on timeout it returns anyway.
     */
    private static void waitForRows(RecyclerView list, int atLeast) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getItemCount() < atLeast && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
    }

    /** The texts of each row of a list, joined by a space. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Recurses through view groups and joins each TextView's text with a trailing space; a row
     * with TextViews "level_start" and "通过" gives "level_start 通过 ", which rowTexts trims.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * The view must be a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
