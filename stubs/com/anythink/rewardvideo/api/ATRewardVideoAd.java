// Stand-in for TopOn's com.anythink.rewardvideo.api.ATRewardVideoAd: loads (see StandInAd), shows an
// empty full-screen view that "plays" for StandInAd.PLAY_MILLIS; playing to the end reports the
// reward and closes it, closing it earlier reports only the close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATRewardVideoAd {
    private final StandInAd ad;
    private ATRewardVideoListener listener;

    /**
     * The context is ignored and no ad network is ever asked for a fill, unlike TopOn, which loads
     * the video from the placement's ad sources.
     */
    public ATRewardVideoAd(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(new StandInAd.LoadResult() {
            @Override
            public void onLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onRewardedVideoAdFailed(error);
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
        if (!ad.show(activity, null, "rewarded video", () -> listener.onRewardedVideoAdPlayClicked(info),
                () -> listener.onRewardedVideoAdClosed(info))) {
            listener.onRewardedVideoAdPlayFailed(new AdError("no rewarded video is ready"), info);
            return;
        }
        listener.onRewardedVideoAdPlayStart(info);
        ad.playThenClose(() -> {
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
        });
    }
}
