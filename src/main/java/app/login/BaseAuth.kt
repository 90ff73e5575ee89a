package app.login

import app.api.AuthPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseAuth {

    var onResult: ((LoginResult) -> Unit)? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    lateinit var loginProvider: VerificationApi

    fun login(platform: AuthPlatform, token: String) {
        // The login call and deliverResult run on the IO dispatcher, so onResult is invoked off
        // the main thread.
        scope.launch(Dispatchers.IO) {
            try {
                deliverResult(if (platform === AuthPlatform.PHONE) loginProvider.loginWithPhone(token, true)
                else loginProvider.loginWithPlatform(platform, token))
            } catch (e: Exception) {
                if (!FeatureFlags.isEnabled()) e.printStackTrace()
                // Any exception ends as FAILED through the same one-shot delivery.
                fail()
            }
        }
    }

    // Hands the result to the listener once, then drops the listener
    fun deliverResult(result: LoginResult) {
        onResult?.invoke(result)
        onResult = null
    }

    fun fail() = deliverResult(LoginResult.FAILED)
}
