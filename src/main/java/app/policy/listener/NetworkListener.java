package app.policy.listener;

/** Choices of the network-error dialog. */
public interface NetworkListener {
    void onRetry();

    void onOpenSettings();
}
