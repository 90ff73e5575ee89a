/*
 * Turns EwPolicySDK.getUserSex into the text value of the gender field.
 */
package com.ixtafen.policy;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

class GenderProvider extends Lambda<Object> implements Function1<Context, Object> {

    private GenderProvider() {
        super(1);
    }

    public static final GenderProvider instance = new GenderProvider();

    public final Object invoke(Context context) {
        Boolean sex = context != null ? EwPolicySDK.getUserSex(context) : null;
        // true maps to "girl" and false to "boy"; null, from an unset flag or a null context,
        // stays null because areEqual tolerates null.
        return Intrinsics.areEqual(sex, true) ? "girl" : Intrinsics.areEqual(sex, false) ? "boy" : null;
    }
}
