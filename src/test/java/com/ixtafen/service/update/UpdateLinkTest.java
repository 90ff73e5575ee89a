/*
 * Serves a start_popup whose update link is a web page rather than an .apk, then runs the launch
 * flow. It checks that the popup shows the English title and that Update hands the link to the
 * system instead of downloading it.
 */
package com.ixtafen.service.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixtafen.service.LaunchedGame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** An update popup whose link is a page (or a device that isn't Chinese): the link opens outside the app. */
@RunWith(AppRunner.class)
public class UpdateLinkTest {
    @BeforeClass
    public static void serverHasAPopup() throws Exception {
        UpdatePopupTest.serveStartPopup("{\"id\":\"upd21\",\"title\":{\"zh\":\"新版本\",\"en\":\"Version 2.1.0\"},\"content\":{\"en\":\"Fixes\"},"
                + "\"redirect_button\":{\"title\":{\"en\":\"Update\"},\"url\":\"https://www.studio.example/download/\"},"
                + "\"close_button\":{\"title\":{\"en\":\"Later\"}},\"remove_button\":{\"title\":{\"en\":\"Don't remind me\"}}}");
    }

    @Test
    public void updateOpensTheLink() throws Exception {
        LaunchedGame game = new LaunchedGame().passLaunchFlow();
        Activity popup = game.screens.current();
        assertEquals(UpdateActivity.class, popup.getClass());
        // This class sets no zh-rCN qualifier, so the English title is expected.
        assertEquals("Version 2.1.0", ((TextView) game.view("tvTitle")).getText().toString());

        game.click("btUpdate");
        // flg=0x10000000 is FLAG_ACTIVITY_NEW_TASK; the printed output is passed as the failure
        // message.
        assertTrue(game.printed(), game.printed().contains("=== started intent (no activity of the app takes it): Intent { act=android.intent.action.VIEW dat=https://www.studio.example/... flg=0x10000000 }"));
        assertTrue(popup.isFinishing());
    }
}
