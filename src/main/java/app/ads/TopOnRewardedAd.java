/*
 * Drives one TopOn rewarded video unit and turns its callbacks into AdListener events. Nothing
 * loads until loadAd is first called. After that, each close posts a reload and each load failure
 * schedules a retry with a growing delay, while loadAd skips a request that is already in flight.
 * showAd shows the ad on the current activity when one is ready and keeps the caller's callback
 * for the close event, which reports REWARD or COMPLETE. Otherwise it reports FAIL at once.
 */
package app.ads;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ixtafen.ads.UtilsKt;
import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdResult;
import com.ixtafen.sdkx.AdType;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class TopOnRewardedAd extends RewardedAdBase {
    public final Activity hostActivity;
    public final String rewardUnitId;
    public final AdListener adListener;
    public final ATRewardVideoAd rewardVideo;
    public final Ad ad;

    public TopOnRewardedAd(Activity activity, String adUnitId, AdListener listener) {
        super(activity, adUnitId, listener);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.hostActivity = activity;
        this.rewardUnitId = adUnitId;
        this.adListener = listener;
        // Template ad of type VIDEO on network "topon". Callbacks that carry ad info pass it to
        // toAd together with this template, and the others send the template itself.
        this.ad = new Ad(AdType.VIDEO, "topon", adUnitId, null, null);
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, adUnitId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            // Exponent of the retry delay in seconds after a failed load
            public int retryCount = getInitialRetryExponent();
            // Set by onReward and read at close to pick the result.
            public boolean rewarded;

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Intrinsics.checkNotNullParameter(atAdInfo, "atAdInfo");
                rewarded = true;
                adListener.onAdRewarded(AdInfoMapperKt.toAd(ad, atAdInfo));
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Intrinsics.checkNotNullParameter(atAdInfo, "atAdInfo");
                adListener.onAdClosed(AdInfoMapperKt.toAd(ad, atAdInfo));
                notifyResult(rewarded ? AdResult.REWARD : AdResult.COMPLETE);
                // Cleared only after the result is sent, so the current show's reward is counted
                // and the next show starts unrewarded.
                rewarded = false;
                // The reload is posted rather than called directly, so it starts after this
                // callback has returned.
                getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        reloadAd(TopOnRewardedAd.this);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                // The delay is 2^min(max, count) seconds, and count then grows. Starting from 2,
                // the waits are 4, 8, 16, 32, 64 and 128 s, then stay at 128 s however often loads
                // keep failing.
                long millis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(getMaxRetryExponent(), retryCount++)));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        reloadAdDelayed(TopOnRewardedAd.this);
                    }
                }, millis);
                adListener.onAdFailedToLoad(ad, new Exception(adError.getFullErrorInfo()));
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // A successful load resets the backoff, so the next failure waits 4 s again.
                retryCount = getInitialRetryExponent();
                adListener.onAdLoaded(ad);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Intrinsics.checkNotNullParameter(atAdInfo, "atAdInfo");
                adListener.onAdClicked(AdInfoMapperKt.toAd(ad, atAdInfo));
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Intrinsics.checkNotNullParameter(atAdInfo, "atAdInfo");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                Intrinsics.checkNotNullParameter(atAdInfo, "atAdInfo");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Intrinsics.checkNotNullParameter(atAdInfo, "atAdInfo");
                // Display and revenue are both reported when playback starts.
                adListener.onAdShown(AdInfoMapperKt.toAd(ad, atAdInfo));
                adListener.onAdRevenue(AdInfoMapperKt.toAd(ad, atAdInfo));
            }

            public static final void reloadAd(TopOnRewardedAd rewardedAd) {
                Intrinsics.checkNotNullParameter(rewardedAd, "this$0");
                rewardedAd.loadAd();
            }

            public static final void reloadAdDelayed(TopOnRewardedAd rewardedAd) {
                Intrinsics.checkNotNullParameter(rewardedAd, "this$0");
                rewardedAd.loadAd();
            }
        });
        this.rewardVideo = rewardVideoAd;
    }

    public boolean isAdReady() {
        return rewardVideo.isAdReady();
    }

    public void loadAd() {
        // Skipping a load that is in progress keeps the close reload and a pending retry from
        // starting duplicate requests.
        if (rewardVideo.checkAdStatus().isLoading()) {
            return;
        }
        rewardVideo.load();
    }

    @Override
    public void showAd(Function1<? super AdResult, Unit> callback) {
        if (isAdReady()) {
            this.rewardVideo.show(UtilsKt.getCurrentActivity());
            // The callback is stored after show is called and runs only when the close event calls
            // notifyResult.
            setCallback(callback);
        } else if (callback != null) {
            callback.invoke(AdResult.FAIL);
        }
    }
}
