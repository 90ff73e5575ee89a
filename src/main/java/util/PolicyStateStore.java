/*
 * Process-wide holder of the policy state kept in memory: the loaded PolicyStateBox, reached
 * through the BoxHolder that StateFlags reads, and the auth state, which starts as UnAuth and is
 * not saved here.
 */
package util;

import com.ixtafen.policy.EwPolicySDK;

import state.PolicyStateBox;

/**
 * What the policy SDK holds in memory: the loaded "policy_state" box and the auth state.
 */
public final class PolicyStateStore {
    public static final PolicyStateStore instance = new PolicyStateStore();

    private final BoxHolder box = new BoxHolder();
    private EwPolicySDK.AuthState authState = EwPolicySDK.AuthState.UnAuth;

    private PolicyStateStore() {
    }

    public BoxHolder box() {
        return box;
    }

    public void saveAuthState(EwPolicySDK.AuthState state) {
        authState = state;
    }

    public EwPolicySDK.AuthState authState() {
        return authState;
    }

    public static final class BoxHolder {
        private PolicyStateBox current;

        /**
         * Until the first update, get returns null, and StateFlags then reports every flag as
         * unset.
         */
        public void update(PolicyStateBox box) {
            current = box;
        }

        public PolicyStateBox get() {
            return current;
        }
    }
}
