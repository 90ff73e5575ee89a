/*
 * Holds what a rewarded ad implementation shares: the host activity, the ad unit id, the event
 * listener, a main-thread handler, the retry backoff bounds and at most one pending result
 * callback. A subclass implements showAd, stores the caller's callback with setCallback and later
 * reports the outcome through notifyResult.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.ixtafen.ads.UtilsKt;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdResult;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public abstract class RewardedAdBase  {
    /**
     * Retry delays are 2 raised to these exponents in seconds, so 2 and 7 give waits from 4 s up
     * to 128 s in TopOnRewardedAd.
     */
    public int initialRetryExponent;
    public int maxRetryExponent;
    public final Handler handler;
    public Function1<? super AdResult, Unit> callback;
    public final Activity activity;
    public final String adUnitId;
    public final AdListener listener;
    public final boolean testUnit;

    public RewardedAdBase(Activity activity, String adUnitId, AdListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.initialRetryExponent = 2;
        this.maxRetryExponent = 7;
        // The handler is bound to the activity's main looper, so posted reloads and retries run on
        // the UI thread.
        this.handler = new Handler(activity.getMainLooper());
        this.testUnit = UtilsKt.isTestAdUnit(adUnitId);
    }

    public abstract void showAd(Function1<? super AdResult, Unit> callback);

    public final Handler getHandler() {
        return handler;
    }

    public final int getInitialRetryExponent() {
        return initialRetryExponent;
    }

    public final int getMaxRetryExponent() {
        return maxRetryExponent;
    }

    /**
     * @noinspection unused
     */
    public final boolean isTestUnit() {
        return testUnit;
    }

    /**
     * Each stored callback receives at most one result. It is cleared before it runs, so a callback
     * it stores (the next show) is kept, and results with no callback stored are dropped.
     */
    public final void notifyResult(AdResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Function1<? super AdResult, Unit> function1 = this.callback;
        this.callback = null;
        if (function1 != null) function1.invoke(result);
    }

    /**
     * A callback that is already pending is replaced without being called, so it never gets a
     * result.
     */
    public final void setCallback(Function1<? super AdResult, Unit> callback) {
        this.callback = callback;
    }
}
