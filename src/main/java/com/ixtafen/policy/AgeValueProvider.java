/*
 * Adapts EwPolicySDK.getAgeValue to a one-argument function for the ageValue field in
 * ExtraFieldResolver. A null context yields null instead of an age.
 */
package com.ixtafen.policy;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

class AgeValueProvider extends Lambda<Object> implements Function1<Context, Object> {

    private AgeValueProvider() {
        super(1);
    }

    public static final AgeValueProvider instance = new AgeValueProvider();

    public final Object invoke(Context context) {
        return context != null
                ? (Object) EwPolicySDK.getAgeValue(context) : null;
    }
}
