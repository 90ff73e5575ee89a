package app.login

import androidx.compose.runtime.MutableState

suspend fun unbindPlatform(
    platform: LoginType,
    unbind: suspend (LoginType) -> Boolean,
    wechatBound: MutableState<Boolean>,
    qqBound: MutableState<Boolean>,
    appleBound: MutableState<Boolean>,
    blockTouch: MutableState<Boolean>,
) {
    try {
        val success = unbind(platform)
        if (success) {
            // Only the three third-party flags are cleared; PHONE is left unchanged.
            when (platform) {
                LoginType.WECHAT -> wechatBound.value = false
                LoginType.QQ -> qqBound.value = false
                LoginType.APPLE -> appleBound.value = false
                else -> {}
            }
        }
    } catch (e: Exception) {
        logDebug("unbind failed ${e.message}")
        if (!isEnabled()) { e.printStackTrace() }
    }
    // Reached after success, a false result or a caught Exception, so touch is unblocked in each
    // of those cases.
    blockTouch.setToastFlagSet(false)
}
