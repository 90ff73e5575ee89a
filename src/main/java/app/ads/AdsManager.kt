/*
 * A singleton AdsComponent that owns one AnyThink-backed holder per ad type. init runs once: it
 * reads the unit ids from config, builds a listener chain, creates a holder for each type that has
 * a valid id and is not disabled, and then starts loading them all. showAd, hasAd and the banner
 * methods dispatch to those holders by AdType. They report FAIL, or do nothing, when a type is
 * disabled, init has not run or the holder is absent. The banner's visibility and last height are
 * remembered, so a splash shown over the banner can hide it and restore it in the same mode.
 */
package app.ads

import android.app.Activity
import android.content.res.Resources
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixtafen.ads.SplashAd
import com.ixtafen.ads.getConfigValue
import com.ixtafen.ads.isConfigValid
import com.ixtafen.ads.logMessage
import com.ixtafen.ads.setSkipSplashOnce
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.WrapAdListener
import java.util.concurrent.TimeUnit

object AdsManager : AdsComponent {

    /**
     * This is the innermost link of the listener chain that init hands to every holder.
     * setAdListener gives the app's listener to this hub, so the app can set it before or after
     * init.
     */
    private val listenerHub = DelegatingAdListener()
    private var videoAd: TopOnRewardedAd? = null
    private var interstitialAd: TopOnInterstitialAd? = null
    private var bannerAd: BannerAd? = null
    private var splashAd: SplashAd? = null
    private var initialized = false
    private var splashAllowed = true
    private var bannerVisible = false
    /**
     * -1 means the banner was last shown through showAd(BANNER) and not through showBanner.
     * BannerShowAction uses this to restore it the same way.
     */
    private var bannerHeight: Int = -1
    private val disabledTypes = mutableSetOf<AdType>()

    // Restores the banner after the splash ad is closed
    private object BannerShowAction : () -> Unit {
        override fun invoke() {
            if (bannerHeight != -1) {
                showBanner(bannerHeight)
            } else {
                showAd(AdType.BANNER)
            }
        }
    }

