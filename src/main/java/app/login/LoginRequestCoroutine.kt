/*
 * Sends one login request with the current phone number and code, then maps the LoginResult onto
 * shared UI state. Every path, including a thrown exception, sets countdownActive to false.
 * VERIFY_CODE_WRONG writes its message into verifyCodeInput instead of a toast. Any other failure
 * shows its message as a toast. SUCCESS stores its message without a toast, hides the keyboard and
 * then calls onSuccess.
 */
package app.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.Ref

internal suspend fun LoginRequestCoroutine(
    request: suspend (String, String) -> LoginResult,
    toastMessage: Ref.ObjectRef<String>,
    keyboardController: SoftwareKeyboardController?,
    onSuccess: () -> Unit,
    phoneNumber: MutableState<String>,
    verifyCode: MutableState<String>,
    countdownActive: MutableState<Boolean>,
    verifyCodeInput: MutableState<String>,
    showToast: MutableState<Boolean>,
) {
    try {
        val result = request(phoneNumber.value, verifyCode.value)
        when (result) {
            LoginResult.VERIFY_CODE_WRONG -> {
                countdownActive.value = false
                verifyCodeInput.value = result.message
            }
            else -> {
                countdownActive.value = false
                // On SUCCESS this writes false, replacing a true left by an earlier failure.
                showToast.value = result != LoginResult.SUCCESS
                toastMessage.element = result.message
                if (result == LoginResult.SUCCESS) {
                    keyboardController?.hide()
                    onSuccess()
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions are logged, countdownActive is cleared and the FAILED message is shown as a toast.
        LoginModel.logDebug("login failed ${e.message}")
        countdownActive.value = false
        toastMessage.element = LoginResult.FAILED.message
        showToast.value = true
        if (!FeatureFlags.isEnabled()) {
            e.printStackTrace()
        }
    }
}
