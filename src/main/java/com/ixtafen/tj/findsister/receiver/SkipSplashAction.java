/*
 * Singleton action for message 1088. It skips the next splash ad once, then starts the inner
 * consent check. The check's result reaches Unity through PolicyResultCallback as another 1088
 * message.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ixtafen.sdkx.SdkxKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.unity.SdkHelper;

public final class SkipSplashAction extends Lambda<Unit> implements Function0<Unit> {
    public static final SkipSplashAction INSTANCE;

    public SkipSplashAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        SdkxKt.getAds().skipSplashAdOnce();
        final SdkHelper sdkHelper = SdkHelper.INSTANCE;
        final PolicyResultCallback callback = PolicyResultCallback.INSTANCE;
        sdkHelper.checkInnerConsent(callback);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new SkipSplashAction();
    }
}