    /**
     * The splash is removed as a process-lifecycle observer before the reference is dropped, so it
     * stops getting lifecycle events.
     */
    private fun releaseSplash() {
        splashAd?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
        }
        splashAd = null
    }

    /**
     * Later calls return at once, so config values or disabled types that change after the first
     * call are never applied.
     */
    fun init(activity: Activity) {
        if (initialized) return
        initialized = true
        var adListener: WrapAdListener = LoggingAdListener(listenerHub)
        // Each wrapper takes the previous listener. When sdkX_adLtvKey is valid, events pass
        // through AdEventTracker, then LoggingAdListener, then the hub.
        getConfigValue("sdkX_adLtvKey")?.takeIf(::isConfigValid)?.let { key ->
            adListener = AdEventTracker(key, adListener)
        }
        // A holder is created only if its id passes isConfigValid and its type was disabled before
        // init. Disabling a type later does not undo creation.
        getConfigValue("sdkX_videoId")?.takeIf(::isConfigValid)?.let { id ->
            if (!disabledTypes.contains(AdType.VIDEO)) {
                videoAd = TopOnRewardedAd(activity, id, adListener)
            }
        }
        getConfigValue("sdkX_interstitialId")?.takeIf(::isConfigValid)?.let { id ->
            if (!disabledTypes.contains(AdType.INTERSTITIAL)) {
                interstitialAd = TopOnInterstitialAd(activity, id, adListener)
            }
        }
        getConfigValue("sdkX_bannerId")?.takeIf(::isConfigValid)?.let { id ->
            if (!disabledTypes.contains(AdType.BANNER)) {
                bannerAd = BannerAd(activity, id, adListener)
            }
        }
        getConfigValue("sdkX_splashId")?.takeIf(::isConfigValid)?.let { id ->
            if (!disabledTypes.contains(AdType.SPLASH)) {
                splashAd = SplashAd(activity, id, adListener)
            }
        }
        // Loading starts only after every holder exists; missing holders are skipped by the safe
        // calls.
        videoAd?.loadAd()
        interstitialAd?.loadAd()
        bannerAd?.loadBanner()
        splashAd?.loadAd()
    }

    /**
     * splashAllowed starts true and is cleared only by a call with delay = true, so until such a
     * call this method does nothing. After that, a ready splash shows at once. A splash that is
     * not ready is scheduled 4 s later only when delay is true; otherwise the call returns without
     * logging.
     */
    fun showSplash(delay: Boolean = false) {
        if (disabledTypes.contains(AdType.SPLASH)) return
        if (delay) {
            splashAllowed = false
        }
        if (!splashAllowed) {
            splashAd?.let {
                val message = if (it.isAdReady) {
                    // A visible banner is hidden first, and BannerShowAction is passed on so the
                    // banner comes back when the splash closes.
                    if (bannerVisible) {
                        hideBanner()
                        it.showWithCloseCallback(BannerShowAction)
                    } else {
                        it.showAd(null)
                    }
                    "splash show"
                } else {
                    if (!delay) {
                        return
                    }
                    it.showDelayed(TimeUnit.SECONDS.toMillis(4))
                    "splash schedule show after 4s"
                }
                logMessage(message)
            }
        }
    }

    /**
     * A null type disables every AdType. The splash holder is released only when SPLASH or all
     * types are disabled. Other holders stay alive, but hasAd and showAd skip them.
     */
    override fun disableAd(type: AdType?) {
        if (type != null) {
            disabledTypes.add(type)
            if (type != AdType.SPLASH) return
        } else {
            AdType.values().forEach { disabledTypes.add(it) }
        }
        releaseSplash()
    }

    override fun getBannerHeight(): Int {
        // The banner height is the screen width divided by 6.4, which matches the view height set
        // in BannerAd.createBannerView. A 1080 px wide display gives 168 px (168.75 truncated).
        val density = Resources.getSystem().displayMetrics.widthPixels / 6.4f
        return density.toInt()
    }

    /**
     * Banner readiness comes from BannerAd's own loaded flag, which is reset whenever a new view
     * is built. The other types ask their holder directly.
     */
    override fun hasAd(type: AdType): Boolean {
        if (!initialized || disabledTypes.contains(type)) return false
        return when (type) {
            AdType.VIDEO -> videoAd?.isAdReady() ?: false
            AdType.INTERSTITIAL -> interstitialAd?.isAdReady() ?: false
            AdType.BANNER -> bannerAd?.isLoaded() ?: false
            AdType.SPLASH -> splashAd?.isAdReady() ?: false
            else -> false
        }
    }

    override fun hideBanner() {
        if (!initialized) return
        bannerVisible = false
        bannerAd?.hideOrRemoveBanner()
    }

    override fun hideNative() {
        super.hideNative()
    }

    override fun setAdListener(adListener: AdListener) {
        listenerHub.setAdListener(adListener)
    }

    /**
     * The disabled check runs before the init check, and every failure goes to the callback as
     * FAIL instead of throwing. A BANNER shown this way resets bannerHeight to -1. Any other
     * AdType finds no holder and fails.
     */
    override fun showAd(type: AdType, callback: ((AdResult) -> Unit)?) {
        if (disabledTypes.contains(type)) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        if (!initialized) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        var adInstance: RewardedAdBase? = null
        when (type) {
            AdType.VIDEO -> adInstance = videoAd
            AdType.INTERSTITIAL -> adInstance = interstitialAd
            AdType.BANNER -> {
                bannerVisible = true
                bannerHeight = -1
                adInstance = bannerAd
            }
            AdType.SPLASH -> adInstance = splashAd
            else -> {}
        }
        if (adInstance != null) {
            adInstance.showAd(callback)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    /**
     * BannerAd.setGravity ORs this value with Gravity.CENTER, so it works as gravity bits, not as
     * a pixel height. Storing it lets BannerShowAction reapply it after a splash.
     */
    override fun showBanner(height: Int) {
        if (!initialized) return
        bannerVisible = true
        bannerHeight = height
        bannerAd?.setGravity(height)
    }

    override fun showDebugger(activity: Activity) {
        super.showDebugger(activity)
    }

    override fun showNative(params: NativeAdParams) {
        super.showNative(params)
    }

    override fun skipSplashAdOnce() {
        setSkipSplashOnce(true)
    }
}
