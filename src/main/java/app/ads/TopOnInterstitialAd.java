/*
 * Loads and shows a TopOn interstitial through RewardedAdBase's result-callback flow. The
 * constructor creates the ATInterstitial and a listener that turns its events into AdListener
 * calls on one Ad describing this unit. A load failure schedules a retry with exponential backoff
 * on the base class handler. A close reloads at once and reports COMPLETE through notifyResult.
 * showAd stores the caller's callback with setCallback, and isAdReady applies a three-minute cap
 * on the "mmy" channel.
 */
package app.ads;

import android.app.Activity;
import android.os.SystemClock;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ixtafen.ads.UtilsKt;
import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdResult;
import com.ixtafen.sdkx.AdType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class TopOnInterstitialAd extends RewardedAdBase {

    public final Activity activity3;
    public final String adUnitId3;

    public final AdListener listener3;

    /**
     * Base description of this unit. Events that carry ATAdInfo enrich it through
     * AdInfoMapperKt.toAd, while the load events pass it unchanged.
     */
    public final Ad ad;

    public ATInterstitial interstitial;

    public boolean mmyChannel;
    public long lastShownAt;

    public TopOnInterstitialAd(Activity activity, String adUnitId, AdListener listener) {
        super(activity, adUnitId, listener);
        this.activity3 = activity;
        this.adUnitId3 = adUnitId;
        this.listener3 = listener;
        this.ad = new Ad(AdType.INTERSTITIAL, "topon", adUnitId, null, null);
        this.mmyChannel = Intrinsics.areEqual("mmy", LaunchFlowComponent.INSTANCE.getChannel());
        // An hour before elapsed time zero: elapsedRealtime() minus this is at least 3600000, far
        // above the 180000 cap, so the first show is never blocked.
        this.lastShownAt = -3600000;

        ATInterstitial interstitial = new ATInterstitial(activity, adUnitId);
        interstitial.setAdListener(new ATInterstitialListener() {

            // Backoff exponent for this listener. It resets on each successful load, so only
            // consecutive failures lengthen the delay.
            public int retryCount = getInitialRetryExponent();

            @Override
            public void onInterstitialAdLoaded() {
                retryCount = getInitialRetryExponent();
                listener3.onAdLoaded(ad);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Retry with an exponentially growing delay, capped by the maximum exponent
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(getMaxRetryExponent(), retryCount++)));
                // retryCount++ uses the current value and then increments it. For example, with an
                // initial exponent of 1 and a maximum of 5, successive failures wait 2, 4, 8, 16,
                // 32, 32 seconds. The retry is scheduled before the listener hears of the failure.
                getHandler().postDelayed(TopOnInterstitialAd.this::loadAd, delay);
                listener3.onAdFailedToLoad(ad, new Exception(adError.getFullErrorInfo()));
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                listener3.onAdClicked(AdInfoMapperKt.toAd(ad, atAdInfo));
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                listener3.onAdShown(AdInfoMapperKt.toAd(ad, atAdInfo));
                // Revenue is reported at show time, built from the same ATAdInfo as onAdShown.
                listener3.onAdRevenue(AdInfoMapperKt.toAd(ad, atAdInfo));
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // The reload is posted rather than called directly, so it starts only after this
                // SDK callback returns.
                getHandler().post(TopOnInterstitialAd.this::loadAd);
                listener3.onAdClosed(AdInfoMapperKt.toAd(ad, atAdInfo));
                // The callback stored by showAd receives COMPLETE only here, when the ad is
                // closed.
                notifyResult(AdResult.COMPLETE);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        this.interstitial = interstitial;
    }

    @Override
    public void showAd(Function1<? super AdResult, Unit> callback) {
        if (isAdReady()) {
            // The timestamp is taken on the calling thread before the show is posted, so the cap
            // starts even if the UI thread runs the show later.
            lastShownAt = SystemClock.elapsedRealtime();
            activity3.runOnUiThread(() -> {
                interstitial.show(UtilsKt.getCurrentActivity());
                setCallback(callback);
            });
        } else if (callback != null) {
            // A null callback means there is nothing to report when no ad is ready.
            callback.invoke(AdResult.FAIL);
        }
    }

    // On the "mmy" channel an interstitial is shown at most once every three minutes
    public boolean isAdReady() {
        // Example on "mmy": an ad shown at 100000 ms makes this false at 250000 (difference
        // 150000), whatever the SDK reports; at 300000 it falls through to
        // interstitial.isAdReady().
        return (mmyChannel && SystemClock.elapsedRealtime() - lastShownAt < 180000 ? false : true) && interstitial.isAdReady();
    }

    public void loadAd() {
        // A request in flight is left alone, so the retry timer and the reload after close do not
        // start overlapping loads.
        if (!interstitial.checkAdStatus().isLoading()) {
            interstitial.load();
        }
    }
}
