package u2;

import androidx.annotation.NonNull;

import com.cyroren.unity.UnityActivity;
import com.ew.unity.android.EwUnityPlayer;
import com.unity3d.player.UnityPlayer;

/**
 * Creates the Unity player of a UnityActivity, which also receives the player's life events.
 */
public final class PlayerFactory {

    /**
     * When set, a UnityActivity that is not its task's root closes at once. Off, since the game
     * activity is started by the launcher activity and so is not the root while that one finishes.
     */
    public static boolean requireTaskRoot = false;

    private PlayerFactory() {
    }

    @NonNull
    public static UnityPlayer create(@NonNull UnityActivity activity) {
        return new EwUnityPlayer(activity, activity);
    }
}
