/*
 * Hosts the Unity game inside an Android activity and bridges it to native services. On creation
 * it registers numeric message ids with MessageFlow so that each handler gets Unity's requests. It
 * then attaches the Unity player and game fragment, starts the privacy flow and installs the
 * billing listener. Native results go back to Unity through UnityMessage.sendMessage. The splash
 * layout is removed only when scheduleSplashHide finds the animation done, the window focused and
 * the activity not finishing, and at most once. Billing starts only after the privacy callback
 * sets policyAccepted, and onDestroyUnity unregisters every handler before the process exits.
 */
package com.ixtafen.tj.findsister

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ew.unity.android.MessageFlow
import com.ew.unity.android.UnityAgent
import com.ew.unity.android.UnityMessage
import com.cyroren.unity.UnityActivity
import com.cyroren.unity.UnityFragment
import com.ixtafen.lib.billing.BillingManager
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.ProductInfo
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.BillingEasyListener
import com.ixtafen.lib.config.IxtafenConfig
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.console.imp.SwitchCallback
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.ads
import com.ixtafen.tj.findsister.databinding.ActivityMainBinding
import com.ixtafen.tj.findsister.info.GiftCodeInfo
import com.ixtafen.tj.findsister.info.MsgPrice
import com.ixtafen.tj.findsister.receiver.EventReceiver
import com.ixtafen.tj.findsister.receiver.SysReceiver
import com.ixtafen.tj.findsister.ui.GameFragment
import com.tjbaobao.framework.listener.TJAnimatorListener
import com.tjbaobao.framework.utils.DateTimeUtil
import com.tjbaobao.framework.utils.LogUtil
import com.tjbaobao.framework.utils.Tools
import com.tjbaobao.framework.utils.animOnEnd
import com.unity3d.player.UnityPlayer

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.system.exitProcess

import app.unity.GsonHolder.INSTANCE as GsonHolder
import app.unity.SdkHelper.INSTANCE as SdkHelper
import app.unity.UnityAgentProxy

import listener.UnityListener

import handler.GameMessageHandler
import handler.PurchaseHandler
import app.purchase.PurchaseMessageHandler

import sdk.SdkHolder

import common.PrefKey
import game.SurveyBuilder.INSTANCE as SurveyBuilder
import game.VolumeObserver

import util.AsyncHelper
import storage.ConfigStore

import billing.BillingListenerDefaults

import adcard.AdCardManager

/**
 * Unity host activity that also acts as a UnityListener; the lazily built handlers below are
 * created on first use, which for most of them is registerMessageHandlers during initAfterCreate.
 */
class MainActivity : UnityActivity(), UnityListener {

    /**
     * Lazy without synchronisation, so it must be touched from one thread only; here that is the
     * lifecycle callbacks and registerReceivers.
     */
    val broadcastHelper by lazy(LazyThreadSafetyMode.NONE) { VolumeObserver(this) }
    val messageHandler by lazy { PurchaseMessageHandler(this) }
    val purchaseHandler by lazy { PurchaseHandler(this) }

    val eventReceiver: EventReceiver by lazy { EventReceiver(this) }
    val gameMessageHandler by lazy { GameMessageHandler(this) }
    val sysReceiver by lazy { SysReceiver(this) }

    /**
     * Assigned in initAfterCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBidding: ActivityMainBinding
    /**
     * Becomes true when the splash animation ends or the 10 second fallback fires; it is one of
     * the gates in scheduleSplashHide.
     */
    private var animationDone = false
    /**
     * Another gate in scheduleSplashHide: while it is false, no fade is scheduled.
     */
    var windowFocused = false
    /**
     * Set only inside the privacy flow callback; startBilling does nothing until it is true.
     */
    var policyAccepted = false
    /**
     * Raised through setPurchasePending; onConsume clears it and tells Unity with message 1052.
     */
    private var purchasePending = false
    /**
     * One-shot guard, so the fade is posted at most once even though scheduleSplashHide is called
     * from three places.
     */
    private var scheduled = false
    /**
     * Makes the first-focus work (animation start, AdCardManager.init) run once.
     */
    private var firstFocus: Boolean = true
    /**
     * Lets onResumeUnity skip gift-code handling on the first resume only.
     */
    private var firstResume2: Boolean = true
    /**
     * Set true by the billing listener whenever a purchases result arrives, and logged on each
     * resume.
     */
    var purchaseQueried = false


