/*
 * show checks that a splash is loaded and that none is on screen, then consumes the skip-once
 * flag. It adds a full-screen FrameLayout to the current activity, stores the result callback and
 * close action, and hands the container to ATSplashAd. The listener built in the constructor
 * undoes this on dismiss: it detaches and clears the container, posts a reload, reports the close
 * and COMPLETE, then runs the close action. container and closeAction are the state shared between
 * show and dismiss.
 */
package com.ixtafen.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdResult;
import com.ixtafen.sdkx.AdType;

import java.util.concurrent.TimeUnit;

import app.ads.AdInfoMapperKt;
import app.ads.RewardedAdBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * TopOn splash ad, shown full screen over the current activity. It reloads after every close and
 * after failed loads (same backoff as the other ads). It observes the app's process lifecycle
 * (AdsManager removes it from there when the splash is disabled) and hands each event to
 * SdkLifecycleObserver, which asks AdsManager for a splash each time the app comes back to the
 * foreground. The next show is dropped once after setSkipSplashOnce(true).
 */
public final class SplashAd extends RewardedAdBase implements LifecycleEventObserver {
    /**
     * The base ad description (type, network and unit id) that AdInfoMapperKt.toAd combines with
     * each ATAdInfo before the listener sees it.
     */
    private final Ad ad;
    private final ATSplashAd splash;
    /**
     * Non-null from show until dismiss. show refuses while it is set, so only one splash is on
     * screen at a time.
     */
    private ViewGroup container;
    /**
     * Set by show and cleared on dismiss before it runs, so each close action runs at most once.
     */
    private Function0<Unit> closeAction;
    private final SdkLifecycleObserver lifecycleObserver = new SdkLifecycleObserver();

    public SplashAd(Activity activity, String adUnitId, AdListener listener) {
        super(activity, adUnitId, listener);
        this.ad = new Ad(AdType.SPLASH, "topon", adUnitId, null, null);
        this.splash = new ATSplashAd(activity, adUnitId, new ATSplashAdListener() {
            // Exponent of the retry delay. It lives in this listener, so it carries across failed
            // loads and is reset by each successful load.
            private int retryCount = getInitialRetryExponent();

            @Override
            public void onAdLoaded(boolean isTimeout) {
                retryCount = getInitialRetryExponent();
                listener.onAdLoaded(ad);
            }

            @Override
            public void onNoAdError(AdError error) {
                // The delay is 2^min(max, count) seconds, and then count rises. With an initial
                // exponent of 0 and a maximum of 6, failures wait 1, 2, 4 up to 64 s, then 64 s
                // each time.
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(getMaxRetryExponent(), retryCount++)));
                getHandler().postDelayed(SplashAd.this::loadAd, delay);
                listener.onAdFailedToLoad(ad, new Exception(error.getFullErrorInfo()));
            }

            @Override
            public void onAdShow(ATAdInfo info) {
                listener.onAdShown(AdInfoMapperKt.toAd(ad, info));
                // Revenue is reported on every show, using the same mapped ad as onAdShown.
                listener.onAdRevenue(AdInfoMapperKt.toAd(ad, info));
            }

            @Override
            public void onAdClick(ATAdInfo info) {
                listener.onAdClicked(AdInfoMapperKt.toAd(ad, info));
            }

            @Override
            public void onAdDismiss(ATAdInfo info) {
                // The container is detached from the parent that addContentView gave it before the
                // reference is dropped.
                if (container != null && container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container = null;
                // The reload is posted right away, so a new splash starts loading after each
                // close.
                getHandler().post(SplashAd.this::loadAd);
                listener.onAdClosed(AdInfoMapperKt.toAd(ad, info));
                notifyResult(AdResult.COMPLETE);
                // The action is taken out and cleared before it runs, so a show started from
                // inside it does not inherit a stale action.
                Function0<Unit> action = closeAction;
                closeAction = null;
                if (action != null) action.invoke();
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Skips the request while TopOn reports a load in progress, so a delayed retry and the
        // reload after a dismiss don't start a second load.
        if (!splash.checkAdStatus().isLoading()) {
            splash.loadAd();
        }
    }

    public boolean isAdReady() {
        return splash.isAdReady();
    }

    @Override
    public void showAd(Function1<? super AdResult, Unit> callback) {
        show(callback, null);
    }

    /** Shows the splash; action runs when it closes. */
    public void showWithCloseCallback(Function0<Unit> action) {
        show(null, action);
    }

    public void showDelayed(long delayMillis) {
        // Readiness is checked again when the delay ends. A splash that is not ready is then
        // dropped without any callback.
        getHandler().postDelayed(() -> {
            if (isAdReady()) showAd(null);
        }, delayMillis);
    }

    private void show(Function1<? super AdResult, Unit> callback, Function0<Unit> action) {
        // When the splash is not ready or one is already showing, the caller gets FAIL at once and
        // the close action is not kept.
        if (!isAdReady() || container != null) {
            if (callback != null) callback.invoke(AdResult.FAIL);
            return;
        }
        // Only a show that would otherwise go ahead consumes the skip flag, so exactly one real
        // show is dropped.
        if (UtilsKt.isSkipSplashOnce()) {
            UtilsKt.setSkipSplashOnce(false);
            UtilsKt.log("splash skipped once", false);
            if (callback != null) callback.invoke(AdResult.FAIL);
            return;
        }
        // getCurrentActivity throws IllegalStateException if no activity has resumed or been set
        // up yet.
        Activity current = UtilsKt.getCurrentActivity();
        container = new FrameLayout(current);
        current.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The callback is handed to the base class before showing; on dismiss, notifyResult
        // reports COMPLETE.
        setCallback(callback);
        closeAction = action;
        splash.show(current, container);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every process lifecycle event is passed on unchanged to SdkLifecycleObserver.
        lifecycleObserver.onStateChanged(source, event);
    }
}
