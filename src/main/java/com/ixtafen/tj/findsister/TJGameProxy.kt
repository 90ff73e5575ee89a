/*
 * Bridges Unity agent calls to the app's ad, event and exit handling for one Activity. Unity may
 * call these overrides off the main thread. Methods that touch views, ads or process exit re-post
 * themselves to the main handler and return, so their bodies run on the main thread. Banner
 * display depends on ChannelInfo.channel(). Video availability, interstitials, Unity string calls
 * and the first start are forwarded to the UnityStateListener. Overrides that only call super keep
 * the default UnityAgentProxyCollection behaviour.
 */
package com.ixtafen.tj.findsister

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import channel.ChannelInfo
import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataCreator
import com.ew.unity.android.ShareRectI
import com.ew.unity.android.UnityAgent
import com.ew.unity.android.UnityAgentCallback
import com.ew.unity.android.data.BooleanNativeData
import com.ew.unity.android.data.StringNativeData
import com.ew.unity.android.proxy.UnityAgentProxyCollection
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.sdkx.getAds
import com.ixtafen.sdkx.getSdkX
import com.galnero.out.hidden.objects.jrtt.R
import display.DisplayUtil
import game.UnityStateListener
import helper.EventLogger
import helper.NativeAdHelper
import me.solvino.common.base.AndroidScheduler
import me.solvino.common.base.app.AppManager
import policy.ExitPolicy

internal class TJGameProxy(private val activity: Activity, val stateListener: UnityStateListener) : UnityAgentProxyCollection {
    /**
     * Looked up at construction, so the Activity's content view must already contain
     * R.id.bannerLayout. Otherwise a null result fails the non-null property.
     */
    private val bannerLayout: ViewGroup = activity.findViewById(R.id.bannerLayout)
    /**
     * Cleared by the first unityStarted, so that onSuccess is reported once.
     */
    private var firstStart = true

    override fun agreement(activity: Activity, flags: Int, pdpaPages: String?) {
        super.agreement(activity, flags, pdpaPages)
    }

    override fun feedback(activity: Activity, url: String?) {
        super.feedback(activity, url)
    }

    override fun getBannerHeight(activity: Activity, dp: Boolean): Float {
        // The channel checks have no effect: every channel uses the ad SDK's banner height
        if (ChannelInfo.channel() != "_233") {
            ChannelInfo.channel() == "mi"
        }
        // The ad SDK gives pixels; with dp set, the value is divided by density, so 150 px at
        // density 3.0 returns 50.
        var height = IxtafenAd.getBannerHeight(activity).toFloat()
        if (dp) height /= DisplayUtil.density(activity)
        return height
    }

    override fun getNotchScreenOffset(activity: Activity, orientationLandscape: Int, dp: Int): ShareRectI {
        return super.getNotchScreenOffset(activity, orientationLandscape, dp)
    }

    override fun getOnlineParam(activity: Activity, s: String?): String? {
        return super.getOnlineParam(activity, s)
    }

    override fun hasBanner(activity: Activity): Boolean {
        // Reports a banner as available whatever the channel or ad state.
        return true
    }

    override fun hasIncentiveVideo(activity: Activity): Boolean {
        return stateListener.hasVideo()
    }

    override fun hasInterstitial(activity: Activity): Boolean {
        return super.hasInterstitial(activity)
    }

    override fun hideBanner(activity: Activity, id: String?) {
        super.hideBanner(activity, id)

        // Both the banner and the native ad are hidden because showBanner may have shown either
        // one, depending on channel and tag.
        IxtafenAd.hideBanner(activity)
        IxtafenAd.hideNative(activity, SceneInfo.Builder().setAdId("YOUR_NATIVE_AD_ID").build())
    }

    override fun onBuy(activity: Activity, s: String?, i: Int, unityAgentCallback: UnityAgentCallback?) {
        super.onBuy(activity, s, i, unityAgentCallback)
    }

    override fun onEvent(activity: Activity, country: Int, eventName: String) {
        // The event is logged only when UnityAgent.includeEventPlatform accepts the country value
        // with platform 1.
        if (UnityAgent.includeEventPlatform(country, 1)) {
            EventLogger.instance.logEvent(eventName)
        }
    }

    override fun onEvent(activity: Activity, s: Int, s1: String?, map: MutableMap<*, *>?) {
        super.onEvent(activity, s, s1, map)
    }

    override fun onEventPlus(activity: Activity, i: Int, s: String?, map: MutableMap<*, *>?) {
        super.onEventPlus(activity, i, s, map)
    }

