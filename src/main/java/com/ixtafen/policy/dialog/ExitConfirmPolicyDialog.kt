/*
 * Builds the confirm dialog shown after the policy is refused. Its back button opens a fresh
 * PolicyDialog builder with this dialog's Bundle, listener and span mapper, and its exit button
 * calls onExit. Either button then closes this dialog through its fragment when one exists. A
 * listener and a mapper can't go into a Bundle, so saveState parks them in slots 2 and 3 of the
 * type's state holder, and restoreState takes them back after a recreation.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import app.policy.listener.PolicyListener
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder
import com.ixtafen.policy.dialog.fragment.DialogTypes

/**
 * Asked when the privacy policy is refused: back to the policy dialog (with the same arguments),
 * or leave the game.
 */
class ExitConfirmPolicyDialog {

    class PolicyDialogBuilder(context: Context) : BaseDialogFragmentBuilder(context, DialogTypes.exitConfirmPolicyDialog) {
        private var policyListener: PolicyListener? = null
        private var urlSpanMapper: ((URLSpan) -> URLSpan)? = null

        fun setPolicyListener(listener: PolicyListener?): PolicyDialogBuilder {
            policyListener = listener
            return this
        }

        fun setUrlSpanMapper(mapper: ((URLSpan) -> URLSpan)?): PolicyDialogBuilder {
            urlSpanMapper = mapper
            return this
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dialog = Dialog(context, R.style.b)
            dialog.setContentView(R.layout.policy_exit_confirm_dialog)
            dialog.setCanceledOnTouchOutside(false)
            // Returning true for every key swallows Back, so only the two buttons close the
            // dialog.
            dialog.setOnKeyListener { _, _, _ -> true }
            // Captured when the dialog is built, so builder changes made after that don't reach
            // the buttons.
            val listener = policyListener
            val mapper = urlSpanMapper
            dialog.findViewById<View>(R.id.policy_exit_confirm_back).setOnClickListener {
                PolicyDialog.DialogFragmentBuilder(context).apply {
                    listener?.let { setPolicyListener(it) }
                    mapper?.let { setUrlSpanMapper(it) }
                    // Passes the arguments this dialog was built from, so the reopened policy
                    // dialog matches the first one.
                    setBundle(bundle)
                    show()
                }
                // fragment is read at click time. It is null when the dialog was shown without
                // one, and then the dialog itself is dismissed. The policy dialog is shown before
                // this one closes.
                fragment?.dismissSafely() ?: dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.policy_exit_confirm_exit).setOnClickListener {
                listener?.onExit()
                fragment?.dismissSafely() ?: dialog.dismiss()
            }
            return dialog
        }

        /**
         * The slots are filled before the base returns the Bundle, so both halves of the state are
         * saved together.
         */
        override fun saveState(): Bundle {
            stateHolder.values[2] = policyListener
            stateHolder.values[3] = urlSpanMapper
            return super.saveState()
        }

        /**
         * Safe casts leave a field unchanged when its slot is empty; the base then merges the
         * saved Bundle into the arguments.
         */
        @Suppress("UNCHECKED_CAST")
        override fun restoreState(state: Bundle?): Boolean {
            (stateHolder.values[2] as? PolicyListener)?.let { policyListener = it }
            (stateHolder.values[3] as? ((URLSpan) -> URLSpan))?.let { urlSpanMapper = it }
            return super.restoreState(state)
        }
    }
}
