/*
 * Forwards every ad callback to a delegate that can be set or replaced at any time, so this object
 * can be handed to an ad source before the real listener exists. While no delegate is set, events
 * are dropped once their arguments pass the null checks.
 */
package app.ads;

import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingAdListener implements AdListener {
    /**
     * Null until setAdListener is called; setting null again detaches the current listener.
     */
    public AdListener delegate;

    public final void setAdListener(AdListener listener) {
        delegate = listener;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // The field is read once into a local, so the null check and the call see the same
        // listener even if it is replaced in between.
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdClosed(ad);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, Exception e) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // Both the ad and the exception must be non-null, even when no delegate will receive them.
        Intrinsics.checkNotNullParameter(e, "e");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdFailedToLoad(ad, e);
    }

    @Override
    public void onAdFailedToShow(Ad ad, Exception e) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(e, "e");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdFailedToShow(ad, e);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdLoaded(ad);
    }

    @Override
    public void onAdRequest(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdRequest(ad);
    }

    @Override
    public void onAdRevenue(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdRevenue(ad);
    }

    @Override
    public void onAdRewarded(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdRewarded(ad);
    }

    @Override
    public void onAdShown(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdListener adListener = this.delegate;
        if (adListener != null) adListener.onAdShown(ad);
    }
}
