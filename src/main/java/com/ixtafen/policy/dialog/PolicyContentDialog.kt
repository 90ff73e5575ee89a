package com.ixtafen.policy.dialog

import android.content.Context
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder
import com.ixtafen.policy.dialog.fragment.DialogTypes

/**
 * The handler DialogTypes makes for the "PolicyContentDialog" type. Nothing shows that type, so it
 * builds no dialog of its own (the fragment falls back to a plain one).
 */
class PolicyContentDialog {

    class PolicyContentView(context: Context) : BaseDialogFragmentBuilder(context, DialogTypes.policyContentDialog)
}
