/*
 * Adapts the shared ads object of com.ixtafen.sdkx to the BaseAdAdapter contract: the check and
 * show methods forward to ads.hasAd or ads.showAd with the matching AdType, and the Activity
 * lifecycle hooks do nothing. init must run before any events can arrive, since it installs
 * AdListenerImpl as ads.adListener. Each SDK callback is logged, turned into an AdInfo by toAdInfo
 * and passed on to innerListener. A rewarded flag held in the listener carries a video reward
 * forward to that ad's close event.
 */
package com.ixtafen.lib.ad.adapter

import adconfig.AdRevenueConfig
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.ads
import debug.DebugConfig

class SdkXAdapter : BaseAdAdapter() {
    override fun getName(): String = "SdkX"

    override fun init(app: Application) {
        // The Application argument is unused; registering the listener is the only setup done
        // here.
        ads.adListener = AdListenerImpl()
    }

    override fun onPause(activity: Activity) {}
    override fun onResume(activity: Activity) {}
    override fun onCreate(activity: Activity) {}
    override fun onDestroy(activity: Activity) {}

    override fun hasSplashAd(context: Context): Boolean = ads.hasAd(AdType.SPLASH)

    override fun hideBanner2(context: Context, sceneInfo: SceneInfo) {
        ads.hideBanner()
    }

    override fun getBannerHeight2(context: Context): Int = ads.bannerHeight

    override fun preloadAd(context: Context, sceneInfo: SceneInfo) {
        ads.hideNative()
    }

    override fun hasBannerAd(context: Context): Boolean {
        // The banner is always reported as available
        ads.hasAd(AdType.BANNER)
        return true
    }

    override fun loadBanner(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        // Banner loading goes through showNative with these fixed parameters, not through
        // showAd(AdType.BANNER) as showBanner does.
        val params = NativeAdParams(true, 16, 0)
        ads.showNative(params)
        return true
    }

    override fun showBanner(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        ads.showAd(AdType.BANNER)
        return true
    }
    
    override fun showSplashAd(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        ads.showAd(AdType.SPLASH) {
            
        }
        return true
    }

    override fun isInterstitialReady(context: Context): Boolean {
        return ads.hasAd(AdType.INTERSTITIAL)
    }

    override fun hasInterstitialAd(context: Context): Boolean {
        return ads.hasAd(AdType.INTERSTITIAL)
    }

    override fun showInterstitial(context: Context, sceneInfo: SceneInfo): Boolean {
        // When hasAd reports no interstitial, nothing is shown and false is returned; the lambda
        // handed to showAd is empty, so its completion is ignored.
        if (ads.hasAd(AdType.INTERSTITIAL)) {
            ads.showAd(AdType.INTERSTITIAL) {
                
            }
            return true
        }
        return false
    }

    override fun hasVideoAd(context: Context): Boolean = ads.hasAd(AdType.VIDEO)

    override fun showVideoAd(context: Context, sceneInfo: SceneInfo): Boolean {
        if (ads.hasAd(AdType.VIDEO)) {
            ads.showAd(AdType.VIDEO) {
                
            }
            return true
        }
        return false
    }

    /**
     * Writes nothing unless DebugConfig.isDebug() is true; entries are tagged with getName(),
     * which is "SdkX".
     */
    private fun log(msg: String) {
        if (DebugConfig.isDebug()) {
            IxtafenLog.logLibInfo(getName(), msg)
        }
    }

    inner class AdListenerImpl : AdListener {
        /**
         * Builds a fresh AdInfo for each callback; the type is the enum name lowercased, so
         * AdType.INTERSTITIAL becomes "interstitial". With no revenue, the price and currency keep
         * the AdInfo defaults.
         */
        fun toAdInfo(ad: Ad): AdInfo {
            val adInfo = AdInfo()
            adInfo.type = ad.type.name.lowercase()
            adInfo.`object` = ad.rawInfo
            adInfo.platform = ad.networkName
            val revenue = ad.revenue
            if (revenue != null) {
                // In eCPM mode the value is taken as the price per thousand impressions, so 2.5
                // becomes 0.0025 for one impression; otherwise it is passed unchanged.
                adInfo.revenuePrice = if (AdRevenueConfig.isEcpmRevenue()) revenue.value / 1000.0 else revenue.value
                adInfo.revenueCurrencyCode = revenue.currencyCode
            }
            return adInfo
        }

        override fun onAdClicked(ad: Ad) {
            log("onAdClicked")
            innerListener.onAdClick(toAdInfo(ad))
        }
        /**
         * Set by onAdRewarded for video ads and read by onAdClosed, so it relies on the reward
         * event arriving before the close event.
         */
        var rewarded = false

        override fun onAdClosed(ad: Ad) {
            log("onAdClosed")
            // The flag is reported before it is cleared, and only video closes clear it.
            innerListener.onAdClose(toAdInfo(ad), rewarded)
            if (ad.type == AdType.VIDEO) {
                rewarded = false
            }
        }

        override fun onAdFailedToLoad(ad: Ad, e: java.lang.Exception) {
            log("onAdFailedToLoad")
            innerListener.onAdLoadFail(toAdInfo(ad), e.message)
        }

        override fun onAdFailedToShow(ad: Ad, e: java.lang.Exception) {
            log("onAdFailedToShow")
            innerListener.onAdShowFail(toAdInfo(ad), e.message)
        }

        override fun onAdLoaded(ad: Ad) {
            log("onAdLoaded")
            innerListener.onAdLoad(toAdInfo(ad))
        }

        override fun onAdRevenue(ad: Ad) {
            log("onAdRevenue")
            innerListener.onAdRevenue(toAdInfo(ad))
        }

        override fun onAdRewarded(ad: Ad) {
            log("onAdRewarded")
            innerListener.onAdReward(toAdInfo(ad))
            if (ad.type == AdType.VIDEO) {
                rewarded = true
            }
        }

        override fun onAdShown(ad: Ad) {
            log("onAdShown")
            innerListener.onAdShow(toAdInfo(ad))
            // In eCPM mode each impression also fires onAdRevenue, sending the per-impression
            // price from toAdInfo.
            if (AdRevenueConfig.isEcpmRevenue()) {
                onAdRevenue(ad)
            }
        }
    }
}
