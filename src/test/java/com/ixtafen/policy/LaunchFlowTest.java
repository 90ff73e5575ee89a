/*
 * Drives the policy flow from the app's launch: launcher, MainActivity, privacy dialog, real-name
 * form against the loopback server, game-time check. Each step finds the top dialog after idling
 * the main looper, clicks a view, and idles again so posted work runs. start launches the app and
 * runs it for AppStart.START_MS; accept passes the privacy dialog and returns the real-name form;
 * verify submits the form and waits for the answer. State is checked through EwPolicySDK and the
 * stored preferences.
 */
package com.ixtafen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtafen.tj.findsister.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.policy.dialog.AuthDialog;
import app.policy.dialog.GameTimeDialog;
import dev.AppRunner;
import dev.AppStart;
import dev.Screens;
import loopback.PolicyRoute;
import util.PrefsHelper;
import util.ServerClock;

/**
 * The launch flow from the program's start: launcher, MainActivity, privacy dialog, real-name
 * check against the loopback server, game-time check.
 */
@RunWith(AppRunner.class)
public class LaunchFlowTest {
    /**
     * The ID the tests expect to be accepted as an adult; MINOR_ID is the one expected as a minor.
     */
    private static final String ADULT_ID = "110105199003072311";
    private static final String MINOR_ID = "110105201501010025";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens(app, new PrintStream(OutputStream.nullOutputStream()));

    /**
     * The launch must end on MainActivity, or the dialogs the tests look for are not there.
     */
    private Activity start() {
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screens.runFor(AppStart.START_MS);
        Activity game = screens.current();
        assertTrue(game instanceof MainActivity);
        return game;
    }

    /**
     * Idles first so a dialog posted to the looper is shown; returns null when the latest dialog
     * has been dismissed.
     */
    private static Dialog top() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two clicks on the privacy dialog in this order; the privacy test shows that f alone leaves
     * the dialog up with a toast.
     */
    private static Dialog accept() {
        Dialog privacy = top();
        click(privacy, R.id.h);
        click(privacy, R.id.f);
        return top();
    }

    /** Fills in the real-name form and waits for the server's answer. */
    private static void verify(Dialog realName, String name, String id) throws InterruptedException {
        ((EditText) realName.findViewById(R.id.policy_real_name_name)).setText(name);
        ((EditText) realName.findViewById(R.id.policy_real_name_id)).setText(id);
        click(realName, R.id.policy_real_name_submit);
        // Polls for up to 200 rounds of 50 ms (10 seconds) while the form is showing and its
        // submit button is disabled, which lasts until the server answers.
        for (int i = 0; i < 200 && realName.isShowing() && !realName.findViewById(R.id.policy_real_name_submit).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void privacyAgreeIsRefusedUntilTicked() {
        start();
        Dialog privacy = top();
        assertTrue(((TextView) privacy.findViewById(R.id.t)).getText().toString().contains("《隐私政策》"));
        click(privacy, R.id.f);
        assertEquals(app.getString(R.string.policy_n), ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShowing());
        assertFalse(EwPolicySDK.isPolicyAccepted(app));

        Dialog next = accept();
        assertFalse(privacy.isShowing());
        assertTrue(EwPolicySDK.isPolicyAccepted(app));
        assertNotNull(next.findViewById(R.id.policy_real_name_id));
    }

    @Test
    public void privacyDisagreeAsksThenLeaves() {
        Activity game = start();
        click(top(), R.id.n);
        Dialog confirm = top();
        click(confirm, R.id.policy_exit_confirm_back);
        Dialog privacy = top();
        assertNotNull(privacy.findViewById(R.id.t));
        click(privacy, R.id.n);
        click(top(), R.id.policy_exit_confirm_exit);
        assertTrue(game.isFinishing());
        assertFalse(EwPolicySDK.isPolicyAccepted(app));
    }

    @Test
    public void realNameIsStoredAndASecondRunSkipsWhatWasAccepted() throws Exception {
        MainActivity game = (MainActivity) start();
        Dialog realName = accept();
        verify(realName, "王五", "110105199003072312");
        // This ID differs from ADULT_ID only in its last digit and comes back invalid; the request
        // still reached the server, and auth_state stays unset at -1.
        assertEquals("身份证号码无效", ((TextView) realName.findViewById(R.id.policy_real_name_error)).getText().toString());
        assertEquals("王五", PolicyRoute.lastRequest.getString("name"));
        assertEquals(-1, PrefsHelper.instance.getInt(app, "auth_state", -1));

        verify(realName, "王五", ADULT_ID);
        assertFalse(realName.isShowing());
        SharedPreferences stored = PrefsHelper.instance.prefs(app);
        // After an accepted ID: auth_state 4, a 32-character verified_id, and male stored as
        // false.
        assertEquals(4, stored.getInt("auth_state", -1));
        assertEquals(32, stored.getString("verified_id", "").length());
        assertFalse(stored.getBoolean("user_sex", true)); // male
        // Masking with 5 keeps bits 1 and 4; equal to 5 means both are set.
        assertEquals(5L, stored.getLong("policy_state", 0) & 5L);
        assertEquals(EwPolicySDK.AuthState.RealAuth, EwPolicySDK.currentAuthState());
        assertEquals(stored.getString("verified_id", null), EwPolicySDK.getVerifiedId(app));
        screens.runFor(1000);
        assertTrue(game.getPolicyAccepted()); // an adult is not limited: the game goes on

        game.finish();
        screens.runFor(1000);
        // A second launch with the stored state reaches the game with no dialog.
        MainActivity again = (MainActivity) start();
        assertTrue(again.getPolicyAccepted()); // through the flow with no dialog to answer
    }

    @Test
    public void closingTheRealNameCheckAsksThenLeaves() throws Exception {
        Activity game = start();
        Dialog realName = accept();
        // Closing the form brings up an AuthDialog; view m leads back to the form, and closing
        // again then clicking view o finishes the game.
        click(realName, R.id.policy_real_name_close);
        Dialog ask = top();
        assertTrue(ask instanceof AuthDialog);
        click(ask, R.id.m);
        realName = top();
        click(realName, R.id.policy_real_name_close);
        click(top(), R.id.o);
        assertTrue(game.isFinishing());
        assertEquals(EwPolicySDK.AuthState.UnAuth, EwPolicySDK.currentAuthState());
    }

    @Test
    public void aMinorOutsideTheHourGetsTheGameTimeDialog() throws Exception {
        MainActivity game = (MainActivity) start();
        Dialog realName = accept();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long friday = format.parse("2027-03-05 18:30").getTime();
        // the server clock the app set at its start stays put from now on
        for (int i = 0; i < 20 && Math.abs(ServerClock.instance.now() - friday) > 60_000; i++) {
            ServerClock.instance.setServerTime(friday);
            Thread.sleep(100);
        }
        verify(realName, "赵六", MINOR_ID);
        assertTrue(EwPolicySDK.isMinor(app));
        Dialog limit = top();
        assertTrue(limit instanceof GameTimeDialog);
        // Clicking view q of the game-time dialog finishes the game without the policy being
        // accepted.
        click(limit, R.id.q);
        assertTrue(game.isFinishing());
        assertFalse(game.getPolicyAccepted());
    }
}
