package com.ixtafen.sdkx;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The ad side of SdkX (implemented by app.ads.AdsManager). Declared in Java so that Kotlin callers
 * can read getBannerHeight() as the property bannerHeight.
 */
public interface AdsComponent {
    void disableAd(AdType type);

    int getBannerHeight();

    boolean hasAd(AdType type);

    void hideBanner();

    /** Components without native ads have nothing to hide. */
    default void hideNative() {
    }

    void setAdListener(AdListener adListener);

    /** The callback gets the result of this showing; null when the caller does not wait for it. */
    void showAd(AdType type, Function1<? super AdResult, Unit> callback);

    default void showAd(AdType type) {
        showAd(type, null);
    }

    void showBanner(int gravity);

    /** Components without a debugger screen show nothing. */
    default void showDebugger(Activity activity) {
    }

    /** Components without native ads show nothing. */
    default void showNative(NativeAdParams params) {
    }

    void skipSplashAdOnce();
}
