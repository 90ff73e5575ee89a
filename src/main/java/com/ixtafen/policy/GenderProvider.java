package com.ixtafen.policy;

import android.content.Context;

import ia.Function1;

import ja.Intrinsics;
import ja.Lambda;

/**
 * Supplies "gender": "girl" for true, "boy" for false, and null when unset or without a context.
 */
class GenderProvider extends Lambda implements Function1<Context, Object> {

    private GenderProvider() {
        super(1);
    }

    public static final GenderProvider instance = new GenderProvider();

    public final Object invoke(Context context) {
        Boolean sex = context != null ? EwPolicySDK.getUserSex(context) : null;
        return Intrinsics.b(sex, true) ? "girl" : Intrinsics.b(sex, false) ? "boy" : null;
    }
}
