/*
 * Runs a payment screen. onCreate reads the product from the intent, checks login and verification
 * when several pay ways are offered, and starts every adapter from PayManager. It then shows a
 * list of pay ways, or pays at once when there is only one. Adapters report back through
 * PurchaseCallback, which is registered as PayManager's forward listener, and the outcome goes
 * through updatePayState into payResult and purchaseInfo. finish passes a copy of payResult to the
 * static payCallback once and the purchase info to PayManager's callback listener. onDestroy
 * unregisters the listener and calls onDestroy on every adapter.
 */
package com.ixtafen.lib.pay

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.lib.pay.adapter.PayWayUIAdapter
import com.ixtafen.pay.core.info.AuthConfig
import com.ixtafen.pay.core.info.PayResult
import com.ixtafen.pay.core.info.ProductInfo
import com.ixtafen.pay.core.info.PurchaseInfo
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.ads

import app.login.BaseLoginManager
import sdk.SdkHolder
import com.ixtafen.pay.core.listener.PurchaseListener
import util.ClassLoaderUtils
import com.ixtafen.lib.pay.PayCallback

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

internal class IIxtafenPayActivity : AppCompatActivity() {
    private var purchaseInfo: PurchaseInfo? = null
    private lateinit var toastView: LinearLayoutCompat
    private var productCode: String = ""
    private var productName: String = ""
    /**
     * Price in hundredths of the displayed unit: 500 is shown as 5 and 1999 as 19.99.
     */
    private var productPrice = 0
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.k) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.i) }
    private val payButton by lazy { findViewById<TextView>(R.id.b) }
    private val payWayContainer by lazy { findViewById<View>(R.id.h) }
    private val overlayView by lazy { findViewById<View>(R.id.l) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Tag of the pay way startPay uses. It starts as the first adapter's tag and then follows the
     * list selection.
     */
    private var selectedTag: String = ""
    private val purchaseCallback = PurchaseCallback()
    private val payAdapters by lazy { PayManager.INSTANCE.adapterList }
    private val payWayAdapter by lazy { PayWayUIAdapter(payAdapters) }
    /**
     * Worked out once, on first use, from the adapter list as it is at that time.
     */
    private val singlePayWay by lazy { checkSinglePayWay() }
    /**
     * Outcome that finish reports. It stays a fresh PayResult until updatePayState or
     * showPaySuccess replaces it.
     */
    private var payResult = PayResult()
    companion object {
        // Static hook set from outside the activity. finish clears it, so each assigned callback
        // gets at most one result.
        var payCallback: PayCallback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkHolder.setApplication(application)
        // Registered before any adapter is created so that their results reach purchaseCallback.
        // onDestroy clears it again.
        PayManager.INSTANCE.setForwardListener(purchaseCallback)
        // Inflated once and reused by every showToast call.
        toastView = LayoutInflater.from(this).inflate(R.layout.pay_b, null) as LinearLayoutCompat
        productCode = intent.getStringExtra("productCode").orEmpty()
        productName = intent.getStringExtra("productName").orEmpty()
        productPrice = intent.getIntExtra("productPrice", 0)

        // Must come before the checks below, because updatePayState reaches progressBar and
        // payButton through findViewById.
        setContentView(R.layout.pay_a)

        // A missing name or a price of 0 or less ends with code -7 before any adapter is created.
        if (productName.isEmpty() || productPrice <= 0) {
            updatePayState(-7)
            if (!isFinishing) finish()
            return
        }

        // The token and verified id are only needed for the multi-way screen. A missing token
        // gives -2 and a missing id gives -8, and both checks finish before AuthConfig is filled.
        if (!singlePayWay) {
            var verifiedId = EwPolicySDK.getVerifiedId(this)
            var key = BaseLoginManager.getStoredToken()
            if (key == null || key.isEmpty()) {
                updatePayState(-2, "请先登录")
                finish()
                return
            }
            if (verifiedId == null || verifiedId.isEmpty()) {
                updatePayState(-8, "请先进行实名认证")
                finish()
                return
            }
            AuthConfig.INSTANCE.set(key, verifiedId)
        }

        // With no adapters, code -9 is recorded and the activity closes.
        if (payAdapters.isEmpty()) {
            updatePayState(-9)
            finish()
            return
        }
        if (payAdapters.isNotEmpty()) {
            // The first adapter is preselected, matching what the list shows by default.
            selectedTag = payAdapters.first().tag
            for (adapter in payAdapters) {
                adapter.onCreate(this)
            }
        }
        setupFullscreen()
        bindProductInfo()
        bindPayButton()
        bindCloseButton()
        setupPayWayList()
        // Runs last because it may call startPay, which needs the bound views and the adapters
        // already created.
        applySinglePayLayout()
    }


    private fun checkSinglePayWay(): Boolean {
        // One adapter tagged "wechat" gives false, so the full list and login checks are used. One
        // adapter with any other tag gives true.
        return payAdapters.size == 1 && !arrayOf("ali", "wechat").contains(payAdapters.first().tag)
    }

    private fun bindCloseButton() {
        val closeButton = findViewById<ImageView>(R.id.f)
        closeButton.attachTouchFeedback()
        closeButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun bindPayButton() {
        payButton.attachTouchFeedback()
        payButton.setOnClickListener { startPay(selectedTag) }
        // Whole amounts show without decimals: 500 shows as "5". Otherwise BigDecimal rounds
        // HALF_UP to 2 places, so 1999 shows as 19.99.
        if (productPrice % 100 == 0) {
            payButton.text = getString(R.string.b, (productPrice / 100).toString())
        } else {
            val bigDecimal = (BigDecimal(productPrice.toDouble() / 100)).setScale(2, RoundingMode.HALF_UP)
            payButton.text = getString(R.string.b, bigDecimal)
        }
    }

    private fun bindProductInfo() {
        if (!singlePayWay) {
            val productNameView = findViewById<TextView>(R.id.c)
            val productPriceView = findViewById<TextView>(R.id.d)
            // Names longer than 9 characters get a smaller 16sp text so they fit.
            if (productName.length > 9) {
                productNameView.textSize = 16f
            }
            productNameView.text = productName
            // Uses the default locale, so 1999 reads "￥19.99", or with a comma where that locale
            // uses one.
            productPriceView.text = if (productPrice % 100 == 0) {
                String.format(Locale.getDefault(), "￥%d", productPrice / 100)
            } else {
                String.format(Locale.getDefault(), "￥%.2f", productPrice / 100f)
            }
        }
    }

    private fun adjustPayWayWidth() {
        // The container only becomes visible in the -3 branch of updatePayState. Before that there
        // is nothing to resize.
        if (payWayContainer.visibility != View.VISIBLE) return
        val layoutParams = payWayContainer.layoutParams
        layoutParams.width = resources.getDimension(R.dimen.pay_a).toInt()
        payWayContainer.layoutParams = layoutParams
    }

    private fun setupPayWayList() {
        if (!singlePayWay) {
            payWayAdapter.setOnPayWayChangeListener {
                selectedTag = it.tag
            }
            recyclerView.adapter = payWayAdapter
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun applySinglePayLayout() {
        if (singlePayWay) {
            // In single mode the overlay is hidden, payment starts at once, and the root
            // background is set to color 0, which is fully transparent.
            overlayView.visibility = View.INVISIBLE
            startPay(selectedTag)
            findViewById<View>(R.id.e).setBackgroundColor(0)
        }
    }

    private fun setupFullscreen() {
        // On API 28 and later, content may extend into the short-edge display cutout. The flags
        // below hide the status and navigation bars in sticky immersive mode.
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun startPay(payTag: String) {
        // The button stays disabled and the progress bar stays visible until updatePayState or the
        // onResume timer restores them.
        payButton.isEnabled = false
        // Cleared so that finish does not report info from an earlier attempt.
        purchaseInfo = null
        progressBar.visibility = View.VISIBLE
        // Only the first adapter whose tag matches is asked to pay.
        for (adapter in payAdapters) {
            if (adapter.tag == payTag) {
                val productInfo = ProductInfo(productCode, productName, productPrice)
                // skipSplashAdOnce is only called when that class can be loaded. onPause does the
                // same.
                if (ClassLoaderUtils.hasClass("com.ixtafen.sdkx.AdsComponent")) {
                    ads.skipSplashAdOnce()
                }
                adapter.pay(this, productInfo)
                return
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dimension may differ under the new configuration, so the width of a visible
        // container is reapplied.
        adjustPayWayWidth()
    }

    /**
     * Stores the reported info first, so finish can report it. State 1 shows success and closes;
     * any other state is handled by handlePurchaseInfo.
     */
    private inner class PurchaseCallback:PurchaseListener{
        override fun onPurchase(purchaseInfo: PurchaseInfo) {
            this@IIxtafenPayActivity.purchaseInfo = purchaseInfo
            runOnUiThread{
                if (purchaseInfo.state == 1) {
                    showPaySuccess()
                    finish()
                } else {
                    handlePurchaseInfo(purchaseInfo)
                }
            }
        }
    }

    private fun handlePurchaseInfo(purchaseInfo: PurchaseInfo) {
        if (purchaseInfo.state == 1) {
            return
        }
        runOnUiThread {
            // Keeps at least 800 ms since beginTime. Example: 300 ms elapsed posts the update
            // after 500 ms, while 1200 ms elapsed applies it at once.
            val currentTime = System.currentTimeMillis() - purchaseInfo.productInfo.beginTime
            val doPayState: () -> Unit = {
                updatePayState(purchaseInfo.state, purchaseInfo.error)
            }
            // Keep the loading state for at least 800 ms after the purchase began
            if (currentTime < 800L) {
                mainHandler.postDelayed(doPayState, 800L - currentTime)
            } else {
                doPayState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On returning to the multi-way screen with a payment still pending, the button is
        // re-enabled after 5 s unless a result has already hidden the progress bar.
        if (progressBar.visibility != View.GONE && !singlePayWay) {
            mainHandler.postDelayed({
                if (progressBar.visibility != View.GONE) {
                    progressBar.visibility = View.GONE
                    payButton.isEnabled = true
                }
            }, 5000L)
        }
    }

    private fun View.attachTouchFeedback() {
        // Dims the view to 0.7 while it is pressed and restores it to 1.0 on up or cancel.
        // Returning false lets the click listener still run.
        this.setOnTouchListener { view, event ->
            val alpha = when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    0.7f
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    1.0f
                }

                else -> {
                    return@setOnTouchListener false
                }
            }
            view.alpha = alpha
            false
        }
    }

    /**
     * 显示Toast
     *
     * @param iconType 图标类型
     *  -1: 表示失败
     *  0: 表示隐藏Icon
     *  1: 表示成功
     * @param msg 显示的文案
     */
    private fun showToast(iconType: Int, msg: String) {
        val toast = Toast(SdkHolder.context)
        val iconView = toastView.findViewById<ImageView>(R.id.g)
        // Any iconType other than -1 and 0 shows the success icon.
        when (iconType) {
            -1 -> {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(R.drawable.pay_b)
            }

            0 -> {
                iconView.visibility = View.GONE
            }

            else -> {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(R.drawable.pay_a)
            }
        }
        toastView.findViewById<TextView>(R.id.n).text = msg
        toast.view = toastView
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onPause() {
        super.onPause()
        if (ClassLoaderUtils.hasClass("com.ixtafen.sdkx.AdsComponent")) {
            ads.skipSplashAdOnce()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further adapter results from reaching this destroyed activity.
        PayManager.INSTANCE.setForwardListener(null)
        for (adapter in payAdapters) {
            adapter.onDestroy(this)
        }
    }

    private fun updatePayState(resultCode: Int, msg: String? = null) {
        payResult.code = resultCode
        payResult.msg = msg
        // Replaces any purchaseInfo an adapter reported, so finish reports this code and message.
        purchaseInfo = PurchaseInfo(ProductInfo(productCode, productName, productPrice))
        purchaseInfo?.state = resultCode
        purchaseInfo?.error = msg
        progressBar.visibility = View.GONE
        payButton.isEnabled = true
        // Only -1, -2 and -4 show a toast, each with fixed text, so msg is only stored. -5 and any
        // other code stay silent.
        when (resultCode) {
            -5 -> {
            }
            -1 -> {
                showToast(iconType = 0, msg = "请求超时，请重新尝试")
            }

            -2 -> {
                showToast(iconType = -1, msg = "登录失效，请重新登录")
            }

            -4 -> {
                showToast(iconType = -1, msg = "发生未知错误")
            }

            -3 -> {
                // Code -3 shows the pay-way container with an HTML text and a confirm button that
                // finishes. It returns early, so even single mode stays open.
                payWayContainer.visibility = View.VISIBLE
                adjustPayWayWidth()
                overlayView.visibility = View.GONE
                val confirmView = findViewById<TextView>(R.id.a)
                findViewById<TextView>(R.id.m).text = HtmlCompat.fromHtml(getString(R.string.pay_a), HtmlCompat.FROM_HTML_MODE_COMPACT)
                confirmView.attachTouchFeedback()
                confirmView.setOnClickListener {
                    finish()
                }
                return
            }
            else -> {
                payResult.code = resultCode
                payResult.msg = msg
            }
        }
        // Single mode closes on every code except -3. The multi-way screen stays open so the user
        // can retry.
        if (singlePayWay) {
            finish()
        }
    }

    private fun showPaySuccess() {
        showToast(iconType = 1, msg = "支付成功")
        // Replaces payResult, so the finish that follows reports success.
        payResult = PayResult.toSuccess()
    }

    override fun finish() {
        super.finish()
        // Sends a copy, so later changes to payResult do not affect what the callback received.
        payCallback?.onResult(
            PayResult().also {
                it.code = payResult.code
                it.msg = payResult.msg
            }
        )
        payCallback = null
        // Prefers the info from the last adapter report or updatePayState, and only builds one
        // from payResult when purchaseInfo is null. Unlike payCallback, this listener is notified
        // on every finish call.
        val targetInfo = purchaseInfo ?: PurchaseInfo(ProductInfo(productCode, productName, productPrice)).also {
            it.state = payResult.code
            it.error = payResult.msg
        }
        PayManager.INSTANCE.getCallbackListener()?.onPurchase(targetInfo)
    }

    override fun onBackPressed() {
        // Back is ignored while a payment is in progress. Otherwise code -5 is recorded silently
        // and the default back runs, unless single mode has already finished.
        if (progressBar.visibility == View.GONE) {
            updatePayState(-5)
            if (!isFinishing) super.onBackPressed()
        }
    }
}
