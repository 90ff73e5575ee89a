package app.policy.listener;

import com.ixtafen.policy.EwPolicySDK;

/** Outcome of the real-name auth flow. */
public interface AuthExitListener {
    void onSkip();

    void onAuthenticated(EwPolicySDK.AuthState authState);

    void onExit();
}
