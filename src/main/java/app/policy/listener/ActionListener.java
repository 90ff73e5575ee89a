package app.policy.listener;

/** The host of the real-name flow, handed on from the exit confirmation to a reopened flow. */
public interface ActionListener {
}
