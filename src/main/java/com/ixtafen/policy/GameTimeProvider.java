/*
 * Exposes EwPolicySDK.isAllowedToPlay as a boxed Boolean for the isGameTime flag field. When no
 * context is given, it returns null.
 */
package com.ixtafen.policy;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

class GameTimeProvider extends Lambda<Object> implements Function1<Context, Object> {


    private GameTimeProvider() {
        super(1);
    }

    public static final GameTimeProvider instance = new GameTimeProvider();


    public final Object invoke(Context context) {
        if (context != null) {
            return EwPolicySDK.isAllowedToPlay(context);
        } else {
            return null;
        }
    }
}
