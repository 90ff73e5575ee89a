/*
 * Checks the launcher that the package manager returns for the app's launch intent. After its
 * splash it starts MainActivity and finishes, and an open age tip holds that start back until the
 * tip is dismissed. Recreating the launcher mid-splash must start MainActivity only once. Time
 * moves only when the tests idle the main looper.
 */
package com.galnero.out.hidden.objects.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixtafen.tj.findsister.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dev.AppRunner;

/** The program's start: the launcher. */
@RunWith(AppRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheGameAfterItsSplash() {
        LauncherActivity launcher = startLauncher();
        // The tip view's id comes from the jrtt package's R class.
        assertNotNull(launcher.findViewById(com.galnero.out.hidden.objects.jrtt.R.id.tvArgTip));

        // Nothing has started at 1.9 s and MainActivity has by 2.1 s, so the splash ends between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(launcher).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void ageTipHoldsTheGameUntilItCloses() {
        LauncherActivity launcher = startLauncher();
        launcher.getArgTipView().performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        // Three seconds is past the splash delay, yet with the tip showing nothing starts and the
        // launcher stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());

        tip.dismiss();
        // Dismissing the tip lets the held start run on the next looper pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherRecreatedDuringItsSplashOpensTheGameOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        launcher.recreate(); // the device turned
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After 2.1 s more, 3.1 s in all, exactly one start is recorded and no second one follows.
        assertNotNull(shadowOf(launcher.get()).getNextStartedActivity());
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
    }

    private static LauncherActivity startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is some other activity.
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
    }
}
