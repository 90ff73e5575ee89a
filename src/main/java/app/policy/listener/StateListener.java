package app.policy.listener;

/** Told when the game-time state changes: true when play becomes allowed, false when it ends. */
public interface StateListener {
    void onStateChanged(boolean enabled);
}
