package u2;

import com.cyroren.unity.UnityActivity;

/**
 * Decides whether an unforced pause or resume of the Unity player may happen now.
 */
public interface PauseGuard {

    boolean canPause(UnityActivity context);

    boolean canResume(UnityActivity context);
}
