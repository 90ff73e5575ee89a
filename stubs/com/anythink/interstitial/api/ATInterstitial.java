// Stand-in for TopOn's com.anythink.interstitial.api.ATInterstitial: loads (see StandInAd), shows an
// empty full-screen view that closes itself after StandInAd.PLAY_MILLIS or when closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATInterstitial {
    private final StandInAd ad;
    private ATInterstitialListener listener;

    /**
     * The context is ignored and the ad never asks any ad network for a fill, unlike TopOn, which
     * loads from the ad sources set up for the placement.
     */
    public ATInterstitial(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(new StandInAd.LoadResult() {
            @Override
            public void onLoaded() {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ad.isAdReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.checkAdStatus();
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(ad.placementId);
        if (!ad.show(activity, null, "interstitial", () -> listener.onInterstitialAdClicked(info),
                () -> listener.onInterstitialAdClose(info))) {
            listener.onInterstitialAdVideoError(new AdError("no interstitial is ready"));
            return;
        }
        listener.onInterstitialAdShow(info);
        ad.playThenClose(() -> {
        });
    }
}
