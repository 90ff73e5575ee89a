package u2;

import androidx.annotation.NonNull;

/**
 * Starts a game session (a level, with its tag and optional extra data) in the engine, through the
 * game's native plugin.
 */
public final class UnitySession {

    private UnitySession() {
    }

    public static void launch(long sessionId, long tag) {
        nLaunch(sessionId, tag, null);
    }

    public static void launchWithExtra(long sessionId, long tag, @NonNull String extra) {
        nLaunch(sessionId, tag, extra);
    }

    private static native void nLaunch(long sessionId, long tag, String extra);
}
