/*
 * Singleton that records the host's latest window focus and, weakly, the Unity player resumed
 * last. Both fields are volatile, so a value written on one thread is seen by the next read on
 * another.
 */
package u2;

import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

/**
 * Keeps the Unity host's latest window focus and the player it resumed last.
 */
public final class FocusState {

    private static final FocusState sInstance = new FocusState();

    private volatile boolean focused;
    private volatile WeakReference<UnityPlayer> resumedPlayer = new WeakReference<>(null);

    private FocusState() {
    }

    public static FocusState getInstance() {
        return sInstance;
    }

    public void onFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public void onPlayerResumed(@Nullable UnityPlayer player) {
        resumedPlayer = new WeakReference<>(player);
    }
}
