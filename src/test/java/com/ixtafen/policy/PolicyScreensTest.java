/*
 * Drives the launched app from its launcher intent and then feeds it game messages the way the
 * engine's native side does, by calling GameUtils.msgCallback through reflection. It then checks
 * the screen each message opens. Message 5002 while offline must show the NetworkErrorDialog and
 * also echo back to the game. Messages 1010 and 1011 must open the privacy and terms activities
 * with their HTML loaded into a WebView. Each test first runs the main looper through START_MS, so
 * the splash has handed over before any message arrives.
 */
package com.ixtafen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.ixtafen.tj.findsister.MainActivity;
import com.ixtafen.tj.findsister.PrivacyPolicyActivity;
import com.ixtafen.tj.findsister.TermActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import app.policy.dialog.NetworkErrorDialog;
import dev.AppRunner;
import dev.AppStart;
import dev.Screens;

/** The policy screens the game opens: the network error, the privacy and terms pages. */
@RunWith(AppRunner.class)
public class PolicyScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screen printing goes to a null stream, so the test run stays quiet.
     */
    private final Screens screens = new Screens(app, new PrintStream(OutputStream.nullOutputStream()));

    private void start() {
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A game message, the way the engine's native side hands it to the app. */
    private void fromGame(int id) throws ReflectiveOperationException {
        Method callback = Class.forName("com.ew.unity.android.GameUtils")
                .getDeclaredMethod("msgCallback", int.class, int.class, ByteBuffer.class, byte.class);
        // setAccessible lets invoke reach the method even when it isn't public; the method is
        // static, hence the null receiver.
        callback.setAccessible(true);
        callback.invoke(null, id, 0, null, (byte) 3);
        // One second of main looper time lets the app act on the message before the test looks.
        screens.runFor(AppStart.AFTER_MESSAGE_MS);
    }

    @Test
    public void theLoginCheckOfflineShowsTheNetworkError() throws ReflectiveOperationException {
        start();
        screens.runFor(AppStart.START_MS);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on: the start ran with the default connection, so only the
        // check at 5002 sees the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fromGame(5002);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof NetworkErrorDialog && error.isShowing());
        assertTrue(UnityPlayer.sentToGame().contains("message 5002 0 null"));
        error.findViewById(R.id.q).performClick();
        // Idling the main looper runs the work posted by the click before the dialog's state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShowing());
    }

    @Test
    public void gameMessagesOpenThePrivacyAndTermsPages() throws ReflectiveOperationException {
        start();
        screens.runFor(AppStart.START_MS);
        fromGame(1010);
        Activity privacy = screens.current();
        assertTrue(privacy instanceof PrivacyPolicyActivity);
        String html = shadowOf(((PrivacyPolicyActivity) privacy).webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>隐私政策</h3>") && html.contains(EwPolicySDK.AppCatalog.GP_FOCUS_APPS.displayName));
        privacy.finish();
        // Half a second lets the finish complete, so current() afterwards returns the terms page
        // rather than the closing privacy page.
        screens.runFor(500);

        fromGame(1011);
        Activity terms = screens.current();
        assertTrue(terms instanceof TermActivity);
        WebView page = ((TermActivity) terms).webView;
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>用户协议</h3>"));
        assertEquals(app.getString(R.string.m0), ((TermActivity) terms).titleView.getText().toString());
    }
}
