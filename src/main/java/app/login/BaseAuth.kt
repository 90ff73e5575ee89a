package app.login

import app.api.AuthPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseAuth {

    var onResult: ((LoginResult) -> Unit)? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    lateinit var loginProvider: VerificationApi

    fun login(platform: AuthPlatform, token: String) {
        // The login call runs on the IO dispatcher; deliverResult runs on the main thread, so
        // onResult is invoked on the main thread.
        scope.launch {
            try {
                deliverResult(withContext(Dispatchers.IO) {
                    if (platform === AuthPlatform.PHONE) loginProvider.loginWithPhone(token, true)
                    else loginProvider.loginWithPlatform(platform, token)
                })
            } catch (e: Exception) {
                if (!FeatureFlags.isEnabled()) e.printStackTrace()
                // Any exception ends as FAILED through the same one-shot delivery.
                fail()
            }
        }
    }

    // Drops the listener, then hands the result to it once
    fun deliverResult(result: LoginResult) {
        val listener = onResult
        onResult = null
        listener?.invoke(result)
    }

    fun fail() = deliverResult(LoginResult.FAILED)
}
