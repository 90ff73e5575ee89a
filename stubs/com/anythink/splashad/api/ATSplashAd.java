// Stand-in for TopOn's com.anythink.splashad.api.ATSplashAd: loads (see StandInAd), shows an empty
// view in the given container that is dismissed after StandInAd.PLAY_MILLIS or when closed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATSplashAd {
    private final StandInAd ad;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        ad = new StandInAd(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(new StandInAd.LoadResult() {
            @Override
            public void onLoaded() {
                // Always reports no timeout, since this load never times out; TopOn's passes true
                // when loading outlasted its timeout.
                listener.onAdLoaded(false);
            }

            @Override
            public void onFailed(AdError error) {
                listener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return ad.isAdReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.checkAdStatus();
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = new ATAdInfo(ad.placementId);
        if (!ad.show(activity, container, "splash", () -> listener.onAdClick(info), () -> listener.onAdDismiss(info))) {
            return;
        }
        listener.onAdShow(info);
        ad.playThenClose(() -> {
        });
    }
}
