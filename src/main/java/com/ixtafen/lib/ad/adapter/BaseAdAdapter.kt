/*
 * Base for ad-network adapters that routes every ad event to two audiences: the per-scene listener
 * stored in SceneRegistry and the listeners added through addListener. Each show call first
 * registers its scene under a fixed type key ("splash", "banner", "interstitial", "video") and
 * then hands off to the subclass's abstract method. Events arriving on innerListener pass through
 * notifyListeners, which looks up the entry by the event's type, puts its sceneInfo on the AdInfo
 * and calls the scene listener before the others. Show failures and closes end a scene by
 * unregistering it after dispatch. Pause, resume and context lookup are delegated to
 * AdAdapterHelper.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

import adlistener.AdEventListener

import adadapter.AdAdapter
import adadapter.AdAdapterHelper

import adscene.SceneRegistry

import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseAdAdapter : AdAdapter<AdInfo> {
    /**
     * Copy-on-write list, so add and remove may run while an event is being dispatched.
     */
    private val listeners = CopyOnWriteArrayList<AdEventListener<AdInfo>>()
    /**
     * A single forwarding instance shared by all ad types; every event it receives fans out
     * through notifyListeners.
     */
    val innerListener = InnerOnAdListener()

    override fun addListener(listener: AdEventListener<AdInfo>) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AdEventListener<AdInfo>) {
        listeners.remove(listener)
    }

    // Notifies the scene's own listener first, then a snapshot of the registered listeners
    private fun notifyListeners(info: AdInfo, block: (AdEventListener<AdInfo>) -> Unit) {
        // When no entry is registered for this type, sceneInfo is overwritten with null and only
        // the addListener listeners are called.
        val entry = SceneRegistry.find(info.type)
        info.sceneInfo = entry?.sceneInfo
        entry?.listener?.let(block)
        val copy = ArrayList<AdEventListener<AdInfo>>(listeners)
        copy.forEach(block)
    }

    override fun showSplashAd(
        context: Context,
        viewGroup: ViewGroup,
        sceneInfo: SceneInfo,
        listener: AdEventListener<AdInfo>
    ): Boolean {
        // Registration comes before the show call, so events fired synchronously inside
        // showSplashAd already find this scene's listener.
        SceneRegistry.register("splash", sceneInfo, listener)
        return showSplashAd(context, viewGroup, sceneInfo)
    }

    abstract fun showSplashAd(context: Context, viewGroup: ViewGroup, sceneInfo: SceneInfo): Boolean

    override fun hideBanner(
        context: Context,
        sceneInfo: SceneInfo
    ) {
        // The subclass hides the banner first and the entry is dropped afterwards, so events
        // raised while hiding still carry the banner's sceneInfo.
        hideBanner2(context, sceneInfo)
        SceneRegistry.unregister("banner")
    }

    abstract fun hideBanner2(
        context: Context,
        sceneInfo: SceneInfo
    )

    override fun loadBannerAd(
        context: Context,
        viewGroup: ViewGroup,
        sceneInfo: SceneInfo
    ): Boolean {
        // Unlike showBannerAd, loading registers nothing, so "banner" load events find a scene
        // only if an earlier show registered one that has not yet been removed.
        return loadBanner(context, viewGroup, sceneInfo)
    }

    override fun showBannerAd(
        context: Context,
        viewGroup: ViewGroup?,
        sceneInfo: SceneInfo
    ): Boolean {
        // Banner scenes carry no listener; the entry only supplies sceneInfo, and events go to the
        // addListener listeners alone.
        SceneRegistry.register("banner", sceneInfo, null)
        return showBanner(context, viewGroup, sceneInfo)
    }

    abstract fun loadBanner(context: Context, viewGroup: ViewGroup, sceneInfo: SceneInfo): Boolean

    abstract fun showBanner(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean

    override fun showInterstitialAd(
        context: Context,
        sceneInfo: SceneInfo,
        listener: AdEventListener<AdInfo>
    ): Boolean {
        SceneRegistry.register("interstitial", sceneInfo, listener)
        return showInterstitial(context, sceneInfo)
    }

    abstract fun showInterstitial(context: Context, sceneInfo: SceneInfo): Boolean

    override fun showVideoAd(
        context: Context,
        sceneInfo: SceneInfo,
        listener: AdEventListener<AdInfo>
    ): Boolean {
        // Same register-then-show order as the splash path; the abstract overload accepts a
        // nullable SceneInfo, but a non-null one is always passed here.
        SceneRegistry.register("video", sceneInfo, listener)
        return showVideoAd(context, sceneInfo)
    }

    abstract fun showVideoAd(context: Context, sceneInfo: SceneInfo?): Boolean

    abstract fun preloadAd(context: Context, sceneInfo: SceneInfo)
    /**
     * Pure pass-through; preloading touches no registry entry.
     */
    override fun preloadSceneAd(context: Context, sceneInfo: SceneInfo) {
        preloadAd(context, sceneInfo)
    }

    override fun resolveContext(context: Context?, activity: Activity?): Context {
        return AdAdapterHelper.resolveContext(this, context, activity)
    }

    override fun onPause(activity: Activity?) {
        AdAdapterHelper.onPause(this, activity)
    }

    override fun onResume(activity: Activity?) {
        AdAdapterHelper.onResume(this, activity)
    }

    inner class InnerOnAdListener : AdEventListener<AdInfo> {
        override fun onAdShowFail(adInfo: AdInfo, msg: String?) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdShowFail(
                    adInfo,
                    msg
                )
            }
            // Unregistering comes after dispatch, so the scene listener still receives this final
            // event; later events of this type find no entry.
            SceneRegistry.unregister(adInfo.type)
        }

        override fun onAdClose(adInfo: AdInfo, rewarded: Boolean) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdClose(
                    adInfo,
                    rewarded
                )
            }
            // Closing also ends the scene, but only after its listener has received the rewarded
            // flag.
            SceneRegistry.unregister(adInfo.type)
        }

        override fun onAdRevenuePaid(adInfo: AdInfo) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdRevenuePaid(adInfo)
            }
        }

        override fun onAdReward(adInfo: AdInfo) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdReward(
                    adInfo
                )
            }
        }

        override fun onAdLoad(adInfo: AdInfo) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdLoad(
                    adInfo
                )
            }
        }

        override fun onAdLoadFail(adInfo: AdInfo, msg: String?) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdLoadFail(
                    adInfo,
                    msg
                )
            }
        }

        override fun onAdShow(adInfo: AdInfo) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdShow(
                    adInfo
                )
            }
        }

        override fun onAdClick(adInfo: AdInfo) {
            notifyListeners(adInfo) { listener: AdEventListener<AdInfo> ->
                listener.onAdClick(
                    adInfo
                )
            }
        }
    }


}
