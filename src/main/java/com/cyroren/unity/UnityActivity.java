/*
 * An abstract activity that hosts one Unity player and forwards lifecycle, configuration, memory,
 * focus and input events to it while unityEnabled holds. Pausing and resuming go through
 * pausePlayer and resumePlayer. These use playerResumed to skip repeated calls and ask focusGuard,
 * by default this activity, which allows unforced changes only while Navigator's current fragment
 * is a UnityFragment. A UnityFragment reports its view creation and destruction through
 * onFragmentAttached and onFragmentDetached, which force a resume or pause. If resume throws
 * UnsatisfiedLinkError, the player is quit and rebuilt, and the listener either restarts the
 * fragment's session or shows the player through the subclass.
 */
package com.cyroren.unity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.ew.unity.android.EwUnityPlayer;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import nb.Navigator;

import ob.ActivityStack;

import u2.PauseGuard;
import u2.FocusState;
import u2.PlayerFactory;
import u2.PlayerRecreatedListener;

public abstract class UnityActivity extends AppCompatActivity implements PlayerRecreatedListener, PauseGuard,
        IUnityPlayerLifecycleEvents {

    /**
     * Set by createPlayer and cleared to null by quitPlayer; handlers guarded only by unityEnabled
     * dereference it directly, so a player must exist by the time those events arrive.
     */
    @Keep
    public UnityPlayer mUnityPlayer;
    public UnityFragment attachedFragment;
    /**
     * Key down and key up events are injected into the player only while this is true.
     */
    public volatile boolean fragmentAttached = false;

    /**
     * Both default to this activity and can be replaced; a null listener means recreation notifies
     * no one, and a null guard means unforced pause and resume are never vetoed.
     */
    public PlayerRecreatedListener listener = this;
    public PauseGuard focusGuard = this;

    /**
     * Records the last state requested, so pausePlayer and resumePlayer return early when the
     * player is already in the target state.
     */
    public boolean playerResumed = false;
    /**
     * Makes the first onResume force a resume that ignores the guard.
     */
    public boolean firstResume = true;
    /**
     * Cleared only for a duplicate instance in onCreate; after that every override falls straight
     * back to super.
     */
    public boolean unityEnabled = true;

    static {
        // Enables vector drawables from resources for AppCompat once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public abstract void onPauseUnity();

    public abstract void onStopUnity();

    public abstract void onStartUnity();

    public abstract void onResumeUnity();

    /**
     * Hook for the "unity" intent extra; by default it returns the value unchanged, including null
     * when the extra is absent.
     */
    public String filterUnityArgument(String arg) {
        return arg;
    }

    public final void stopEwPlayer() {
        final UnityPlayer player = mUnityPlayer;
        if (player instanceof EwUnityPlayer) {
            ((EwUnityPlayer) player).onStop();
        }
    }

    @Override
    public void onPlayerRecreated() {
        // A finishing activity neither relaunches a session nor shows the new player.
        if (isFinishing()) return;
        final Fragment fragment = Navigator.of(this).currentFragment();
        // A current UnityFragment relaunches its own session; otherwise the subclass places the
        // player itself.
        if (fragment instanceof UnityFragment) {
            ((UnityFragment) fragment).resumeSession(getUnityPlayer());
        } else {
            showPlayer(getUnityPlayer());
        }
    }

    @Override
    public boolean canPause(UnityActivity context) {
        final Fragment fragment = Navigator.of(this).currentFragment();
        return fragment instanceof UnityFragment;
    }

    @Override
    public boolean canResume(UnityActivity context) {
        final Fragment fragment = Navigator.of(this).currentFragment();
        return fragment instanceof UnityFragment;
    }

    public abstract void showPlayer(@NonNull UnityPlayer player);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; all other actions take the normal
        // dispatch, which can reach onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && unityEnabled)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public void onFragmentAttached(@NonNull UnityFragment fragment) {
        attachedFragment = fragment;
        fragmentAttached = true;
        // Forced, so a newly created fragment view always resumes the player, whatever the guard
        // says.
        resumePlayer(true);
    }

    public final void hideSystemUi() {
        // This is used to hide the status bar and make the UI a bit less cluttered
        Window window = getWindow();
        if (window == null) return;
        try {
            // A failure here is printed and creation continues without the flag.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    public abstract void initAfterCreate(Bundle savedInstanceState);

    public abstract void initBeforeCreate(Bundle savedInstanceState);

    public abstract void onDestroyUnity();

    @NonNull
    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @CallSuper
    public void createAndAttachPlayer() {
        // The player must exist before showPlayer receives it.
        createPlayer();
        showPlayer(getUnityPlayer());
    }

    public final void createPlayer() {
        // The new player takes focus so that it receives input.
        mUnityPlayer = PlayerFactory.create(this);
        mUnityPlayer.requestFocus();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!unityEnabled) return;
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A second instance that is not the task root is closed right away
        if (PlayerFactory.requireTaskRoot && !isTaskRoot()) {
            // Cleared before super.onCreate so that every later callback skips the player; none is
            // created on this path.
            unityEnabled = false;
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        initBeforeCreate(savedInstanceState);
        final String newArg = filterUnityArgument(getIntent().getStringExtra("unity"));
        // The filtered value replaces the extra, so later readers of the intent see it.
        getIntent().putExtra("unity", newArg);
        hideSystemUi();
        super.onCreate(savedInstanceState);
        // Registered here and removed first in onDestroy.
        ActivityStack.getInstance().add(this);
        initAfterCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (!unityEnabled) {
            super.onDestroy();
            return;
        }
        ActivityStack.getInstance().remove(this);
        // The subclass hook runs while the player still exists; quitPlayer then clears it before
        // super.onDestroy.
        onDestroyUnity();
        quitPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!unityEnabled) return super.onGenericMotionEvent(event);
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // fragmentAttached tracks the UnityFragment view, so keys reach the player only while that
        // view exists.
        return fragmentAttached ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return fragmentAttached ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!unityEnabled) return;
        mUnityPlayer.lowMemory();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        if (!unityEnabled) return;
        // Unforced, so the guard can keep the player running.
        pausePlayer(false);
        onPauseUnity();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (!unityEnabled) return;
        if (firstResume) {
            // The first resume is forced; later ones can be vetoed by the guard.
            firstResume = false;
            resumePlayer(true);
        } else {
            resumePlayer(false);
        }
        onResumeUnity();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        if (!unityEnabled) return;
        // Clearing the flag lets the following onResume reach mUnityPlayer.resume even if no pause
        // was recorded.
        playerResumed = false;
        startEwPlayer();
        onStartUnity();
    }

    public final void startEwPlayer() {
        final UnityPlayer player = mUnityPlayer;
        if (player instanceof EwUnityPlayer) {
            ((EwUnityPlayer) player).onStart();
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        if (!unityEnabled) {
            super.onStop();
            return;
        }
        // Forced pause first, then the EwUnityPlayer stop, before the platform stop and the
        // subclass hook.
        pausePlayer(true);
        stopEwPlayer();
        super.onStop();
        onStopUnity();
        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!unityEnabled) return super.onTouchEvent(event);
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!unityEnabled) return;
        // Only the running-critical level triggers lowMemory; other levels reach super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading moves the whole task to the back instead of finishing; true lets this work
        // even when the activity is not the task root.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!unityEnabled) return;
        mUnityPlayer.windowFocusChanged(hasFocus);
        // FocusState is told after the player has handled the change.
        FocusState.getInstance().onFocusChanged(hasFocus);
    }

    public final void recreatePlayer() {
        quitPlayer();
        createPlayer();
        // Resumed directly rather than through resumePlayer, so playerResumed is left as it was.
        mUnityPlayer.resume();
        final PlayerRecreatedListener activity = listener;
        if (activity != null) activity.onPlayerRecreated();
    }

    public Context wrapContext(Context newBase) {
        return Navigator.wrap(newBase, this);
    }

    public void onFragmentDetached() {
        attachedFragment = null;
        fragmentAttached = false;
        // Forced, so the player pauses even though the guard would now refuse.
        pausePlayer(true);
    }

    public final void pausePlayer(boolean forcePause) {
        if (!playerResumed) return;
        final PauseGuard guard = focusGuard;
        // Example: onPause passes false, and with a non-Unity fragment current canPause returns
        // false, so the player keeps running.
        if (!forcePause && guard != null && !guard.canPause(this)) {
            return;
        }
        playerResumed = false;
        mUnityPlayer.pause();
        Log.d("UnityActivity", "Unity Player Pause.");
    }

    public final void quitPlayer() {
        final UnityPlayer temp = mUnityPlayer;
        // The field is cleared before quit, so it stays null even when quit throws; any Throwable
        // is printed.
        mUnityPlayer = null;
        if (temp != null) {
            try {
                temp.quit();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public final void resumePlayer(boolean force) {
        if (playerResumed) return;
        final PauseGuard guard = focusGuard;
        if (!force && guard != null && !guard.canResume(this)) {
            return;
        }
        // Set before calling resume, so a recreation in the catch leaves the flag true for the new
        // player.
        playerResumed = true;
        try {
            mUnityPlayer.resume();
        } catch (UnsatisfiedLinkError ex) {
            // A missing native link is handled by rebuilding the player, which calls resume on the
            // new instance.
            recreatePlayer();
        }
        Log.d("UnityActivity", "Unity Player Resume.");
        // Read after the try, so FocusState gets the recreated player when the catch ran.
        FocusState.getInstance().onPlayerResumed(mUnityPlayer);
    }

}
