/*
 * Shows a privacy-policy dialog and builds it as a fragment-backed dialog; its layout, link
 * handling and disagree behaviour depend on a publish-area mode. DialogFragmentBuilder copies
 * settings from its Bundle into a PolicyDialog, installs one shared click listener and then calls
 * setupContent, which inflates one of two layouts, rewrites link spans and places the buttons. If
 * the optional checkbox is shown and unticked, tapping agree runs checkAgreed. That throttles a
 * hint toast and queues handler messages that make handleMessage blink a hint view. Accepting,
 * exiting or opening an exit-confirm dialog dismisses this one, and the builder keeps the listener
 * and span mapper in stateHolder so they survive recreation.
 */
package com.ixtafen.policy.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.PolicyAction
import com.ixtafen.policy.EwPolicySDK.PolicyPosition
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder
import com.ixtafen.policy.dialog.fragment.DialogTypes
import com.ixtafen.questionnaire.dialog.StateDialogFragment
import com.ixtafen.policy.util.SafeURLSpan
import settings.DebugSettings
import app.analytics.AnalyticsFacade
import app.policy.listener.PolicyListener
import state.PolicyStateBox
import y5.DeviceChecks
import util.PolicyStateStore
import y5.ToastHelper

/**
 * Handles its own handler messages, so the delayed blink requests from checkAgreed come back to
 * handleMessage on the main looper.
 */
internal class PolicyDialog(context: Context) : Dialog(context, R.style.b), Handler.Callback {

    private var stateFragment: StateDialogFragment? = null
    /**
     * Defaults to the SDK mode, but createDialog replaces it with the Bundle value before
     * setupContent reads it; mode 1 selects the policy_f layout, the checkbox and toast-based
     * exit.
     */
    private var publishArea = EwPolicySDK.instance.policyMode
    private var checkBoxVisible = false
    /**
     * Starts true, so checkAgreed passes at once unless the checkbox is enabled and unticked.
     */
    private var agreed = true
    private var animator: ObjectAnimator? = null
    private var animTarget: View? = null
    private var handler: Handler? = null
    /**
     * Last time the "not agreed" toast was shown; checkAgreed shows at most one toast per 2000 ms.
     */
    private var lastToastTime = 0L
    /**
     * OnLineCtrl means the position is not fixed here; applyDisagreeLayout then reads it from
     * DebugSettings.
     */
    private var disagreeState = PolicyPosition.OnLineCtrl
    private var clickListener: View.OnClickListener? = null

    /**
     * Optional replacement for each link span; replaceUrlSpan falls back to SafeURLSpan when this
     * is null or returns the span it was given.
     */
    private var urlSpanMapper: ((URLSpan) -> URLSpan)? = null

