/*
 * Shows a policy dialog whose HTML message is built from an opening sentence and an age, with a
 * separate string used when in-app purchase is on. The nested builder makes the dialog from a
 * Bundle. Each of the three values is read from the Bundle if its key is there; otherwise the
 * default is written back into the Bundle. Only then is setupViews called, so the message is
 * formatted with the final values. Both buttons dismiss it, and it cannot be closed any other way.
 */
package app.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import app.analytics.AnalyticsFacade

import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder
import com.ixtafen.policy.dialog.fragment.DialogTypes
import com.ixtafen.questionnaire.dialog.StateDialogFragment

class SchoolAgeDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialogTheme),
    View.OnClickListener {
    private var stateFragment: StateDialogFragment? = null
    /**
     * These are the defaults when a key is missing from the Bundle. For example, an empty Bundle
     * yields age 8 and IAP off, and createDialog then stores those values back under "Age" and
     * "IAP".
     */
    private var age = 8
    private var openingSentence = "本游戏是一款休闲类游戏"
    private var iapEnabled = false

    private fun setupViews() {
        setContentView(R.layout.policy_school_age_dialog)

        findViewById<View>(R.id.policy_school_age_confirm)?.setOnClickListener(this)
        findViewById<View>(R.id.policy_school_age_close)?.setOnClickListener(this)

        setCanceledOnTouchOutside(false)
        // Returning true consumes every key event, Back included. With outside-touch cancel also
        // off, the dialog closes only through the two buttons.
        setOnKeyListener { _, _, _ -> true }

        findViewById<TextView>(R.id.ew_policy_school_age_msg).apply {
            // Without LinkMovementMethod, links in the parsed HTML would show but could not be
            // tapped.
            movementMethod = LinkMovementMethod.getInstance()
            val format = if (iapEnabled) {
                context.resources.getString(R.string.policy_school_age_msg_iap, openingSentence, age)
            } else {
                context.resources.getString(R.string.policy_school_age_msg, openingSentence, age)
            }
            text = parseHtml(format) as SpannableStringBuilder
        }


    }

    @Suppress("DEPRECATION")
    private fun parseHtml(string: String): CharSequence {
        // On N and later, FROM_HTML_MODE_LEGACY keeps the same parsing as the one-argument call
        // used on older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(string)
        }
    }

    override fun onClick(v: View) {
        // The dialog is dismissed through the hosting fragment when there is one. If stateFragment
        // is null, or the call yields null, the elvis falls back to dismissing the dialog
        // directly.
        stateFragment?.dismissSafely()
            ?: dismiss()
    }


    class SchoolAgeDialogFragment : BaseDialogFragmentBuilder {

        constructor(context: Context) : super(context, DialogTypes.schoolAgeDialog)
        constructor(context: androidx.fragment.app.FragmentActivity) : super(
            context,
            DialogTypes.schoolAgeDialog
        )

        override fun onStarted(restored: Boolean, dialog: Dialog) {
            // The popup event is logged only on a fresh start and not on a restore, so a recreated
            // dialog is not counted twice.
            if (!restored) AnalyticsFacade.getTracker().logEvent(
                context,
                "popup_window",
                mapOf("popup_id" to "schoolAge")
            )
            super.onStarted(restored, dialog)
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val schoolAgeDialog = SchoolAgeDialog(context)
            // Either reading the value or writing the default back leaves the Bundle holding the
            // value actually used, so rebuilding from it gives the same text.
            if (bundle.containsKey("Age")) {
                schoolAgeDialog.age = bundle.getInt("Age", 8)
            } else {
                bundle.putInt("Age", schoolAgeDialog.age)
            }
            if (bundle.containsKey("OpeningSentence")) {
                schoolAgeDialog.openingSentence =
                    bundle.getString("OpeningSentence", "本游戏是一款休闲类游戏")
            } else {
                bundle.putString("OpeningSentence", schoolAgeDialog.openingSentence)
            }
            if (bundle.containsKey("IAP")) {
                schoolAgeDialog.iapEnabled = bundle.getBoolean("IAP", false)
            } else {
                bundle.putBoolean("IAP", schoolAgeDialog.iapEnabled)
            }
            // This must run after the three fields are set, because the message is formatted only
            // once, inside setupViews.
            schoolAgeDialog.setupViews()
            return schoolAgeDialog
        }

        /**
         * The age goes into the builder's Bundle, and createDialog reads it later when the dialog
         * is built.
         */
        fun setAge(age: Int): SchoolAgeDialogFragment {
            getBundle().putInt("Age", age)
            return this
        }

        /**
         * This override exists only to return SchoolAgeDialogFragment, so builder calls can keep
         * chaining.
         */
        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): SchoolAgeDialogFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }
    }
}
