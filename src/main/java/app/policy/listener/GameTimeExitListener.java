package app.policy.listener;

/** Told when the player leaves the game-time limit dialog. */
public interface GameTimeExitListener {
    void onExit();
}
