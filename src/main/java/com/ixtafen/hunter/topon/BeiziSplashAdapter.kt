/*
 * Bridges a Beizi splash ad into the AnyThink custom splash adapter contract. Loading reads the
 * app and unit ids from the server map. It then initialises the SDK on the main thread and starts
 * a SplashAd load that reports to the shared SplashAdListener. That listener sets isLoaded and
 * forwards load, show, click and close events to the AnyThink listeners. isAdReady and show both
 * depend on that flag, so show does nothing until onAdLoaded has fired.
 */
package com.ixtafen.hunter.topon

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.annotation.Keep

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.beizi.fusion.AdListener
import com.beizi.fusion.BeiZis
import com.beizi.fusion.SplashAd
import com.ixtafen.lib.log.IxtafenLog

@Keep
class BeiziSplashAdapter : CustomSplashAdapter() {
	private var mContext: Context? = null
	private var splashAd: SplashAd? = null
	private val adListener = SplashAdListener()
	private val handler = Handler(Looper.getMainLooper())

	private var mSlotId = ""

	override fun isAdReady(): Boolean {
		IxtafenLog.i("【Beizi】isAdReady:${adListener.isLoaded}")
		return adListener.isLoaded
	}

	override fun loadCustomNetworkAd(mContext: Context?, map: Map<String?, Any?>?, map1: Map<String?, Any?>?) {
		// A null context or map returns without calling any load listener, so the mediation side
		// gets no result for this attempt.
		if (mContext == null || map == null) return
		this.mContext = mContext
		if (map.containsKey("appid") && map.containsKey("unitid")) {
			val appid = map["appid"] as String
			val slotId = map["unitid"] as String
			mSlotId = slotId

			// SDK init and ad creation are posted to the main looper, so this method returns
			// before loading starts and may be called from any thread.
			handler.post {
				BeiZis.init(mContext, appid)
				SplashAd(mContext, null, slotId, adListener, 5000).also { splashAd = it }.loadAd(260, 640)
				IxtafenLog.i("load SplashAd")
			}
		} else {
			// Reached when either key is absent; the error code passed is an empty string.
			mLoadListener?.onAdLoadError("", "app_id or slot_id is empty!")
		}
	}

	override fun show(activity: Activity?, group: ViewGroup?) {
		IxtafenLog.i("【Beizi】show splash 1")
		if (activity == null || group == null) return
		IxtafenLog.i("【Beizi】show splash 2")
		if (adListener.isLoaded) {
			IxtafenLog.i("【Beizi】show splash 3")
			splashAd?.show(group)
		}

	}

	override fun destory() {
		// Uses the context saved by the last load; before any load both splashAd and mContext are
		// null and nothing happens.
		splashAd?.cancel(mContext)
	}

	override fun getNetworkName(): String {
		return "beizi"
	}

	override fun getNetworkPlacementId(): String {
		return mSlotId
	}

	override fun getNetworkSDKVersion(): String {
		return BeiZis.getSdkVersion()
	}

	inner class SplashAdListener : AdListener {
		/**
		 * Only ever set to true, in onAdLoaded.
		 */
		var isLoaded: Boolean = false
			private set
		override fun onAdTick(millisUntilFinished: Long) {

		}

		override fun onAdFailedToLoad(errorCode: Int) {
			mLoadListener.onAdLoadError(errorCode.toString(), "code=$errorCode")
			IxtafenLog.i("【Beizi】onAdFailedToLoad=$errorCode")
		}

		override fun onAdLoaded() {
			isLoaded = true
			mLoadListener.onAdCacheLoaded()
			IxtafenLog.i("【Beizi】onAdDataLoaded")
		}

		override fun onAdShown() {
			mImpressionListener.onSplashAdShow()
			IxtafenLog.i("【Beizi】onSplashAdShow")
		}

		override fun onAdClicked() {
			mImpressionListener.onSplashAdClicked()
			IxtafenLog.i("【Beizi】onSplashAdClicked")
		}

		override fun onAdClosed() {
			mImpressionListener.onSplashAdDismiss()
		}
	}
}
