/*
 * Manages one AnyThink banner view for a single placement. It attaches the view to an activity's
 * content, positions it by gravity, hides or destroys it, and after a load failure retries with
 * capped exponential backoff. When sdkX_single_activity is true, the view is created up front and
 * only ever hidden. Otherwise it is created on the current activity when needed and destroyed on
 * hide, so the next show rebuilds it. Banner callbacks send Ads enriched by toAd to the listener.
 * On the "mmy" channel a close destroys the view and blocks showAd for 180 s.
 */
package app.ads

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.ads.currentActivity
import com.ixtafen.ads.getConfigValue
import com.ixtafen.ads.logMessage
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal class BannerAd(
    private val activity: Activity,
    private val adUnitId: String,
    private val listener: AdListener
) : RewardedAdBase(activity, adUnitId, listener) {

    /**
     * This is set when a banner loads and cleared each time a new view is created, so hasAd
     * reports false until the new view has loaded.
     */
    private var loaded = false
    private val singleActivity =
        getConfigValue("sdkX_single_activity").toBoolean()
    private val ad = Ad(AdType.BANNER, "topon",  adUnitId)
    private var mmyChannel = LaunchFlowComponent.channel == "mmy"
    // Built before gravity is assigned; showAd() applies the gravity later
    private var bannerView: ATBannerView? = if (singleActivity) createBannerView() else null
    /**
     * This starts 60 minutes in the past, so isRefreshAllowed is already true on the first show.
     */
    private var lastClosedAt = -60.minutes.inWholeMilliseconds
    private var gravity = Gravity.CENTER or Gravity.BOTTOM
    /**
     * Only the newest failure retry is kept here; hide and close remove it from the handler, so
     * any earlier retry can still run.
     */
    private var retryRunnable: Runnable? = null

    fun isLoaded() = loaded

    /**
     * For example, after a close at 10 000 ms elapsed, showing is allowed again from 190 000 ms.
     */
    private fun isRefreshAllowed() =
        SystemClock.elapsedRealtime() - lastClosedAt >= 180.seconds.inWholeMilliseconds

    /**
     * Nothing happens when no view exists yet or the SDK reports a load in progress, which
     * prevents duplicate requests.
     */
    fun loadBanner() {
        bannerView?.run {
            if (!checkAdStatus().isLoading) {
                loadAd()
            }
        }
    }

    /**
     * When showAd fails because the 180 s window is active and the gravity changed, the existing
     * view's layout params are updated on the UI thread, so the new position still takes effect.
     */
    fun setGravity(height: Int) {
        val newGravity = Gravity.CENTER or height
        val changed = newGravity != gravity
        gravity = newGravity
        showAd {
            if (changed && it == AdResult.FAIL && bannerView != null) {
                activity.runOnUiThread {
                    val view = bannerView!!
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = gravity
                    view.layoutParams = params
                }
            }
        }
    }

    /**
     * Inside the refresh window the callback gets FAIL and nothing is shown. Otherwise the method
     * reuses the view, or creates and loads a new one. It then posts UI work that attaches the
     * view once and corrects its gravity. COMPLETE is reported before that work runs, whether or
     * not an ad has loaded.
     */
    override fun showAd(callback: ((AdResult) -> Unit)?) {
        val invoke: ((AdResult) -> Unit)? = if (isRefreshAllowed()) {
            val targetActivity = if (singleActivity) activity else currentActivity()
            val view = bannerView ?: createBannerView().also {
                bannerView = it
                loadBanner()
            }
            // The gravity is captured now, so the posted block uses the value from the time of the
            // call.
            val newGravity = gravity
            targetActivity.runOnUiThread {
                val params = view.layoutParams as FrameLayout.LayoutParams
                // An existing parent means an earlier call already attached the view, so only
                // gravity and visibility are refreshed.
                if (view.parent == null) {
                    params.gravity = newGravity
                    targetActivity.addContentView(view, params)
                    view.bringToFront()
                    logMessage("banner attach")
                }
                if (params.gravity != newGravity) {
                    params.gravity = newGravity
                    view.layoutParams = params
                }
                view.visibility = View.VISIBLE
            }
            callback?.let {
                it(AdResult.COMPLETE)
            }
            null
        } else {
            callback
        }
        invoke?.invoke(AdResult.FAIL)
    }

    /**
     * In single-activity mode the view is kept and only hidden. Otherwise the pending retry is
     * cancelled and the view is detached, unhooked and destroyed, so the next showAd builds a new
     * one on whichever activity is current then.
     */
    fun hideOrRemoveBanner() {
        if (singleActivity) {
            activity.runOnUiThread {
                bannerView?.visibility = View.GONE
            }
        } else {
            if (bannerView == null) return
            activity.runOnUiThread {
                retryRunnable?.let { handler.removeCallbacks(it) }
                bannerView?.let {
                    (it.parent as ViewGroup?)?.removeView(it)
                    it.setBannerAdListener(null)
                    it.destroy()
                }
                bannerView = null
            }
        }
    }

    /**
     * Each new view resets loaded. It gets the placement id, full width, a height of width / 6.4
     * and the gravity held at this moment. The listener it gets tracks its own retry state.
     */
    private fun createBannerView(activity: Activity = currentActivity()): ATBannerView {
        val handler = this.handler
        loaded = false
        val newView = ATBannerView(activity).apply {
            // 设置广告位ID
            setPlacementId(adUnitId)
            // 设置Banner尺寸
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                with(activity.resources.displayMetrics) {
                    widthPixels / 6.4f
                }.toInt()
            ).apply {
                this.gravity = this@BannerAd.gravity
            }
            // 设置广告事件监听
            setBannerAdListener(object : ATBannerListener {
                // Each view has its own retry exponent, which is reset after a successful load.
                var retryExponent = getInitialRetryExponent()
                override fun onBannerLoaded() {
                    loaded = true
                    retryExponent = getInitialRetryExponent()
                    listener.onAdLoaded(ad)
                }

                override fun onBannerFailed(adError: AdError) {
                    listener.onAdFailedToLoad(
                        ad,
                        Exception("msg:${adError.fullErrorInfo}")
                    )
                    // The wait is 2^exponent seconds, with the exponent capped by
                    // getMaxRetryExponent and incremented after use. For example, exponents 3, 4
                    // and 5 give waits of 8 s, 16 s and 32 s.
                    val duration = TimeUnit.SECONDS.toMillis(
                        2.0.pow(minOf(getMaxRetryExponent(), retryExponent++).toDouble()).toLong()
                    )
                    val retry = Runnable {
                        if (!checkAdStatus().isLoading) {
                            loadAd()
                        }
                    }
                    retryRunnable = retry
                    handler.postDelayed(retry, duration)
                }

                override fun onBannerClicked(adInfo: ATAdInfo) {
                    listener.onAdClicked(ad.toAd(adInfo))
                }

                // Each impression sends both a shown event and a revenue event built from the same
                // info.
                override fun onBannerShow(adInfo: ATAdInfo) {
                    listener.onAdShown(ad.toAd(adInfo))
                    listener.onAdRevenue(ad.toAd(adInfo))
                    activity.runOnUiThread {
                        bannerView?.setBackgroundColor(Color.WHITE)
                    }
                }

                // Teardown happens only on the mmy channel and only if the view is attached. The
                // posted block cancels the retry, destroys the view and stamps lastClosedAt to
                // start the 180 s lockout. In single-activity mode a second post then builds and
                // loads a replacement on the current activity.
                override fun onBannerClose(adInfo: ATAdInfo) {
                    listener.onAdClosed(ad.toAd(adInfo))
                    if (mmyChannel) {
                        setBannerAdListener(null)
                        if (parent != null) {
                            handler.post {
                                retryRunnable?.let { handler.removeCallbacks(it) }
                                visibility = View.GONE
                                (parent as ViewGroup?)?.removeView(this@apply)
                                destroy()
                                lastClosedAt = SystemClock.elapsedRealtime()

                                if (singleActivity) {
                                    handler.post {
                                        createBannerView().run {
                                            loadAd()
                                            bannerView = this
                                        }
                                    }
                                } else {
                                    bannerView = null
                                }
                            }
                        }
                    }
                }

                // Each auto-refresh goes through the show path, so it also reports a new
                // impression and revenue.
                override fun onBannerAutoRefreshed(adInfo: ATAdInfo) {
                    onBannerShow(adInfo)
                }

                override fun onBannerAutoRefreshFail(adError: AdError) {
                }
            })
        }
        return newView
    }
}
