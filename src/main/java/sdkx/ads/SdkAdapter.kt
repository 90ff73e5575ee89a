/*
 * Lays down what an ad network adapter supplies to IxtafenAd: a name and config, init and activity
 * lifecycle hooks, per-format availability checks, and show and hide calls for banner, native,
 * splash, interstitial and video ads. Events flow back through getAdCallback to the callback
 * IxtafenAd holds.
 */
package sdkx.ads

import adconfig.AdConfig
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

/**
 * An ad network as IxtafenAd drives it. The adapter reports its events to getAdCallback(), which
 * hands them to IxtafenAd.
 */
abstract class SdkAdapter {
    abstract fun getName(): String
    abstract fun newAdConfig(): AdConfig
    abstract fun init(app: Application)
    abstract fun onCreate(activity: Activity)
    abstract fun onPause(activity: Activity)
    abstract fun onResume(activity: Activity)
    abstract fun onDestroy(activity: Activity)
    abstract fun hasBanner(context: Context): Boolean
    abstract fun getBannerHeight(context: Context): Int
    abstract fun showBanner(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean
    abstract fun supportsAdType(context: Context, adType: String): Boolean
    abstract fun hideBanner(context: Context, group: ViewGroup?)
    abstract fun showNative(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean
    abstract fun hideNative(context: Context, sceneInfo: SceneInfo)
    abstract fun hasSplash(context: Context): Boolean
    abstract fun showSplash(context: Context, group: ViewGroup?, sceneInfo: SceneInfo): Boolean
    abstract fun hasInterstitial(context: Context): Boolean
    abstract fun showInterstitial(context: Context, sceneInfo: SceneInfo): Boolean
    abstract fun hasInterstitialAd(context: Context): Boolean
    abstract fun hasVideo(context: Context): Boolean
    abstract fun showVideo(context: Context, sceneInfo: SceneInfo): Boolean

    /**
     * Looked up on every call rather than stored, so an adapter reports to whatever callback
     * IxtafenAd holds at that moment.
     */
    fun getAdCallback(): AdCallback = IxtafenAd.getAdCallback()
}

/** What an adapter reports; IxtafenAd acts on closes and show failures only. */
interface AdCallback {
    /**
     * Every event but onClose and onShowFail has an empty default, so an implementer must write
     * those two and may skip the rest.
     */
    fun onRequest(info: AdInfo) {}
    fun onRevenue(info: AdInfo) {}
    fun onLoaded(info: AdInfo) {}
    fun onShow(info: AdInfo) {}
    fun onReward(info: AdInfo) {}
    fun onClick(info: AdInfo) {}
    fun onClose(info: AdInfo, rewarded: Boolean)
    /**
     * msg is nullable on both failures, so a report may carry no reason text.
     */
    fun onLoadFail(info: AdInfo, msg: String?) {}
    fun onShowFail(info: AdInfo, msg: String?)
}