    /**
     * Order matters here: the binding must exist before setupWindowAndGame and showPolicyDialog,
     * since the latter hooks viewBidding.animationView.
     */
    override fun initAfterCreate(savedInstanceState: Bundle?) {
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewBidding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBidding.root)

        registerMessageHandlers()
        setupWindowAndGame()

        showPolicyDialog()
        registerReceivers()
        // The listener is installed now, but BillingManager.init waits until the privacy flow is
        // accepted (see startBilling).
        BillingManager.setListener(BillingCallback())

        SdkHelper.onActivityCreate(this)
        if (SdkHolder.isDebug()) {
            // Debug-only toggle whose state is kept in ConfigStore under "skip_ad_video", default
            // false.
            IxtafenConsole.registerSwitch("免激励开关", object : SwitchCallback {
                override fun onChange(isOpen: Boolean) {
                    ConfigStore.putBoolean("skip_ad_video", isOpen)
                }

                override fun onGet(): Boolean {
                    return ConfigStore.getBoolean("skip_ad_video", false)
                }
            })
        }

        if (SdkHolder.isDebug()) {
            // Debug-only trigger: switching it on shows the survey, and onGet always returns
            // false, so the switch reads as off each time.
            IxtafenConsole.registerSwitch("问卷调查", object : SwitchCallback{
                override fun onChange(isOpen: Boolean) {
                    if (isOpen) {
                        SurveyBuilder.show(this@MainActivity)
                    }
                }

                override fun onGet(): Boolean {
                    return false
                }

            })
        }
    }

    override fun initBeforeCreate(savedInstanceState: Bundle?) {
        // Marks the main activity as created in the app-wide state held by FindSisterApp.
        FindSisterApp.stateAccess.setMainCreated(true)
    }

    /**
     * Replaces every Unity proxy with one bound to this activity before the player is attached. On
     * Android P and above it keeps the window out of the display cutout area. It then shows the
     * game fragment with level values 0 and 0 and switching enabled.
     */
    fun setupWindowAndGame() {
        // 注册代理对象
        UnityAgent.getInstance().replaceAllProxy(UnityAgentProxy(this))
        // 添加Unity游戏
        createAndAttachPlayer()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = lp
        }
        showGameFragment(0,0,true)
    }

    /**
     * Reuses the fragment tagged "GameFragment" if one exists by handing it to UnityFragment's
     * newInstance; otherwise it applies the level arguments to a fresh GameFragment. Either result
     * replaces container R.id.d under the same tag and is pushed onto the back stack.
     */
    fun showGameFragment(levelCode: Long, levelMulti: Long, isSwitchLevel: Boolean) {
        val fragmentManager = supportFragmentManager
        val gameFragment = fragmentManager.findFragmentByTag("GameFragment")
        val fragment = if (gameFragment != null) {
            UnityFragment.Companion().newInstance (
                gameFragment as UnityFragment, levelCode, levelMulti, isSwitchLevel, null
            )
        } else {
            UnityFragment.Companion().applyArguments(
                    GameFragment(),
                    levelCode,
                    levelMulti,
                    isSwitchLevel, null
            )
        }

        val addToBackStack = fragmentManager.beginTransaction().replace(R.id.d, fragment, "GameFragment")
            .addToBackStack(null)
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, where commit would throw IllegalStateException; the change may then be lost on
        // restore.
        addToBackStack.commitAllowingStateLoss()
    }




    /**
     * Unregisters every handler from registerMessageHandlers and the volume receiver, notifies the
     * SDK helper, then ends the whole process with status 0, so nothing after this call runs.
     */
    override fun onDestroyUnity() {
        MessageFlow.unregister(purchaseHandler)
        MessageFlow.unregister(messageHandler)
        MessageFlow.unregister(eventReceiver)
        MessageFlow.unregister(gameMessageHandler)
        MessageFlow.unregister(sysReceiver)
        broadcastHelper.unregisterReceiver()
        SdkHelper.onActivityDestroy(this)
        exitProcess(0)
    }

    /**
     * Only the first gain of focus counts. It starts the splash animation 300 ms later on Unity's
     * main handler and initialises AdCardManager; later focus changes only call super.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && firstFocus) {
            firstFocus = false
            UnityAgent.getInstance().mainHandler.postDelayed({
                setAnimationDone()
            }, 300)
            AdCardManager.init(this)
        }
    }

    /**
     * Starting the animation leads to the end listener set in showPolicyDialog, which marks
     * animationDone.
     */
    private fun setAnimationDone() {
        viewBidding.animationView?.playAnimation()
    }

    /**
     * Storing the new intent makes the next processGiftCodeFromIntent read the code from the
     * newest launching URI rather than the first one.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        intent = newIntent
    }

    /**
     * Gift codes are checked on every resume except the first. Each resume also re-checks ad card
     * availability and resumes the volume observer.
     */
    override fun onResumeUnity() {
        if (!firstResume2) {
            handleIntentGift()
        }
        IxtafenLog.i("onResume:$purchaseQueried")
        firstResume2 = false
        checkAdCard()

        broadcastHelper.resume()
    }

    /**
     * On the two channels tested here, AdCardManager returns the result asynchronously and
     * sendPurchaseResult maps it. Any other channel sends 1064 with level 1 at once, the same
     * value sent when the check returns false.
     */
    fun checkAdCard() {
        if (SdkHolder.getChannel() == "Google Play" || SdkHolder.getChannel() == "huawei") {
            AdCardManager.checkAvailable(this) {
                sendPurchaseResult(it)
            }
        } else {
            sendUnityMessage(1064, 1, null)
        }
    }

    override fun onPauseUnity() {
        IxtafenLog.i("onPause")
        broadcastHelper.pause()
    }

    /**
     * After delegating, marks an internal jump in FindSisterApp.stateAccess for each call made
     * through this method.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        FindSisterApp.stateAccess.setInternalJump(true)
        IxtafenLog.i("【生命周期】startActivity")
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
    }

    /**
     * wrapContext is applied to the base context before the activity attaches it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrapContext(newBase))
    }



    override fun onStartUnity() {
    }



    override fun onStopUnity() {
    }



    override fun onExit() {
    }

    /**
     * A View can have only one parent, so the player is detached from any earlier parent before it
     * is added to the FrameLayout R.id.i; without that removal, addView would throw
     * IllegalStateException.
     */
    override fun showPlayer(unityPlayer: UnityPlayer) {
        val parent = mUnityPlayer?.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(mUnityPlayer)
        }
        val viewGroup = findViewById<View>(R.id.i) as FrameLayout
        viewGroup.addView(mUnityPlayer)
    }

    /**
     * Each id appears once in this list and maps to a single handler: 4 ids for messageHandler, 18
     * for sysReceiver, 9 for eventReceiver, 17 for gameMessageHandler and 3 for purchaseHandler.
     * The same five objects are passed to MessageFlow.unregister in onDestroyUnity.
     */
    fun registerMessageHandlers() {
        MessageFlow.register(1004, messageHandler)
        MessageFlow.register(1003, messageHandler)
        MessageFlow.register(1052, messageHandler)
        MessageFlow.register(1056, messageHandler)
        MessageFlow.register(1005, sysReceiver)
        MessageFlow.register(1006, sysReceiver)
        MessageFlow.register(1010, sysReceiver)
        MessageFlow.register(1011, sysReceiver)
        MessageFlow.register(1021, sysReceiver)
        MessageFlow.register(1022, sysReceiver)
        MessageFlow.register(1035, sysReceiver)
        MessageFlow.register(1061, sysReceiver)
        MessageFlow.register(1057, sysReceiver)
        MessageFlow.register(1074, sysReceiver)
        MessageFlow.register(1082, sysReceiver)
        MessageFlow.register(1078, sysReceiver)
        MessageFlow.register(1085, sysReceiver)
        MessageFlow.register(1014, sysReceiver)
        MessageFlow.register(1087, sysReceiver)
        MessageFlow.register(1088, sysReceiver)
        MessageFlow.register(1059, sysReceiver)
        MessageFlow.register(1058, sysReceiver)


        MessageFlow.register(1009, eventReceiver)
        MessageFlow.register(1019, eventReceiver)
        MessageFlow.register(1062, eventReceiver)
        MessageFlow.register(3006, eventReceiver)
        MessageFlow.register(3004, eventReceiver)
        MessageFlow.register(3010, eventReceiver)
        MessageFlow.register(3011, eventReceiver)
        MessageFlow.register(3012, eventReceiver)
        MessageFlow.register(1084, eventReceiver)

        MessageFlow.register(1008, gameMessageHandler)
        MessageFlow.register(1016, gameMessageHandler)
        MessageFlow.register(1018, gameMessageHandler)
        MessageFlow.register(1024, gameMessageHandler)
        MessageFlow.register(1028, gameMessageHandler)
        MessageFlow.register(1044, gameMessageHandler)
        MessageFlow.register(1031, gameMessageHandler)
        MessageFlow.register(8000, gameMessageHandler)
        MessageFlow.register(8001, gameMessageHandler)
        MessageFlow.register(2001, gameMessageHandler)
        MessageFlow.register(1023, gameMessageHandler)
        MessageFlow.register(1050, gameMessageHandler)
        MessageFlow.register(1065, gameMessageHandler)
        MessageFlow.register(5001, gameMessageHandler)
        MessageFlow.register(5002, gameMessageHandler)
        MessageFlow.register(5003, gameMessageHandler)
        MessageFlow.register(1039, gameMessageHandler)


        MessageFlow.register(1012, purchaseHandler)
        MessageFlow.register(1063, purchaseHandler)
        MessageFlow.register(1064, purchaseHandler)
    }

    /**
     * Three paths lead toward the splash fade: a 10 second fallback, the animation's end and
     * billing initialisation. All of them go through scheduleSplashHide, whose checks decide.
     */
    fun showPolicyDialog() {
        // 防止策略弹窗超时，切换到游戏页面
        UnityAgent.getInstance().mainHandler.postDelayed({
            animationDone = true
            scheduleSplashHide()
        }, 10000)
        // Marks the animation done and tries to schedule the fade; if the window is not focused
        // yet, the attempt is ignored.
        viewBidding.animationView.addAnimatorListener(object : TJAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                animationDone = true
                scheduleSplashHide()
            }
        })
        
        // The callback runs once the privacy flow completes. It stores acceptance in two PrefKey
        // flags, informs IxtafenSdk and enables billing. On Android 13 and above, with push
        // enabled, it also requests POST_NOTIFICATIONS with request code 0 if that permission is
        // not granted.
        SdkHelper.launchPrivacyFlow(this) {
            PrefKey.POLICY_RESULT.putBoolean(true)
            PrefKey.IS_SHOW_POLICY.putBoolean(true)
            IxtafenSdk.agreePrivacy(this)
            policyAccepted = true
            startBilling()
            if (SdkHolder.getInstance().isPushEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val checkSelfPermission = ContextCompat.checkSelfPermission(this,
                    "android.permission.POST_NOTIFICATIONS")
                // The logged shouldShow value is the negation of
                // shouldShowRequestPermissionRationale.
                IxtafenLog.i("check=$checkSelfPermission,shouldShow="
                        + !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.POST_NOTIFICATIONS"))
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                        arrayOf("android.permission.POST_NOTIFICATIONS"), 0)
                }
            }
        }
    }

    /**
     * Stops billing from starting before the privacy callback sets policyAccepted; the actual init
     * is posted to the UI thread.
     */
    fun startBilling() {
        if (!policyAccepted) return
        runOnUiThread { initBilling() }
    }

    private fun initBilling() {
        // Auto consume and auto acknowledge are configured before init is called.
        BillingManager.setAutoConsume(true)
        BillingManager.setAutoAcknowledge(true)
        BillingManager.init(this@MainActivity)
        // Billing init is one of the fade triggers; it has no effect unless the other gates
        // already hold.
        scheduleSplashHide()
    }

    /**
     * All four conditions must hold: not yet scheduled, animation done, activity not finishing and
     * window focused. For example, if the animation ends while windowFocused is false, nothing is
     * posted, and a later call is needed once it becomes true.
     */
    override fun scheduleSplashHide() {
        if (scheduled || !animationDone || isFinishing || !windowFocused) return
        // Set before posting, so another caller inside the 800 ms delay cannot post a second fade.
        scheduled = true
        UnityAgent.getInstance().mainHandler.postDelayed({
            fadeOutSplash()
        }, 800)
    }

    /**
     * Re-checks isFinishing because 800 ms have passed. Once alpha reaches 0, the splash layout is
     * hidden and removed from rootLayout, so viewBidding.splashLayout is detached afterwards.
     */
    private fun fadeOutSplash() {
        if (isFinishing) return
        viewBidding.animationView.animate().alpha(0f).animOnEnd {
            viewBidding.splashLayout.visibility = View.GONE
            viewBidding.rootLayout.removeView(viewBidding.splashLayout)
        }
    }

    /**
     * Turns BillingManager results into Unity messages and PrefKey flags. A single instance is
     * installed in initAfterCreate, so its maps and counter last as long as the activity.
     */
    inner class BillingCallback : BillingEasyListener {
        /**
         * Keyed by product code, so a later query for the same code overwrites that entry while
         * other codes are kept.
         */
        private val productInfos = mutableMapOf<String, ProductInfo>()
        private val productPriceMicros = mutableMapOf<String, Long>()
        /**
         * Counts successful product queries since prices were last sent.
         */
        private var queryRound = 0

        override fun onQueryProduct(result: BillingEasyResult, products: List<ProductInfo>) {
            if (result.isSuccess) {
                queryRound++
                for (product in products) {
                    productPriceMicros[product.code] = product.priceAmountMicros
                    productInfos[product.code] = product
                }
                // On the one channel tested here, prices go out only on every second successful
                // query; on other channels every query sends them. Example on that channel: the
                // first success makes queryRound 1 and sends nothing; the second makes it 2, sends
                // all stored prices and resets it to 0.
                if (queryRound % 2 == 0 || SdkHolder.getChannel() != "huawei") {
                    queryRound = 0
                    runOnUiThread {
                        sendProductPrices()
                    }
                }
            }
        }

        /**
         * Sends every stored product, not only those from the latest query, as a JSON array of
         * MsgPrice with sku and price under message 1003.
         */
        private fun sendProductPrices() {
            val msgPrices = productInfos.values.map {
                MsgPrice().apply {
                    sku = it.code
                    price = it.price
                }
            }
            UnityMessage.sendMessage(1003, 0, GsonHolder.gson.toJson(msgPrices))
        }

        /**
         * Handles each product of each valid order. Codes containing "noads", and the two infinite
         * glass codes, set IS_REMOVE_AD and then fall through to the common send below. Because
         * this when has no else branch, unrecognised codes are also sent as 1004 with their own
         * code.
         */
        override fun onQueryOrder(result: BillingEasyResult, code: String?, orders: List<PurchaseInfo>) {
            if (result.isSuccess) {
                for (order in orders) {
                    if (order.isValid) {
                        for (product in order.productList) {
                            IxtafenLog.i("【内购】查询有效订单:${product.code}")
                            when {
                                product.code.contains("noads") ||
                                        product.code == "inapp_infinite_glass" ||
                                        product.code == "inapp_infinite_glass_b" -> {
                                    PrefKey.IS_REMOVE_AD.putBoolean(true)
                                }
                                // These codes send "noads" in place of their own code. For
                                // example, "inapp_sale_x" produces only 1004 with "noads".
                                product.code.contains("inapp_sale") -> {
                                    PrefKey.IS_REMOVE_AD.putBoolean(true)
                                    UnityMessage.sendMessage(1004, 0, "noads")
                                    continue
                                }
                                product.code == "vip" || product.code == "inapp_inf_power" ||
                                        product.code == "inapp_infinite_glass_only" -> {
                                }
                                // The weekly code goes out as message 1053 instead of 1004.
                                product.code == "inapp_weekly_1" -> {
                                    UnityMessage.sendMessage(1053, 0, product.code)
                                    continue
                                }
                            }
                            UnityMessage.sendMessage(1004, 0, product.code)
                        }
                    }
                }
            }
        }

        /**
         * Sets purchaseQueried whatever the result. A failure with ERROR_NOT_LOGIN skips the
         * splash ad once and runs the inner consent check on the UI thread; handleOrders then
         * ignores the unsuccessful result.
         */
        override fun onPurchases(result: BillingEasyResult, purchases: List<PurchaseInfo>) {
            purchaseQueried = true
            if (!result.isSuccess && result.state == BillingEasyResult.State.ERROR_NOT_LOGIN) {
                ads.skipSplashAdOnce()
                runOnUiThread {
                    applyDefaultConsent()
                }
            }
            handleOrders(result, purchases, false)
        }

        private fun applyDefaultConsent() {
            SdkHelper.checkInnerConsent {}
        }

        /**
         * Unlike onQueryOrder, the else branch skips unrecognised codes, and ad-removal purchases
         * also disable the splash ad. For example, "vip" is sent as 1004 "vip", while an unknown
         * code sends nothing.
         */
        override fun onQueryOrderHistory(result: BillingEasyResult, code: String?, histories: List<PurchaseHistoryInfo>) {
            if (result.isSuccess) {
                for (history in histories) {
                    for (product in history.productList) {
                        IxtafenLog.i("【内购】查询历史订单:${product.code}")
                        when {
                            product.code.contains("noads") ||
                                    product.code == "inapp_infinite_glass" ||
                                    product.code == "inapp_infinite_glass_b" -> {
                                PrefKey.IS_REMOVE_AD.putBoolean(true)
                                ads.disableAd(AdType.SPLASH)
                            }
                            product.code.contains("inapp_sale") -> {
                                PrefKey.IS_REMOVE_AD.putBoolean(true)
                                ads.disableAd(AdType.SPLASH)
                                UnityMessage.sendMessage(1004, 0, "noads")
                                continue
                            }
                            product.code == "vip" || product.code == "inapp_inf_power" ||
                                    product.code == "inapp_infinite_glass_only" -> {}
                            else -> continue
                        }
                        UnityMessage.sendMessage(1004, 0, product.code)
                    }
                }
            }
        }

        /**
         * After the shared default handling, a successful connection consumes "inapp-consumable".
         */
        override fun onConnection(result: BillingEasyResult) {
            BillingListenerDefaults.onConnection(this, result)
            if (result.isSuccess) {
                BillingManager.consume("inapp-consumable")
            }
        }

        /**
         * Only a successful consume while a purchase is pending clears the flag and sends 1052
         * with level 1; otherwise nothing is sent.
         */
        override fun onConsume(result: BillingEasyResult, purchaseToken: String) {
            if (result.isSuccess) {
                if (isPurchasePending()) {
                    setPurchasePending(false)
                    sendUnityMessage(1052, 1, null)
                }
            }
        }

        /**
         * Does nothing when the result is unsuccessful. Otherwise every product code of every
         * valid order is sent as 1004. Ad-removal codes, which are the same set as above plus any
         * code containing "inapp_sale", also set IS_REMOVE_AD and disable the splash ad.
         */
        private fun handleOrders(result: BillingEasyResult, orders: List<PurchaseInfo>, acknowledge: Boolean) {
            if (result.isSuccess) {
                for (issueOrder in orders) {
                    if (issueOrder.isValid) {
                        for (product in issueOrder.productList) {
                            UnityMessage.sendMessage(1004, 0, product.code)
                            if (product.code.contains("noads") ||
                                product.code == "inapp_infinite_glass" ||
                                product.code == "inapp_infinite_glass_b" ||
                                product.code.contains("inapp_sale")
                            ) {
                                PrefKey.IS_REMOVE_AD.putBoolean(true)
                                ads.disableAd(AdType.SPLASH)
                            }
                        }
                    }
                }
            }
        }

        override fun onAcknowledge(result: BillingEasyResult, purchaseToken: String?) {
            BillingListenerDefaults.onAcknowledge(this, result, purchaseToken)
        }

        override fun onDisconnected() {
            BillingListenerDefaults.onDisconnected(this)
        }

        override fun onDelayedPurchase(purchase: PurchaseInfo) {
            BillingListenerDefaults.onDelayedPurchase(this, purchase)
        }
    }

    /**
     * Routes the volume keys to the music stream, registers the volume observer and passes each
     * change on to onTileSwapped.
     */
    fun registerReceivers() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        broadcastHelper.registerReceiver()

        broadcastHelper.setListener { lastVolume, currVolume ->
            onTileSwapped(lastVolume, currVolume)
        }
    }

    /**
     * Unchanged values are ignored, and nothing is sent while Tools.cantOnclik() returns true; the
     * message itself is sent on a background thread through AsyncHelper.
     */
    private fun onTileSwapped(lastValue: Int, currValue: Int) {
        if (lastValue == currValue) return
        if (Tools.cantOnclik()) return
        runOnBackground {
            sendSwapMessage(currValue, lastValue)
        }
    }

    private fun sendSwapMessage(currVolume: Int, lastVolue: Int) {
        // Only the direction is sent, not the amount: going from 3 to 5 sends "++", and going from
        // 5 to 4 sends "--".
        val arg2 = if (currVolume > lastVolue) "++" else "--"
        UnityMessage.sendMessage(1101, 0, arg2)
    }

    /**
     * Inverts the flag into the message level: true sends 1064 with 0, and false sends it with 1.
     */
    private fun sendPurchaseResult(noAdAvailable: Boolean) {
        sendUnityMessage(1064, if (noAdAvailable) 0 else 1, null)
    }

    fun isPurchasePending(): Boolean = purchasePending

    fun setPurchasePending(boolean: Boolean) {
        purchasePending = boolean
    }

    /**
     * Passes every activity result to both the SDK helper and BillingManager after super, with no
     * check on requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SdkHelper.onActivityResult(requestCode, resultCode, data)
        BillingManager.onActivityResult(requestCode, resultCode, data)
    }

    fun sendUnityMessage(messageId: Int, messageLevel: Int, messageStr: String?) {
        UnityMessage.sendMessage(messageId, messageLevel, messageStr)
    }

    /**
     * Runs the task through AsyncHelper rather than on the caller's thread.
     */
    fun runOnBackground(runnable: Runnable) {
        AsyncHelper.execute(runnable)
    }

    fun handleIntentGift() {
        runOnBackground {
            processGiftCodeFromIntent()
        }
    }

    /**
     * Reads the "code" query parameter of the current intent's URI. A missing code, or one already
     * in GIFT_HISTORY, ends the call. Otherwise each "giftConfig" entry with that code and a
     * future endDate is sent to Unity as message 1200, as a JSON list of id and num pairs, and the
     * code is added to the history. Expired entries are neither sent nor recorded.
     */
    private fun processGiftCodeFromIntent() {
        val uri = intent.data
        if (uri != null) {
            val code = uri.getQueryParameter("code")
            // The history is a comma-separated list that starts with a comma: "" becomes ",A",
            // then ",A,B". Splitting it gives an empty first element, which matches only an empty
            // code.
            var history = PrefKey.GIFT_HISTORY.getString() ?: ""
            if (code == null || (!history.isEmpty() && history.split(",").contains(code))) {
                LogUtil.i("已经领取过了:$code")
                return
            }
            val giftInfos = IxtafenConfig.getObject("giftConfig", Array<GiftCodeInfo>::class.java)
            if (giftInfos == null) return
            for (giftInfo in giftInfos) {
                if (giftInfo.code == code) {
                    try {
                        val rewardList = giftInfo.rewards
                        if (DateTimeUtil.toTime("yyyy-MM-dd HH:mm:ss", giftInfo.endDate) > System.currentTimeMillis()) {
                            val resultList: MutableList<Map<String, String>> = ArrayList<Map<String, String>>()
                            for (id in rewardList.keys) {
                                val num = rewardList[id]!!
                                // A value that is not a valid integer throws
                                // NumberFormatException, which is caught below, so that gift is
                                // skipped and its code is not recorded.
                                val numInt = num.toInt()
                                val map: MutableMap<String, String> = LinkedHashMap<String, String>()
                                map["id"] = id
                                // num passes through Int, so "05" is sent as "5".
                                map["num"] = numInt.toString() + ""
                                resultList.add(map)
                            }
                            val json = GsonHolder.gson.toJson(resultList)
                            sendUnityMessage(1200, 0, json)
                            // The code is recorded only after the message is sent, and still
                            // inside the try.
                            history = "$history,$code"
                            PrefKey.GIFT_HISTORY.putString(history)
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Posted to the UI thread. With a network it requests a user token; without one, Unity gets
     * 5002 at once.
     */
    fun checkAdPolicy() {
        runOnUiThread {
            if (EwPolicySDK.newVerifyBuilder(this).hasNetwork()) {
                SdkHelper.requestUserToken()
            } else {
                sendUnityMessage(5002, 0, null)
            }
        }
    }

    /**
     * With a network, actions 1 and 2 start the SDK's two login calls and other values are
     * ignored; without a network, Unity gets 5001 whatever the action.
     */
    private fun handlePolicyAction(action: Int) {
        if (EwPolicySDK.newVerifyBuilder(this).hasNetwork()) {
            when (action) {
                BUY_BY_FACEBOOK -> SdkHelper.loginFacebook()
                LOGIN_BY_GOOGLE -> SdkHelper.loginGoogle()
            }
        } else {
            sendUnityMessage(5001, 0, null)
        }
    }

    fun handlePolicyResult(resultCode: Int) {
        runOnUiThread { handlePolicyAction(resultCode) }
    }

    /**
     * Action codes matched by handlePolicyAction.
     */
    private companion object {
        private const val BUY_BY_FACEBOOK = 1
        private const val LOGIN_BY_GOOGLE = 2
    }
    fun showSplashAd() {
        SdkHelper.signOut()
    }


}
