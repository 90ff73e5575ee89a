package listener;

/**
 * What the agent proxy and the game's messages ask of the game screen.
 */
public interface UnityListener {

    /**
     * The game asked to leave the app; called before the process ends.
     */
    void onExit();

    /**
     * Hides the splash once every condition for it holds.
     */
    void scheduleSplashHide();
}
