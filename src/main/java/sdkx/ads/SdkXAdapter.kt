/*
 * Adapts the global ads object to SdkAdapter. Show, hide and availability calls for banner,
 * native, splash, interstitial and video are forwarded directly. Events from ads come back through
 * AdEventListener, which turns each Ad into an AdInfo and hands it to getAdCallback. Events reach
 * the callback only after init has registered the listener. The activity lifecycle hooks do
 * nothing.
 */
package sdkx.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.ads
import adconfig.AdConfig
import sdk.SdkHolder
import app.plugin.SdkDetector as AdSdkManager

class SdkXAdapter : SdkAdapter() {

    companion object

    var enabled = true

    override fun getName(): String = "SdkX"

    override fun newAdConfig(): AdConfig = AdConfig()

    override fun init(app: Application) {
        // Each call registers a fresh listener, so its rewarded flag starts out false.
        ads.setAdListener(AdEventListener())
    }

    override fun onCreate(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun hasBanner(context: Context): Boolean {
        ads.hasAd(AdType.BANNER)
        return true
    }

    override fun getBannerHeight(context: Context): Int {
        return ads.bannerHeight
    }

    override fun showBanner(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        // The gravity value must be a String holding an integer, for example "48" gives 48
        // (Gravity.TOP). A null value falls back to Gravity.BOTTOM. A non-numeric string throws
        // NumberFormatException, and a non-String value throws ClassCastException.
        if (sceneInfo.paramMap.containsKey("gravity")) {
            ads.showBanner((sceneInfo.paramMap["gravity"] as String?)?.toInt() ?: Gravity.BOTTOM)
        } else {
            // Without a gravity entry, the banner is shown through the generic showAd path.
            ads.showAd(AdType.BANNER)
        }
        return true
    }

    override fun supportsAdType(context: Context, adType: String): Boolean {
        return true
    }

    override fun hideBanner(context: Context, group: ViewGroup?) {
        ads.hideBanner()
    }

    override fun showNative(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        ads.showNative(NativeAdParams(true, 16, 0))
        return true
    }

    override fun hideNative(context: Context, sceneInfo: SceneInfo) {
        ads.hideNative()
    }

    override fun hasSplash(context: Context): Boolean {
        return ads.hasAd(AdType.SPLASH)
    }

    override fun showSplash(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        // Unlike interstitial and video, splash is shown without first checking hasAd, and true is
        // returned regardless.
        ads.showAd(AdType.SPLASH, SplashCallback)
        return true
    }

    override fun hasInterstitial(context: Context): Boolean {
        return ads.hasAd(AdType.INTERSTITIAL)
    }

    override fun showInterstitial(context: Context, sceneInfo: SceneInfo): Boolean {
        // The availability check lets a false return mean nothing was shown. The AdResult handed
        // to InterstitialCallback is discarded.
        return if (ads.hasAd(AdType.INTERSTITIAL)) {
            ads.showAd(AdType.INTERSTITIAL, InterstitialCallback)
            true
        } else {
            false
        }
    }

    override fun hasInterstitialAd(context: Context): Boolean {
        return ads.hasAd(AdType.INTERSTITIAL)
    }

    override fun hasVideo(context: Context): Boolean {
        return ads.hasAd(AdType.VIDEO)
    }

    override fun showVideo(context: Context, sceneInfo: SceneInfo): Boolean {
        return if (ads.hasAd(AdType.VIDEO)) {
            ads.showAd(AdType.VIDEO, VideoCallback)
            true
        } else {
            false
        }
    }

    private fun logInfo(message: String) {
        // Logs only in debug builds, under the tag "SdkXtest".
        if (SdkHolder.isDebug()) IxtafenLog.logLibInfo(getName() + "test", message)
    }

    private inner class AdEventListener : AdListener {
        /**
         * 是否获得奖励
         */
        private var rewarded = false

        override fun onAdRequest(ad: Ad) {
            super.onAdRequest(ad)
            logInfo("onAdRequest")
            getAdCallback().onRequest(toAdInfo(ad))
        }

        override fun onAdRevenue(ad: Ad) {
            logInfo("onAdRevenue")
            getAdCallback().onRevenue(toAdInfo(ad))
        }

        override fun onAdLoaded(ad: Ad) {
            logInfo("onAdLoaded")
            getAdCallback().onLoaded(toAdInfo(ad))
        }

        override fun onAdShown(ad: Ad) {
            logInfo("onAdShown")
            getAdCallback().onShow(toAdInfo(ad))
        }

        override fun onAdRewarded(ad: Ad) {
            logInfo("onAdRewarded")
            getAdCallback().onReward(toAdInfo(ad))
            when(ad.type) {
                // Only video ads set the flag. It stays set until that ad's close event reads it.
                AdType.VIDEO -> rewarded = true
                else -> {}
            }
        }

        override fun onAdClosed(ad: Ad) {
            logInfo("onAdClosed")
            // The close event carries the current flag. Clearing it only for video means a video's
            // reward is reported once, with its own close, and not carried into the next video.
            getAdCallback().onClose(toAdInfo(ad), rewarded)
            when(ad.type) {
                AdType.VIDEO -> rewarded = false
                else -> {}
            }
        }

        override fun onAdClicked(ad: Ad) {
            logInfo("onAdClicked")
            getAdCallback().onClick(toAdInfo(ad))
        }

        override fun onAdFailedToLoad(ad: Ad, e: Exception) {
            logInfo("onAdFailedToLoad")
            getAdCallback().onLoadFail(toAdInfo(ad), e.message)
        }

        override fun onAdFailedToShow(ad: Ad, e: Exception) {
            logInfo("onAdFailedToShow")
            getAdCallback().onShowFail(toAdInfo(ad), e.message)
        }

        fun toAdInfo(ad: Ad): AdInfo {
            return AdInfo().apply {
                // The enum name is lowercased, so AdType.INTERSTITIAL becomes "interstitial".
                type = ad.type.name.lowercase()
                `object` = ad.rawInfo
                platform = ad.networkName
                ad.revenue?.let { adRevenue ->
                    revenuePrice = if (AdSdkManager.hasAnyThink()) adRevenue.value / 1000.0 else adRevenue.value
                    revenueCurrencyCode = adRevenue.currencyCode
                } ?: run {
                    val info = ad.rawInfo
                    // This fallback applies only when the Ad has no revenue. It reads revenue from
                    // a MaxAd raw object and fixes the currency to USD. In every other case,
                    // revenuePrice and revenueCurrencyCode keep AdInfo's defaults.
                    if (AdSdkManager.hasUnityAdsAdapter() && info != null && info is MaxAd) {
                        revenuePrice = info.revenue
                        revenueCurrencyCode = "USD"
                    }
                }
            }
        }
    }

    /**
     * Receives the splash show result and ignores it. InterstitialCallback and VideoCallback below
     * behave the same way.
     */
    private object SplashCallback : (AdResult) -> Unit {
        override fun invoke(p1: AdResult) {
        }
    }

    private object InterstitialCallback : (AdResult) -> Unit {
        override fun invoke(p1: AdResult) {
        }

    }

    private object VideoCallback : (AdResult) -> Unit {
        override fun invoke(p1: AdResult) {
        }
    }
}
