/*
 * Checks the play-time rule for minors against a fixed server time, using the stored birthday to
 * decide who is a minor. at parses wall-clock times in GMT+8 so the test's hours match the rule's,
 * and now makes the server clock report that time. The last test starts the SDK, moves the clock
 * and the main looper, and checks the state changes and the dialog that ends play.
 */
package com.ixtafen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.ixtafen.policy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.policy.dialog.GameTimeDialog;
import util.BirthdayStore;
import util.ServerClock;
import util.WorkdayChecker;

/** Minors play only 20:00-20:59 (GMT+8, server time) on Fridays and on the checker's play days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameTimeRuleTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private static long at(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.parse(time).getTime();
    }

    private void now(String time) throws ParseException {
        // init comes before setServerTime on every call, so each case starts the clock afresh.
        ServerClock.instance.init(app);
        ServerClock.instance.setServerTime(at(time));
    }

    @Test
    public void adultsAreNeverLimited() throws ParseException {
        BirthdayStore.instance.setBirthday(at("1990-03-01 00:00"));
        now("2026-12-21 10:00"); // a Monday morning
        assertTrue(EwPolicySDK.isAllowedToPlay(app));
        assertFalse(EwPolicySDK.isMinor(app));
    }

    @Test
    public void minorsPlayOnlyInTheEveningHourOfFridaysAndPlayDays() throws ParseException {
        BirthdayStore.instance.setBirthday(at("2012-05-01 00:00"));
        WorkdayChecker.instance.init(app);
        assertTrue(EwPolicySDK.isMinor(app));
        // Each row pairs a time with whether play is allowed; the last two rows cover a weekday
        // play day from the checker, allowed only inside the hour.
        String[][] cases = {
                {"2026-12-18 20:00", "true"}, {"2026-12-18 20:59", "true"}, // Friday
                {"2026-12-18 19:59", "false"}, {"2026-12-18 21:00", "false"},
                {"2026-12-19 20:30", "true"}, {"2026-12-20 20:30", "true"}, // Saturday, Sunday
                {"2026-12-21 20:30", "false"}, {"2026-12-23 20:30", "false"}, // Monday, Wednesday
                {"2026-10-06 20:30", "true"}, {"2026-10-06 18:00", "false"}, // Tuesday, a public holiday
        };
        for (String[] c : cases) {
            now(c[0]);
            // The time string is the failure message, so a failing case names itself.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), EwPolicySDK.isAllowedToPlay(app));
        }
    }

    @Test
    public void aMinorPlayingIntoTheHourIsStoppedAt21() throws ParseException {
        System.setProperty("ewpolicy.ping.url", "http://127.0.0.1:1/"); // no server clock here
        BirthdayStore.instance.setBirthday(at("2012-05-01 00:00"));
        now("2026-12-18 19:30"); // Friday
        List<String> exits = new ArrayList<>();
        new EwPolicySDK.Builder(app).setListener(() -> exits.add("exit")).requireAgeCheck().start2();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> states = new ArrayList<>();
        // Records every allowed and denied state the SDK reports, in order.
        EwPolicySDK.addListener(states::add);

        Looper looper = Looper.getMainLooper();
        // 29 minutes of looper time, then the clock jumps to 20:00 and one more minute lets the
        // check see it, giving a single true.
        shadowOf(looper).idleFor(Duration.ofMinutes(29));
        now("2026-12-18 20:00");
        shadowOf(looper).idleFor(Duration.ofMinutes(1));
        assertEquals(List.of(true), states);
        // Entering the hour shows no game-time dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GameTimeDialog);

        now("2026-12-18 21:00");
        shadowOf(looper).idleFor(Duration.ofMinutes(60));
        // At 21:00 the next check reports false and shows the dialog.
        assertEquals(List.of(true, false), states);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameTimeDialog && dialog.isShowing());
        dialog.findViewById(R.id.k).performClick();
        // Clicking view k of that dialog calls the builder's listener exactly once.
        assertEquals(List.of("exit"), exits);
    }
}