    // Consumes every key, so the dialog cannot be dismissed with the back key.
    private fun consumeBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return true
    }

    /**
     * Receives the what=0 messages queued by checkAgreed and starts the blink only if it is not
     * already running; returning true marks each message as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        val animator = animator
        if (animator != null && !animator.isRunning) {
            animator.start()
        }
        return true
    }

    /**
     * Toggles the checkbox and mirrors its selection into agreed; ticking it removes queued blink
     * messages and stops a running blink, so the hint cannot start afterwards.
     */
    private fun onCheckBoxClicked(view: View) {
        val selected = view.isSelected
        view.isSelected = !selected
        agreed = view.isSelected
        if (agreed) {
            handler?.removeMessages(0)
            animator?.takeIf {
                it.isRunning
            }?.let {
                it.cancel()
            }
        }
    }

    /**
     * Must run after createDialog has set publishArea, checkBoxVisible, agreed, disagreeState,
     * clickListener and urlSpanMapper, because each is read here only once.
     */
    private fun setupContent() {
        // The checkbox is only allowed in mode 1; in any other mode agreed becomes true on the
        // next line, so agree is never blocked.
        checkBoxVisible = publishArea == 1 && checkBoxVisible
        agreed = !checkBoxVisible || agreed
        setContentView(if (publishArea == 1) R.layout.policy_f else R.layout.policy_g)
        val btAgree = findViewById<View>(R.id.f)
        val btDisagree = findViewById<View>(R.id.n)
        btAgree?.setOnClickListener(clickListener)
        btDisagree?.setOnClickListener(clickListener)
        setCanceledOnTouchOutside(false)
        // Method reference to consumeBackKey; with canceled-on-touch-outside off, only the buttons
        // can close the dialog.
        setOnKeyListener(this::consumeBackKey)
        findViewById<TextView>(R.id.t)?.let {
            it.movementMethod = LinkMovementMethod.getInstance()
            val url = context.resources.getString(
                if (publishArea == 1) {
                    R.string.policy_o
                } else {
                    R.string.policy_l
                }
            )
            var sequence = parseHtml(if (publishArea == 1) {
                url
            } else {
                Regex("ew://vendor.example").replace(url, "ew://" + context.packageName)
            })
            // The cast requires Html.fromHtml to return a SpannableStringBuilder; the spans are
            // collected first and then replaced one by one with the same range and flags.
            sequence = (sequence as SpannableStringBuilder).apply {
                getSpans(0, length, URLSpan::class.java).forEach {
                    it?.let {
                        replaceUrlSpan(this, it)
                    }
                }
            }
            it.text = sequence
        }
        val agreementEnable = checkBoxVisible
        if (agreementEnable) {
            (btAgree?.parent as? ConstraintLayout)?.apply {
                // Only acts when the parent is itself inside a ConstraintLayout; it shrinks that
                // element's top margin to a third, so 48 px becomes 16 px.
                val lpBtAgree = layoutParams as? ConstraintLayout.LayoutParams
                if (lpBtAgree != null) {
                    lpBtAgree.topMargin /= 3
                    layoutParams = lpBtAgree
                }
            }
            findViewById<TextView>(R.id.j)?.apply {
                movementMethod = LinkMovementMethod.getInstance()
                var sequence = parseHtml(this@PolicyDialog.context.resources.getString(R.string.policy_m))
                sequence = (sequence as SpannableStringBuilder).apply {
                    getSpans(0, length, URLSpan::class.java).forEach {
                        it?.let {
                            replaceUrlSpan(this, it)
                        }
                    }
                }
                text = sequence
            }
            findViewById<View>(R.id.h)?.apply {
                isSelected = agreed
                visibility = View.VISIBLE
                setOnClickListener(this@PolicyDialog::onCheckBoxClicked)
            }

            // The hint view stays invisible until the blink animation's start listener shows it.
            animTarget = findViewById<View>(R.id.i)?.apply {
                visibility = View.INVISIBLE
            }
        }

        val isTV = DeviceChecks.isTv(context)
        val isTablet = DeviceChecks.isTablet(context)
        if (btAgree != null && btDisagree != null) {
            // The disagree button may sit below agree only on phones; TV and tablet are passed as
            // not vertical.
            applyDisagreeLayout(btAgree, btDisagree, disagreeState, !isTV && !isTablet)
        }
        if (!isTV) {
            // Limit the scrollable text so that it ends above the agree button
            val scrollable = findViewById<View>(R.id.c) ?: return
            val parent = scrollable.parent
            val lp = scrollable.layoutParams
            if (scrollable is ScrollView && parent is ConstraintLayout && lp is ConstraintLayout.LayoutParams) {
                // The scroll text must end above this view: R.id.b outside mode 1, and the
                // checkbox row in mode 1.
                val argreeBottomId = if (publishArea != 1) {
                    R.id.b
                } else {
                    R.id.h
                }
                if (findViewById<View>(argreeBottomId) == null) {
                    return
                }
                // isTV is false inside this branch, so the width always comes from R.dimen.policy_a.
                val width = context.resources.getDimension(if (isTV) R.dimen.b else R.dimen.policy_a).toInt()
                val height = context.resources.displayMetrics.heightPixels - DeviceChecks.navigationBarHeight(context)
                val maxHeight = lp.matchConstraintMaxHeight
                // Height 0 makes the ScrollView fill the constraints down to the anchor view, and
                // a max of 0 removes the cap, so the measurement below yields the space really
                // available.
                lp.height = 0
                lp.matchConstraintMaxHeight = 0
                lp.bottomToTop = argreeBottomId
                // -1 is MATCH_PARENT, so the parent is measured against the full screen height
                // minus the navigation bar, not against its content.
                parent.layoutParams.height = -1
                parent.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                // The cap becomes the smaller of the layout's own maximum and the measured space,
                // e.g. 900 and 620 give 620. The view then wraps its content (-2) and the
                // temporary bottom constraint is cleared (-1 is UNSET).
                lp.matchConstraintMaxHeight = maxHeight.coerceAtMost(scrollable.measuredHeight)
                lp.height = -2
                parent.layoutParams.height = -2
                lp.bottomToTop = -1
            }
        }
    }

    /**
     * Returns true if the checkbox is checked; otherwise shows a hint and lets the checkbox hint blink.
     */
    fun checkAgreed(): Boolean {
        if (agreed) {
            return true
        }
        // Repeated taps within two seconds still restart the blink below, but do not show another
        // toast.
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastToastTime > 2000L) {
            ToastHelper.show(context, R.string.policy_n)
            lastToastTime = nowTime
        }
        val target = animTarget ?: return false
        // Built once and reused. The alpha values fade the hint in and out three times in 1300 ms,
        // and the listeners hide it again at the end or on cancel.
        val animator = animator ?: ObjectAnimator.ofFloat(
            target, "alpha", 0F, 1F, 0F, 1F, 0F, 1F, 0F
        ).apply {
            duration = 1300
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    target.alpha = 0F
                    target.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    target.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    target.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        // A running blink is stopped so the delayed messages can start it again from its first
        // frame.
        if (animator.isRunning) {
            animator.cancel()
        }
        var handler = handler
        if (handler == null) {
            handler = Handler(Looper.getMainLooper(), this)
            this.handler = handler
        }
        this.animator = animator
        handler.apply {
            // Blinks 1500 ms after the tap, then again at 4300 ms, which leaves 1500 ms after the
            // first 1300 ms run ends.
            sendEmptyMessageDelayed(0, 1500)
            sendEmptyMessageDelayed(0, 1500 + 1300 + 1500)
        }
        return false
    }

    /**
     * API 24 added the flags overload; FROM_HTML_MODE_LEGACY keeps the older parsing behaviour.
     */
    private fun parseHtml(url: String): CharSequence = if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(url)
    }

    private fun replaceUrlSpan(builder: SpannableStringBuilder, oldSpan: URLSpan) {
        val start = builder.getSpanStart(oldSpan)
        val end = builder.getSpanEnd(oldSpan)
        val flags = builder.getSpanFlags(oldSpan)
        val newSpan = urlSpanMapper?.invoke(oldSpan)

        // The mapper's span is used only if it is a different object (by equals); otherwise a
        // SafeURLSpan is built, with its flag true outside mode 1.
        builder.setSpan(
            if (newSpan == null || newSpan == oldSpan) SafeURLSpan(oldSpan.url, publishArea != 1) else newSpan,
            start, end, flags
        )
        builder.removeSpan(oldSpan)
    }

    private fun applyDisagreeLayout(btAgree: View, btDisagree: View, oldNowSetting: PolicyPosition, isVertical: Boolean) {
        // OnLineCtrl is read from the "ew_policy_disagree_state" debug setting, which defaults to
        // OnBottom; an unknown value, or one that is OnLineCtrl again, becomes OnLeft.
        val nowSetting = if (oldNowSetting != PolicyPosition.OnLineCtrl) oldNowSetting else {
            val onlineValue = DebugSettings.instance().getInt("ew_policy_disagree_state", PolicyPosition.OnBottom.value)
            PolicyPosition.values().firstOrNull {
                it.value == onlineValue && it != PolicyPosition.OnLineCtrl
            } ?: PolicyPosition.OnLeft
        }
        // OnBottom is allowed only in vertical layouts; on TV or tablet it becomes OnLeft.
        val finallySetting = if (!isVertical && nowSetting == PolicyPosition.OnBottom) {
            PolicyPosition.OnLeft
        } else nowSetting
        // Invisible hides disagree, OnLeft rebuilds the constraints, and any other position keeps
        // the XML layout.
        when (finallySetting) {
            PolicyPosition.Invisible -> btDisagree.visibility = View.GONE
            PolicyPosition.OnLeft -> {
                (btAgree.layoutParams as ConstraintLayout.LayoutParams).also { lpAgree ->
                    (btDisagree.layoutParams as ConstraintLayout.LayoutParams).also { lpDisagree ->
                        lpAgree.setMargins(0, 0, 0, 0)
                        // Links agree to the right of disagree and disagree to the left of agree,
                        // forming a spread horizontal chain where agree gets weight 2 and disagree
                        // weight 1, i.e. two thirds of the width.
                        lpAgree.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        lpAgree.leftToRight = R.id.n
                        lpAgree.horizontalWeight = 2F
                        btAgree.layoutParams = lpAgree

                        lpDisagree.width = 0
                        lpDisagree.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        lpDisagree.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        lpDisagree.rightToRight = ConstraintLayout.LayoutParams.UNSET
                        lpDisagree.rightToLeft = R.id.f
                        lpDisagree.horizontalWeight = 1F
                        lpDisagree.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
                        // 12 dp in pixels between the buttons; at density 3 this is 36 px.
                        val margin = (12 * context.resources.displayMetrics.density).toInt()
                        lpDisagree.setMargins(0, 0, margin, 0)
                        btDisagree.layoutParams = lpDisagree

                        btDisagree.setBackgroundResource(R.drawable.policy_a)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Keeps dialog settings in the inherited Bundle so they survive recreation; the listener and
     * mapper cannot be put in a Bundle and go through stateHolder instead.
     */
    internal class DialogFragmentBuilder: BaseDialogFragmentBuilder {
        constructor(context: Context): super(context, DialogTypes.privatePolicyDialog)
        constructor(activity: FragmentActivity): super(activity, DialogTypes.privatePolicyDialog)

        private var policyListener: PolicyListener? = null
        private var urlSpanMapper: ((URLSpan) -> URLSpan)? = null

        override fun createDialog(bundle: Bundle): PolicyDialog {
            val dialog = PolicyDialog(context)
            dialog.stateFragment = fragment

            val box = PolicyStateBox(context, "policy_state")
            var clickTime = 0L
            var disagreeAction = PolicyAction.OnLineCtrl

            // Writing the current mode back into the Bundle when it is missing keeps a recreated
            // dialog in the same mode even if the SDK mode changes.
            if (bundle.containsKey("PublishArea")) {
                dialog.publishArea = bundle.getInt(
                    "PublishArea", EwPolicySDK.instance.policyMode
                )
            } else {
                bundle.putInt("PublishArea", dialog.publishArea)
            }

            if (bundle.containsKey("DisagreeState")) {
                val pb = bundle.getInt("DisagreeState", PolicyPosition.OnLineCtrl.value)
                // An unknown stored value becomes OnLeft; OnLineCtrl is kept and resolved later in
                // applyDisagreeLayout.
                dialog.disagreeState = PolicyPosition.values().firstOrNull {
                    it.value == pb
                } ?: PolicyPosition.OnLeft
            }

            if (bundle.containsKey("DisagreeAction")) {
                val pao = bundle.getInt("DisagreeAction", PolicyAction.OnLineCtrl.value)
                disagreeAction = PolicyAction.values().firstOrNull {
                    it.value == pao
                } ?: PolicyAction.ShowDialog
            }

            // Only turns the checkbox on; a false value leaves the default unchanged.
            if (bundle.containsKey("CheckBoxVisible")) {
                val b = bundle.getBoolean("CheckBoxVisible")
                if (b) {
                    dialog.checkBoxVisible = true
                }
            }
            if (bundle.containsKey("CheckBoxChecked")) {
                dialog.agreed = bundle.getBoolean("CheckBoxChecked")
            }

            val listener = policyListener

            dialog.urlSpanMapper = urlSpanMapper
            // One listener serves both buttons, and every path that does not return early reaches
            // the dismiss at its end.
            dialog.clickListener = View.OnClickListener retry@ { v ->
                var action: PolicyAction? = null
                when (v?.id) {
                    R.id.f -> {
                        // An unticked checkbox returns before the dismiss, so the dialog stays
                        // open while checkAgreed hints.
                        if (!dialog.checkAgreed()) {
                            AnalyticsFacade.instance().trackEvent(
                                context,
                                "button_click",
                                mapOf("button_id" to "privacy_confirm_invalid")
                            )
                            return@retry
                        }
                        AnalyticsFacade.instance().trackEvent(
                            context,
                            "button_click",
                            mapOf("button_id" to "privacy_confirm")
                        )
                        // Stores 1 in the state box and pushes it to the shared store before
                        // notifying the listener; action stays null, so the next when does nothing
                        // and the dialog is dismissed.
                        box.setValue(1L)
                        PolicyStateStore.instance.box().update(box)
                        listener?.onAccept()
                        // Clears the saved listener and mapper slots, so a later restoreState will
                        // not reattach them once a decision is made.
                        stateHolder.values.fill(null)
                    }
                    R.id.n -> {
                        action = disagreeAction
                        if (action == PolicyAction.OnLineCtrl) {
                            // An OnLineCtrl action is read from the "ew_policy_disagree_action"
                            // debug setting; an unknown or OnLineCtrl value becomes ShowDialog.
                            action = DebugSettings.instance()
                                .getInt("ew_policy_disagree_action", PolicyAction.ShowDialog.value)
                                .let {
                                    PolicyAction.values().firstOrNull { value ->
                                        value.value == it && value != PolicyAction.OnLineCtrl
                                    }
                                } ?: PolicyAction.ShowDialog
                        }
                    }
                    else -> {}
                }
                // The toast flow applies only in mode 1; in any other mode ShowToast becomes the
                // exit-confirm dialog.
                when (if (dialog.publishArea != 1 && action == PolicyAction.ShowToast) {
                    PolicyAction.ShowDialog
                } else action) {
                    PolicyAction.Exit -> {
                        listener?.onExit()
                        stateHolder.values.fill(null)
                    }
                    PolicyAction.ShowToast -> {
                        val nowTime = System.currentTimeMillis()
                        val thisTime = nowTime - clickTime
                        // The first tap shows the toast and returns. A second tap under 400 ms is
                        // ignored, one between 400 and 2000 ms exits, and one after 2000 ms starts
                        // over with a new toast. For example, taps at 0 and 1000 ms exit.
                        if (thisTime < 400 || thisTime > 2000) {
                            if (clickTime != 0L && thisTime <= 2000) {
                                return@retry
                            }
                            clickTime = nowTime
                            ToastHelper.show(context, R.string.policy_k)
                            return@retry
                        }
                        listener?.onExit()
                        stateHolder.values.fill(null)
                    }
                    PolicyAction.ShowDialog -> {
                        // The current checkbox state and all settings pass to the exit-confirm
                        // dialog through the shared Bundle before this dialog is dismissed.
                        bundle.putBoolean("CheckBoxChecked", dialog.agreed)
                        getBundle().putAll(bundle)
                        showPolicyDialog(listener, urlSpanMapper)
                    }
                    else -> {}
                }

                // Dismisses through the owning fragment when there is one, so the fragment's state
                // is cleared too; otherwise the dialog is dismissed directly.
                dialog.stateFragment?.dismissSafely() ?: dialog.dismiss()
            }
            dialog.setupContent()

            var status = "non_first_time"
            // status is read right after this call, so the event reports first_time only if
            // delayed runs the block before it returns.
            box.delayed(8L) {
                status = "first_time"
                true
            }
            val params = HashMap<String, String>()
            params["popup_id"] = "privacy"
            params["flags"] = status
            AnalyticsFacade.instance().trackEvent(
                context, "popup_window", params
            )
            return dialog
        }

        override fun saveState(): Bundle {
            // The listener and mapper cannot go into a Bundle, so they are kept in stateHolder
            // slots 2 and 3; restoreState reads the same slots.
            stateHolder.values.also {
                it[2] = policyListener
                it[3] = urlSpanMapper
            }
            (fragment?.dialog as? PolicyDialog)?.let {
                // The live checkbox state replaces the value set when the dialog was built, so a
                // recreated dialog shows it the same way.
                bundle.putBoolean("CheckBoxChecked", it.agreed)
            }
            return super.saveState()
        }

        override fun onDismissed(byCurrentUser: Boolean, dialog: DialogInterface) {
            (dialog as? PolicyDialog)?.let {
                // Stops queued blink messages and any running blink, so the handler cannot start
                // the animator on a dismissed dialog.
                it.handler?.removeMessages(0)
                it.animator?.takeIf { v -> v.isRunning }?.cancel()
            }
            super.onDismissed(byCurrentUser, dialog)
        }

        override fun restoreState(bundle: Bundle?): Boolean {
            (stateHolder.values[2] as? PolicyListener)?.let {
                setPolicyListener(it)
            }
            (stateHolder.values[3] as? ((URLSpan) -> URLSpan))?.let {
                setUrlSpanMapper(it)
            }
            return super.restoreState(bundle)
        }

        fun setUrlSpanMapper(m: (URLSpan) -> URLSpan): DialogFragmentBuilder {
            urlSpanMapper = m
            return this
        }

        fun setDisagreeState(disagreeState: PolicyPosition): DialogFragmentBuilder {
            bundle.putInt("DisagreeState", disagreeState.value)
            return this
        }

        fun setDisagreeAction(action: PolicyAction): DialogFragmentBuilder {
            bundle.putInt("DisagreeAction", action.value)
            return this
        }

        fun setPolicyListener(listener: PolicyListener): DialogFragmentBuilder {
            policyListener = listener
            return this
        }

        fun setPublishArea(mode: Int): DialogFragmentBuilder {
            bundle.putInt("PublishArea", mode)
            // Also stores a boolean that is true only for mode 1.
            bundle.putBoolean("PolicyIsCNAccount", mode == 1)
            return this
        }

        fun enableCheckBox(): DialogFragmentBuilder {
            bundle.putBoolean("CheckBoxVisible", true)
            // The checkbox starts unticked, so the user must tick it before agree is accepted.
            bundle.putBoolean("CheckBoxChecked", false)
            return this
        }

        private fun showPolicyDialog(listener: PolicyListener?, urlSpanMapper: ((URLSpan) -> URLSpan)?) {
            // Makes the exit-confirm dialog non-cancelable before showing it; it gets the same
            // listener, mapper and Bundle as this dialog.
            DialogTypes.exitConfirmPolicyDialog.setCancelable(false)
            ExitConfirmPolicyDialog.PolicyDialogBuilder(context).apply {
                setPolicyListener(listener)
                setUrlSpanMapper(urlSpanMapper)
                setBundle(this@DialogFragmentBuilder.bundle)
                show()
            }
        }

    }
}
