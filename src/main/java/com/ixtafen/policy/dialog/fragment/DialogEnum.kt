/*
 * Declares the dialog kinds as DialogType entries, each pairing a name, a priority and a builder
 * lambda that takes one argument. Most entries pass priority 4. The two exit confirmations are
 * built with 0 and then copy the priority of PrivatePolicy or RealNameAuth. Object properties
 * initialize in declaration order, so those two must stay below the entry they copy from.
 */
package com.ixtafen.policy.dialog.fragment

import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.dialog.fragment.StateDialogFragment.DialogType
import dialogs.ExitConfirmDialog
import dialogs.ExitConfirmPolicyDialog
import dialogs.HealthTipsDialog
import dialogs.NetworkErrorDialog
import dialogs.PolicyContentDialog
import dialogs.SchoolAgeDialog

internal object DialogEnum{
    val SchoolAge = DialogType("SchoolAgeDialog", 4 , {SchoolAgeDialog.Builder(it)})

    val PolicyContent = DialogType("PolicyContentDialog", 4 , {PolicyContentDialog.Builder(it)})

    /**
     * Marked not cancelable, like RealNameAuth and both exit confirmations.
     */
    val PrivatePolicy = DialogType("PrivatePolicyDialog", 4, {PrivatePolicyDialog.Builder(it)}).apply { setCancelable(false) }

    // Shares the priority of the dialog it confirms leaving
    val ExitConfirmPolicy = DialogType("ExitConfirmPolicyDialog", 0, {ExitConfirmPolicyDialog.Builder(it)}).apply { setPriority(PrivatePolicy.getPriority()); setCancelable(false) }

    val RealNameAuth = DialogType("RealNameAuthDialog", 4 , {RealNameAuthDialog.Builder(it)}).apply { setCancelable(false) }

    /**
     * Reads RealNameAuth declared above, so the 0 passed here becomes 4.
     */
    val ExitConfirm = DialogType("ExitConfirmDialog", 0, {ExitConfirmDialog.Builder(it)}).apply { setPriority(RealNameAuth.getPriority()); setCancelable(false) }

    val NetworkError = DialogType("NetworkErrorDialog", 4 , {NetworkErrorDialog.Builder(it)})

    val HealthTips = DialogType("HealthTipsDialog", 4 , {HealthTipsDialog.Builder(it)})

}
