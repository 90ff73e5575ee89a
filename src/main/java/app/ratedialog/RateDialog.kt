/*
 * Shows a rating dialog that loops a hint animation across the rating bar until the user first
 * touches it, then sends the submitted score to a feedback dialog, an in-app review or the app
 * store. The Builder stores the threshold and the feedback flag, and create applies them to a new
 * dialog through chained setters together with the app id, the secret and the in-app review
 * choice. The touched and firstFocus flags each make their step run only once. dismiss clears the
 * listener, so it is not called again after the dialog closes.
 */
package app.ratedialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.feedback.FeedbackDialogs
import com.ixtafen.dialog.rate.R
import java.util.Locale

class RateDialog private constructor(private val activity: FragmentActivity) : Dialog(activity, R.style.RateDialogStyle) {
    private val ratingBar by lazy { findViewById<RatingBar>(R.id.rating_bar) }
    private val indicatorView by lazy { findViewById<ImageView>(R.id.indicator) }
    private val hintView by lazy { findViewById<TextView>(R.id.hint) }
    private val submitButton by lazy { findViewById<TextView>(R.id.submit) }
    /**
     * Scores at or below this go to the feedback branch: with the default 3, scores 1 to 3 open
     * feedback and 4 or more go to review or the store.
     */
    private var threshold = 3f
    private var appId = ""
    private var appSecret = ""
    private var feedbackEnabled = true
    private var listener: OnRateListener? = null
    private var inAppReview = false
    private var touched = false
    private val handler = Handler(Looper.getMainLooper())
    private var firstFocus = true
    /**
     * The float runs from 1 to 7 and updateAnimation truncates it to an integer progress, so the
     * shown stars step up during each cycle.
     */
    private val animator = ValueAnimator.ofFloat(1F, 7F)

    private val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    fun interface OnRateListener {
        fun onRate(rate: Int)
    }

    init {
        setContentView(R.layout.dialog_rate)
        findViewById<View>(R.id.content).setOnClickListener { onIgnoredClick(it) }
        findViewById<View>(R.id.close).setOnClickListener { onCancelClick(it) }
        // Back presses are ignored in onBackPressed, so only the close button or a submit can
        // close the dialog.
        setCancelable(false)

        ratingBar.stepSize = 1f
        ratingBar.setIsIndicator(false)
        submitButton.visibility = View.INVISIBLE
        indicatorView.visibility = View.INVISIBLE

        // onRatingTouch returns false, so the RatingBar still handles the touch itself and changes
        // its rating.
        ratingBar.setOnTouchListener { v, event -> onRatingTouch(v, event) }
        submitButton.setOnClickListener { onSubmitClick(it) }
    }

    private fun onIgnoredClick(v: View) {}

    private fun onCancelClick(v: View) {
        if (RateHelper.isFastClick()) return

        animator.cancel()
        dismiss()
    }

    private fun onRatingTouch(v: View, event: MotionEvent): Boolean {
        // Runs only on the first touch: it stops the demo animation and reveals the submit button
        // so a score can be sent.
        if (!touched) {
            touched = true
            hintView.visibility = View.INVISIBLE
            submitButton.visibility = View.VISIBLE
            indicatorView.visibility = View.INVISIBLE
            animator.cancel()
        }
        return false
    }

    private fun onSubmitClick(v: View) {
        if (RateHelper.isFastClick()) return

        // The comparison is inclusive: with threshold 3, progress 3 opens feedback and progress 4
        // takes the else branch.
        if (ratingBar.progress <= threshold) {
            listener?.onRate(ratingBar.progress.toInt())
            if (!feedbackEnabled) return

            // If either credential is empty, the default dialog is used, which is the path
            // createWithoutSecret always takes.
            if (appId.isEmpty() || appSecret.isEmpty()) {
                FeedbackDialogs.createDefaultDialog(activity, appVersion)
            } else {
                FeedbackDialogs.createDialogWithButtons(activity, appVersion, appId, appSecret)
            }
        } else {
            listener?.onRate(ratingBar.progress.toInt())
            if (inAppReview) {
                // The review flow runs only when this Play Core class can be found; otherwise
                // control falls through to the app store.
                if (RateHelper.hasClass("com.google.android.play.core.review.ReviewManager")) {
                    if (feedbackEnabled) {
                        ReviewRequester.requestReview(activity)
                        // The early return skips the dismiss at the end, so the dialog stays open
                        // behind the review flow for 2000 ms.
                        handler.postDelayed({ dismissDelayed() }, 2000)
                    }
                    return
                }
                if (!feedbackEnabled) return
            } else {
                if (!feedbackEnabled) return
            }
            RateHelper.openAppStore(activity)
        }
        dismiss()
    }

    private fun dismissDelayed() {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing the listener stops a late click from reporting a rating after the dialog is
        // closed.
        listener = null
    }

    // Moves the indicator across the rating bar in step with the animated progress
    private fun updateAnimation(isRtl: Boolean, animation: ValueAnimator) {
        ratingBar.progress = (animation.animatedValue as Float).toInt()
        // With LTR and value 3.5, the shift is (3.5 - 1) / 5 = 0.5 of the bar width; with RTL and
        // value 3, it is -(3 - 2) / 5 = -0.2 of the width.
        if (isRtl) indicatorView.translationX = -(animation.animatedValue as Float - 2F) / 5F * ratingBar.width
        else indicatorView.translationX = (animation.animatedValue as Float - 1F) / 5F * ratingBar.width
    }

    override fun onBackPressed() {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus can be gained many times, so the flag keeps extra update listeners from piling
        // onto the animator.
        if (firstFocus && hasFocus) {
            firstFocus = false
            // The direction comes from the default locale, not from the view, and is captured once
            // for the whole animation.
            val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
            indicatorView.visibility = View.VISIBLE
            animator.duration = 1200L
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.RESTART
            animator.addUpdateListener {
                updateAnimation(isRtl, it)
            }
            animator.start()
        }
    }


    fun setFeedbackEnabled(enabled: Boolean): RateDialog {
        feedbackEnabled = enabled
        return this
    }

    fun setAppId(id: String): RateDialog {
        appId = id
        return this
    }

    fun setAppSecret(secret: String): RateDialog {
        appSecret = secret
        return this
    }

    fun setThreshold(threshold: Float): RateDialog {
        this.threshold = threshold
        return this
    }

    fun setListener(listener: OnRateListener?): RateDialog {
        this.listener = listener
        return this
    }

    fun setInAppReview(inAppReview: Boolean): RateDialog {
        this.inAppReview = inAppReview
        return this
    }

    class Builder {
        private var threshold = 3F
        private var feedbackEnabled = true

        fun setThreshold(threshold: Int): Builder {
            // The whole-star threshold is stored as a float to match the dialog's setThreshold.
            this.threshold = threshold.toFloat()
            return this
        }

        fun setFeedbackEnabled(enabled: Boolean): Builder {
            feedbackEnabled = enabled
            return this
        }

        fun createWithoutSecret(activity: FragmentActivity, appId: String, inAppReview: Boolean): RateDialog {
            return create(activity, appId, "", inAppReview)
        }

        fun create(activity: FragmentActivity, appId: String, secret: String, inAppReview: Boolean): RateDialog {
            return RateDialog(activity)
                .setThreshold(threshold)
                .setInAppReview(inAppReview).setAppId(appId).setAppSecret(secret).setFeedbackEnabled(feedbackEnabled)
        }
    }
}
