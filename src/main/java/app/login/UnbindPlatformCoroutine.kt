/*
 * Calls the suspending unbind for one platform and, only when it returns true, clears that
 * platform's bound flag; PHONE and any other value change no flag.
 */
package app.login

import androidx.compose.runtime.MutableState

suspend fun unbindPlatform(
    platform: LoginPlatform,
    unbind: suspend (LoginPlatform) -> Boolean,
    wechatBound: MutableState<Boolean>,
    qqBound: MutableState<Boolean>,
    appleBound: MutableState<Boolean>,
    blockTouch: MutableState<Boolean>,
) {
    try {
        val success = unbind(platform)
        if (success) {
            when (platform) {
                LoginPlatform.WECHAT -> wechatBound.value = false
                LoginPlatform.QQ -> qqBound.value = false
                LoginPlatform.APPLE -> appleBound.value = false
                else -> {}
            }
        }
    } catch (e: Exception) {
        LoginModel.logDebug("unbind failed ${e.message}")
        if (!FeatureFlags.isEnabled()) { e.printStackTrace() }
    }
    // Runs after both success and a caught exception, so the touch block is lifted either way.
    blockTouch.value = false
}
