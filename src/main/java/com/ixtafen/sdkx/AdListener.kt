/*
 * Interface for ad lifecycle callbacks, each naming the Ad it concerns, plus a delegating base
 * class. WrapAdListener forwards all nine callbacks, including onAdRequest, so the wrapped
 * listener's own onAdRequest runs instead of the empty default. A subclass overrides one callback
 * and can call super to keep the forwarding.
 */
package com.ixtafen.sdkx

interface AdListener {
    fun onAdClicked(ad: Ad)
    fun onAdClosed(ad: Ad)
    fun onAdFailedToLoad(ad: Ad, e: Exception)
    fun onAdFailedToShow(ad: Ad, e: Exception)
    fun onAdLoaded(ad: Ad)
    /**
     * Empty by default, so implementers that ignore requests need not override it.
     */
    fun onAdRequest(ad: Ad) {}
    fun onAdRevenue(ad: Ad)
    fun onAdRewarded(ad: Ad)
    fun onAdShown(ad: Ad)
}

/** Forwards every event to the wrapped listener; subclasses add to single events. */
open class WrapAdListener(private val adListener: AdListener) : AdListener {
    override fun onAdClicked(ad: Ad) = adListener.onAdClicked(ad)
    override fun onAdClosed(ad: Ad) = adListener.onAdClosed(ad)
    override fun onAdFailedToLoad(ad: Ad, e: Exception) = adListener.onAdFailedToLoad(ad, e)
    override fun onAdFailedToShow(ad: Ad, e: Exception) = adListener.onAdFailedToShow(ad, e)
    override fun onAdLoaded(ad: Ad) = adListener.onAdLoaded(ad)
    override fun onAdRequest(ad: Ad) = adListener.onAdRequest(ad)
    override fun onAdRevenue(ad: Ad) = adListener.onAdRevenue(ad)
    override fun onAdRewarded(ad: Ad) = adListener.onAdRewarded(ad)
    override fun onAdShown(ad: Ad) = adListener.onAdShown(ad)
}
