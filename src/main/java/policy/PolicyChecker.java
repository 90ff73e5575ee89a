/*
 * Reports whether the policy has been accepted, as EwPolicySDK answers for the given context.
 */
package policy;

import android.content.Context;

import com.ixtafen.policy.EwPolicySDK;

public class PolicyChecker {
    public static boolean isAccepted(Context context) {
        return EwPolicySDK.isPolicyAccepted(context);
    }
}
