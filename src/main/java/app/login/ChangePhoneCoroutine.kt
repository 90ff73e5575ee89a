/*
 * Sends the phone-change request with the current phone number and verification code, then reports
 * the outcome through shared holders. The toast text and success flag are written before showToast
 * is raised. Progress is cleared whether the call succeeds, fails or is cancelled.
 */
package app.login

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/**
 * 换绑协程
 */
internal suspend fun runChangePhone(
    changePhone: suspend (String, String) -> LoginResult,
    toastMessage: Ref.ObjectRef<String>,
    success: Ref.BooleanRef,
    phoneNumber: MutableState<String>,
    verifyCode: MutableState<String>,
    showToast: MutableState<Boolean>,
    progress: MutableState<Boolean>,
) {
    // If an exception is thrown, a failure toast is shown and success is cleared; cancellation is rethrown.
    try {
        val result = changePhone(phoneNumber.value, verifyCode.value)
        when (result) {
            LoginResult.SUCCESS -> {
                toastMessage.element = "换绑成功"
                success.element = true
            }
            else -> {
                // Any result other than SUCCESS counts as a failure, and the result's own message
                // is shown.
                toastMessage.element = result.message
                success.element = false
            }
        }
        showToast.value = true
    } catch (e: CancellationException) {
        // Progress is cleared here because the rethrow skips the final reset at the end of the
        // function.
        progress.value = false
        throw e
    } catch (e: Exception) {
        LoginModel.logDebug("changePhone failed ${e.message}")
        if (!FeatureFlags.isEnabled()) {
            e.printStackTrace()
        }
        toastMessage.element = LoginResult.FAILED.message
        success.element = false
        showToast.value = true
    }
    progress.value = false
}
