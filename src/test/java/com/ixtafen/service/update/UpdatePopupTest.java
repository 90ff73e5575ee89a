/*
 * Sets up the loopback service server once per class with an .apk file and rules whose start_popup
 * targets versions below 2.1.0. It then runs the launch flow on a Chinese-locale device and
 * follows the popup the flow ends in. The test reads the Chinese texts and clicks Update, then
 * lets the main looper and the wall clock run while the app downloads the file. It checks the
 * printed download, the install intent and the bytes on disk. Finally it refuses further reminders
 * and confirms that a later check, a day on, opens nothing.
 */
package com.ixtafen.service.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.ixtafen.service.LaunchedGame;
import com.ixtafen.tj.findsister.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import dev.AppRunner;
import loopback.LoopbackServer;
import loopback.ServiceRoute;
import sdk.SdkHolder;

/** The update popup the service server's "start_popup" parameter describes, at the end of the launch flow. */
@RunWith(AppRunner.class)
@Config(qualifiers = "zh-rCN")
public class UpdatePopupTest {
    static final byte[] APK = "new version".getBytes();

    @BeforeClass
    public static void serverHasAPopup() throws Exception {
        LoopbackServer.start();
        ServiceRoute.putFile("find-out-2.1.0.apk", APK);
        serveStartPopup("{\"id\":\"upd21\",\"title\":{\"zh\":\"新版本 2.1.0\",\"en\":\"Version 2.1.0\"},"
                + "\"content\":{\"zh\":\"<b>修复</b>了一些问题\",\"en\":\"Fixes\"},"
                + "\"redirect_button\":{\"title\":{\"zh\":\"更新\",\"en\":\"Update\"},\"url\":\"" + ServiceRoute.fileUrl("find-out-2.1.0.apk") + "\"},"
                + "\"close_button\":{\"title\":{\"zh\":\"以后再说\"}},\"remove_button\":{\"title\":{\"zh\":\"不再提醒\"}},\"policies\":[1,3,7]}");
    }

    /** The service server's rules: "start_popup" is this popup for the app's versions before 2.1.0. */
    static void serveStartPopup(String popup) throws Exception {
        LoopbackServer.start();
        // JSONObject.quote makes the popup a JSON string value, which value_type json reads back
        // as the popup's JSON; UpdateLinkTest also calls this with its own popup.
        ServiceRoute.putRules("ixtafen_app", "{\"filters\":{\"old\":{\"version\":{\"$lt\":\"2.1.0\"}}},\"parameters\":{\"start_popup\":"
                + "{\"value_type\":\"json\",\"default_value\":\"{}\",\"conditional_values\":[{\"filters\":[\"old\"],\"value\":" + JSONObject.quote(popup) + "}]}}}");
    }

    @Test
    public void popupShowsDownloadsTheApkAndDontRemindKeepsItAway() throws Exception {
        LaunchedGame game = new LaunchedGame().passLaunchFlow();

        Activity popup = game.screens.current();
        assertEquals(UpdateActivity.class, popup.getClass());
        assertEquals("新版本 2.1.0", text(game, "tvTitle"));
        // The tags in the content are rendered rather than shown, so only the plain text is
        // compared; trim drops whitespace the rendering adds.
        assertEquals("修复了一些问题", text(game, "tvContent").trim());
        assertEquals("更新", text(game, "btUpdate"));
        assertEquals("不再提醒", text(game, "btIgnore"));

        game.click("btUpdate"); // a Chinese device, an .apk link: the app downloads it itself
        game.screens.runFor(3000, true); // the installer looks at the download every second
        File apk = new File(game.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/find-out-2.1.0.apk");
        // The download is first written to a _temp.apk beside the target, while the bytes checked
        // below are read from the final find-out-2.1.0.apk.
        assertTrue(game.printed(), game.printed().contains("=== download " + ServiceRoute.fileUrl("find-out-2.1.0.apk")
                + " -> " + new File(apk.getParentFile(), "find-out-2.1.0_temp.apk") + " (" + APK.length + " bytes)"));
        // Installing goes through a content URI from the app's FileProvider with the
        // package-archive type, not through a file path.
        assertTrue(game.printed(), game.printed().contains("act=android.intent.action.VIEW dat=content://com.galnero.out.hidden.objects.jrtt.service.installer.fileprovider/"));
        assertTrue(game.printed().contains("typ=application/vnd.android.package-archive"));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals("安装", text(game, "btUpdate"));

        game.click("btIgnore");
        game.click("btCancel");
        assertTrue(popup.isFinishing());
        // the next launch flow a day later (the popup's first reminder day) ends the same way; the refused popup stays away
        MainActivity main = (MainActivity) game.screens.current();
        SdkHolder.getInstallInfo().firstDate = LocalDate.now().minusDays(1).toString(); // a day on: installed yesterday
        // The check runs directly on the main screen; after a second the current screen must still
        // be MainActivity, so no popup was opened.
        IxtafenUpdate.checkAndShow(main);
        game.run(1000);
        assertEquals(MainActivity.class, game.screens.current().getClass());
    }

    static String text(LaunchedGame game, String id) {
        // view looks in the top dialog first, then in the current screen, and the result is cast
        // to TextView.
        return ((TextView) game.view(id)).getText().toString();
    }
}
