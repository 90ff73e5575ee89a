/*
 * Builds the policy dialog for the given Context and shows it at once.
 */
package app.adrevenue;

import android.content.Context;

import com.ixtafen.policy.EwPolicySDK;

public class PolicyHelper {
    public static void showPolicy(Context context) {
        EwPolicySDK.newDialogBuilder(context).show();
    }
}
