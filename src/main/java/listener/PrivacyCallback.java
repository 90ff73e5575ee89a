package listener;

/**
 * The user's answer to a privacy popup (IxtafenSdk.showPrivacyDialog).
 */
public interface PrivacyCallback {
    void onAccept();

    void onDisagree();

    void onBackPressed();
}
