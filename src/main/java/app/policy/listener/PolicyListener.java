package app.policy.listener;

/** Answer of the privacy policy dialog. */
public interface PolicyListener {
    void onAccept();

    void onExit();
}
