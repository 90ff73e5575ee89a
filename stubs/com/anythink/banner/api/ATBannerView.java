// Stand-in for TopOn's com.anythink.banner.api.ATBannerView: an empty FrameLayout that loads (see
// StandInAd) and reports its show once it is loaded and attached to a window; a tap is a click.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/**
 * An empty frame that never renders a banner or calls the close and auto-refresh callbacks, unlike
 * TopOn's view, which shows the network's ad.
 */
public class ATBannerView extends FrameLayout {
    private StandInAd ad;
    private ATBannerListener listener;
    private boolean loaded;
    private boolean showReported;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) listener.onBannerClicked(new ATAdInfo(ad.placementId));
        });
    }

    public void setPlacementId(String placementId) {
        ad = new StandInAd(placementId);
        setContentDescription("banner " + placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.checkAdStatus();
    }

    public void loadAd() {
        ad.load(new StandInAd.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                if (listener != null) listener.onBannerLoaded();
                reportShow();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onBannerFailed(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (!loaded || showReported || !isAttachedToWindow() || listener == null) return;
        showReported = true;
        listener.onBannerShow(new ATAdInfo(ad.placementId));
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