    override fun onQueryDetails(activity: Activity, i: Int, list: MutableList<*>?, unityAgentCallback: UnityAgentCallback?) {
        super.onQueryDetails(activity, i, list, unityAgentCallback)
    }

    override fun onQueryPurchases(activity: Activity, i: Int, unityAgentCallback: UnityAgentCallback?) {
        super.onQueryPurchases(activity, i, unityAgentCallback)
    }

    override fun rate(activity: Activity, s: String?) {
        super.rate(activity, s)
    }

    override fun returnHome(activity: Activity, delay: Int, guide: Long) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidScheduler.mainHandler.post { returnHome(activity, delay, guide) }
            return
        }
        // exitWithSdk is fixed here, so exactly one of the two branches below runs. When the
        // policy asks for an SDK exit, the app exit and process kill wait for the SDK's exit
        // callback. Otherwise they happen at once.
        val exitWithSdk = ExitPolicy.shouldExit()
        if (exitWithSdk) {
            getSdkX().exit(activity) {
                AppManager.getInstLazy().exitApp(true)
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
        if (!exitWithSdk) {
            AppManager.getInstLazy().exitApp(true)
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    override fun save(s: Activity?, s1: String?, i: Int, b: Boolean) {
        super.save(s, s1, i, b)
    }

    override fun share(s: Activity?, s1: String?, i: Int, i1: Int, b: Boolean) {
        super.share(s, s1, i, i1, b)
    }

    override fun showBanner(activity: Activity, tag: String?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidScheduler.mainHandler.post { showBanner(activity, tag) }
            return
        }
        // On the "mi" channel, tags other than "102" and "103" make the layout visible and load a
        // native ad into it. Those two tags show a native template instead and hide the other
        // native ads. Every other channel shows a standard banner.
        if (ChannelInfo.channel() == "mi"){
            if (tag != "102" && tag != "103"){
                IxtafenLog.i("showNative-mi模板渲染")
                bannerLayout.visibility = View.VISIBLE
                if (ChannelInfo.channel() == "mi") {
                    NativeAdHelper.instance.bindBanner(bannerLayout)
                }
                IxtafenAd.showNative(activity, bannerLayout, "YOUR_NATIVE_AD_ID")
            }else{
                IxtafenLog.i("showNative-mi自渲染")
                NativeAdHelper.instance.showNativeTemplate(activity, bannerLayout, tag)
                IxtafenAd.hideNative(activity, SceneInfo.Builder().setAdId("YOUR_NATIVE_AD_ID").build())
                getAds().hideNative()
            }
        }else{
            IxtafenLog.i("showBanner")
            // Old views are removed so that the new banner does not stack on a previous one.
            bannerLayout.removeAllViews()
            IxtafenAd.showBanner(activity, bannerLayout)
        }
    }

    override fun showIncentiveVideo(activity: Activity, s: String?, unityAgentCallback: UnityAgentCallback?) {
        super.showIncentiveVideo(activity, s, unityAgentCallback)
    }

    override fun showInterstitial(activity: Activity, id: String?) {
        // A null id is dropped before the thread check, so nothing is posted for it.
        if (id == null) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidScheduler.mainHandler.post { showInterstitial(activity, id) }
            return
        }
        stateListener.showInterstitial(id)
    }

    override fun unityCall(activity: Activity, type: Int, creator: NativeDataCreator) {
        // Only type 1015 is handled; every other type is ignored. A null string from the creator
        // is also ignored.
        if (type == 1015) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AndroidScheduler.mainHandler.post { unityCall(activity, type, creator) }
                return
            }
            creator.create(StringNativeData::class.java)?.data?.let { stateListener.onUnityCall(type, it) }
        }
    }

    override fun unityCallCallback(activity: Activity, type: Int, creator: NativeDataCreator, callback: UnityAgent.Callback?) {
        super.unityCallCallback(activity, type, creator, callback)
    }

    override fun unityCallReturn(activity: Activity, type: Int, creator: NativeDataCreator): NativeData? {
        // Type 1070 is answered with ChannelInfo.isFlagged(); every other type gets the default
        // reply.
        if (type == 1070) {
            return BooleanNativeData(ChannelInfo.isFlagged())
        }
        return super.unityCallReturn(activity, type, creator)
    }

    override fun unityStarted(activity: Activity) {
        // Later unityStarted calls do nothing; the first one posts onSuccess to the main thread.
        if (firstStart) {
            firstStart = false
            UnityAgent.postMainThread{ stateListener.onSuccess() }
        }
    }
}
