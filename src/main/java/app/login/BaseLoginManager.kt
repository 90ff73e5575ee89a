/*
 * Keeps one login session for the app: on construction it restores a stored user record from
 * settings and either refreshes that user's token in the background or fetches an app-level api
 * token. Each login path builds an AuthRequest, waits for a non-empty api token, sends it, and on
 * success saves the returned user data, whose token then replaces the api token. Subclasses host
 * the screens: setContent shows the login screen, and push/popFullscreenContent show the settings
 * screen. The fields apiToken, userData, loginRequested and authCallback are shared by UI
 * callbacks and coroutines that run on the IO dispatcher.
 */
package app.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import app.api.ApiError
import app.api.AuthPlatform
import app.api.AuthRequest
import app.api.LoginApi
import app.api.User
import app.api.UserData
import app.settings.AppStorage
import app.settings.Settings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseLoginManager(private val appId: String, private val appSecret: String) {

    private var showingLogin = false
    /**
     * Lets only one api-token fetch run at a time; it is set in fetchApiToken and cleared when
     * that fetch finishes or throws.
     */
    private var loginRequested = false

    /**
     * A one-shot callback for a platform bind started from the settings screen; whichever of
     * loginWithPhone, loginWithPlatform or notifyAuthCallback runs next invokes it and then clears
     * it.
     */
    private var authCallback: ((Boolean) -> Unit)? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    private val exceptionHandler = ExceptionHandlerImpl()
    /**
     * An empty string means no token is available yet, and waitTokenFetched polls on exactly that;
     * otherwise it holds the app token from fetchApiToken or the user token set by saveUser.
     */
    private var apiToken: String = ""
    private var userData: UserData? = null

    /**
     * When above zero, login adds it to the request as a lifetime string, for example 30 becomes
     * "30m".
     */
    private var waitMinutes = 0

    private val storage: Settings = AppStorage.get()

    fun hasUserData(): Boolean = userData != null

    init {
        if (storage.contains(USER_KEY)) {
            // The "{}" default is used only if the key disappears between the contains check and
            // this read.
            userData = Json.decodeFromString(
                UserData.Companion.serializer(),
                storage.getString(USER_KEY, "{}")
            )
            // A restored user's own token is used as the api token, so no app-token fetch is
            // needed on this path.
            apiToken = userData?.token ?: ""
            LoginModel.logDebug("userData loaded")
        }

        if (hasUserData()) {
            // On UnauthorizedError, checkError drops the stored user and starts a new app-token
            // fetch; with no error the refreshed user record replaces the stored one.
            scope.launch(Dispatchers.IO + exceptionHandler) {
                val userResponse = LoginApi.refreshUserToken(apiToken)
                if (checkError(userResponse.error)) {
                    saveUser(userResponse)
                    LoginModel.logDebug("refresh user token successfully")
                }
            }
        } else {
            fetchApiToken()
        }
    }

    abstract fun setContent(content: @Composable () -> Unit)
    abstract fun pushFullscreenContent(onBack: (() -> Unit)?, content: @Composable () -> Unit)
    abstract fun popFullscreenContent()
    abstract fun checkInstalled(platform: LoginPlatform): Boolean
    abstract fun hideLoginScreen()

    /**
     * Verification-code login, which the login screen receives as its code-submit action.
     */
    private suspend fun login(phone: String, verifyCode: String): LoginResult {
        val request = AuthRequest(AuthPlatform.CODE, phone, verifyCode, null, null, null, null, null)
        return login(request)
    }

    private suspend fun login(request: AuthRequest): LoginResult {
        // Waits up to 10 seconds for a token; if none arrives, no request is sent and OVERTIME is
        // returned.
        val fetched = waitTokenFetched(10)
        if (!fetched) {
            return LoginResult.OVERTIME
        } else {
            if (waitMinutes > 0) {
                request.lif = "${waitMinutes}m"
            }
            val userResponse = LoginApi.auth(
                request,
                apiToken
            )
            // A success without data still returns SUCCESS, but saveUser then leaves the stored
            // user and token unchanged.
            if (userResponse.error == null) {
                saveUser(userResponse)
                return LoginResult.SUCCESS
            } else {
                // Maps known server error names to specific results; any other name becomes
                // FAILED.
                return when (userResponse.error.name) {
                    "InvalidAuthCodeError" -> LoginResult.VERIFY_CODE_WRONG
                    "ConflictError" -> LoginResult.CONFLICT
                    else -> LoginResult.FAILED
                }
            }
        }
    }

    /**
     * Leaves apiToken empty without fetching a new one, so the next login waits in
     * waitTokenFetched, which starts a fetch partway through its wait.
     */
    fun clearUserData() {
        apiToken = ""
        userData = null
        storage.remove(USER_KEY)
    }

    private fun saveUser(userResponse: User) {
        userResponse.data?.let {
            userData = it
            apiToken = it.token
            storage.putString(
                USER_KEY,
                Json.encodeToString(UserData.Companion.serializer(), it)
            )
        }
    }

    /**
     * Polls every 200 ms. With seconds = 10 the timeout is 10000 ms, so there are at most 50
     * steps; count first exceeds 5000 at 5200, on the 26th step, and a still-empty token triggers
     * exactly one fetchApiToken call. Returns whether a token exists once polling ends.
     */
    private suspend fun waitTokenFetched(seconds: Int): Boolean {
        if (apiToken.isNotEmpty()) return true
        var count = 0L
        val timeout = 1000L * seconds
        var hasLaunch = false
        val stepMillis = 200L

        while (apiToken.isEmpty() && count < timeout) {
            count += stepMillis
            if (!hasLaunch && count > timeout / 2) {
                hasLaunch = true
                fetchApiToken()
            }
            delay(stepMillis)
        }
        return apiToken.isNotEmpty()
    }

    /**
     * Sends the given token with the platform marked "android" or "ios", then reports success or
     * failure to any pending authCallback.
     */
    suspend fun loginWithPhone(token: String, isAndroid: Boolean): LoginResult {
        val phoneRequest = AuthRequest(
            AuthPlatform.PHONE,
            null,
            null,
            null,
            null,
            token,
            if (isAndroid) "android" else "ios",
            null
        )

        val loginResult = login(phoneRequest)
        authCallback?.invoke(loginResult == LoginResult.SUCCESS)
        authCallback = null
        return loginResult
    }

    /**
     * WEIXIN sends authCode in the code slot; every other platform sends it in the token slot.
     */
    suspend fun loginWithPlatform(authPlatform: AuthPlatform, authCode: String): LoginResult {
        val token =
            if (authPlatform != AuthPlatform.WEIXIN) authCode else null
        val code =
            if (authPlatform == AuthPlatform.WEIXIN) authCode else null
        val platformRequest = AuthRequest(
            authPlatform,
            null,
            code,
            token,
            null,
            null,
            null,
            null
        )

        val loginResult = login(platformRequest)
        authCallback?.invoke(loginResult == LoginResult.SUCCESS)
        authCallback = null
        return loginResult
    }

    /**
     * Uses the current apiToken directly, without waiting for a fetch.
     */
    private suspend fun changePhone(phone: String, verifyCode: String): LoginResult {
        val changePhoneResponse = LoginApi.changePhoneNumber(phone, verifyCode, apiToken)
        return if (changePhoneResponse.error == null) {
            saveUser(changePhoneResponse)
            LoginResult.SUCCESS
        } else {
            return when (changePhoneResponse.error.name) {
                "InvalidAuthCodeError" -> LoginResult.VERIFY_CODE_WRONG
                "ConflictError" -> LoginResult.CONFLICT
                "UnauthorizedError" -> {
                    // Clears the expired user and starts a new token fetch; the result is still
                    // FAILED.
                    checkError(changePhoneResponse.error)
                    LoginResult.FAILED
                }

                else -> LoginResult.FAILED
            }
        }
    }

    /**
     * Returns true only when the server reports no error.
     */
    private suspend fun unbind(platform: LoginPlatform): Boolean {
        val response = LoginApi.unbind(platform.authPlatform, apiToken)
        return checkError(response.error)
    }

    // Returns true when there is no error; an expired user token drops the stored user and fetches a new api token.
    private fun checkError(error: ApiError?): Boolean {
        if (hasUserData() && error?.name == "UnauthorizedError") {
            clearUserData()
            fetchApiToken()
            LoginModel.logDebug("user token expired")
        }
        return error == null
    }

    /**
     * Shows the login screen through setContent; verification codes are requested on IO, and a
     * successful login hides the screen before calling onSuccess.
     */
    fun showLoginInternal(
        onAuthClick: (LoginPlatform) -> Unit,
        onBackClick: () -> Unit,
        onSuccess: () -> Unit,
        onPolicyClick: () -> Unit,
        onTermsClick: () -> Unit
    ) {
        showingLogin = false
        setContent {
            LoginOther(
                true,
                onBackClick,
                { number ->
                    scope.launch(Dispatchers.IO + exceptionHandler) {
                        // Waits up to 50 seconds for a token; if none arrives, no code is
                        // requested and nothing is reported.
                        if (waitTokenFetched(50)) {
                            LoginApi.getVerifyCode(number, apiToken)
                        }
                    }
                },
                ::login,
                {
                    hideLoginScreen()
                    onSuccess()
                },
                // The screen's agreement opens its first link for "用户协议" (terms) and its second
                // for "隐私条款" (privacy).
                onTermsClick,
                onPolicyClick,
                onAuthClick
            )
        }
    }

    /**
     * Returns false and shows nothing when no user is loaded; otherwise it pushes the
     * account-settings screen and returns true.
     */
    fun showSettingInternal(onAuthClick: (LoginPlatform) -> Unit): Boolean {
        return if (userData != null) {
            showingLogin = true
            val simplifyUid = userData!!.user.uid
            // Shows clientId as the phone number only if it is all digits: "12345" is shown, while
            // "ab12" gives "".
            val getPhone = {
                if (Regex("\\d+").matches(userData?.user?.clientId ?: "")) {
                    userData?.user?.clientId!!
                } else {
                    ""
                }
            }
            // The back handler is replaced once the setting content is composed
            val backAction = arrayOf<() -> Unit>({ })
            // The back handler calls through the array slot, so it runs whatever lambda the
            // composed content last stored there.
            pushFullscreenContent({ backAction[0]() }) {
                // Records the first positive width of the screen and uses it as the slide distance
                // for the overlay.
                var parentWidth by remember { mutableStateOf(0) }
                var phoneNumber by remember { mutableStateOf(getPhone()) }
                var bindPlatforms by remember {
                    mutableStateOf(LoginModel.parsePlatforms(userData?.user?.state))
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(ThemeColors.colorIvory.toULong()))
                        .onGloballyPositioned { coordinates ->
                            if (coordinates.size.width > 0 && parentWidth <= 0) {
                                parentWidth = coordinates.size.width
                            }
                        }
                ) {
                    var showSetting by remember { mutableStateOf(false) }
                    // Reassigned on every recomposition of the Box. Back first closes the
                    // safe-check overlay and restores the displayed phone; only when the overlay
                    // is closed does it pop the screen.
                    backAction[0] = {
                        if (showSetting) {
                            phoneNumber = getPhone()
                            showSetting = false
                        } else {
                            popFullscreenContent()
                        }
                    }
                    LoginSetting(
                        phoneNumber,
                        simplifyUid,
                        bindPlatforms,
                        ::popFullscreenContent,
                        { showSetting = true },
                        ::checkInstalled,
                        { platform, callback ->
                            authCallback = callback
                            onAuthClick(platform)
                        },
                        ::unbind
                    )
                    // Fades run for half the duration (130 ms) and slides for the full 260 ms;
                    // entry slides in from the full width, and exit slides out by half the width.
                    val duration = 260
                    AnimatedVisibility(
                        visible = showSetting,
                        enter = fadeIn(keyframes { durationMillis = duration / 2 }) +
                            slideInHorizontally(tween(duration)) { parentWidth },
                        exit = fadeOut(keyframes { durationMillis = duration / 2 }) +
                            slideOutHorizontally(tween(duration)) { parentWidth / 2 }
                    ) {
                        LoginSafeCheck(
                            phoneNumber,
                            {
                                phoneNumber = getPhone()
                                showSetting = false
                            },
                            { number ->
                                scope.launch(Dispatchers.IO + exceptionHandler) {
                                    if (waitTokenFetched(50)) {
                                        LoginApi.getVerifyCode(number, apiToken)
                                    }
                                }
                            },
                            {
                                phoneNumber = getPhone()
                                bindPlatforms = LoginModel.parsePlatforms(userData?.user?.state)
                                showSetting = false
                            },
                            ::changePhone
                        )
                    }
                }
            }
            true
        } else {
            LoginModel.logDebug("no userData, login first")
            false
        }
    }

    /**
     * Returns at once while a fetch is in flight; a response without data sets the token to empty,
     * so waiters keep polling.
     */
    fun fetchApiToken() {
        if (loginRequested) return
        else LoginModel.logDebug("fetchApiToken start")
        loginRequested = true
        scope.launch(Dispatchers.IO + FetchTokenErrorHandler()) {
            val tokenResponse = LoginApi.getApiToken(appId, appSecret)
            apiToken = tokenResponse.data?.token ?: ""
            loginRequested = false
            LoginModel.logDebug("retrieve api token completely")
        }
    }

    /**
     * Resets the in-flight flag after a failed fetch, so a later fetchApiToken call can try again.
     */
    private inner class FetchTokenErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            loginRequested = false
            LoginModel.logDebug("fetchApiToken error:${exception.message}")
        }
    }

    private inner class ExceptionHandlerImpl :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LoginModel.logDebug("exception occur ${exception.message}")
            // Prints the stack trace only when the feature flag is disabled.
            if (!FeatureFlags.isEnabled()) exception.printStackTrace()
        }
    }

    /**
     * Lets code outside this class report a platform-auth outcome to the pending settings-screen
     * callback, which is then cleared.
     */
    fun notifyAuthCallback(success: Boolean) {
        authCallback?.invoke(success)
        authCallback = null
    }

    companion object {
        /**
         * The same settings key is read by the constructor, by saveUser and clearUserData, and by
         * getStoredToken.
         */
        private val USER_KEY = "ixtafen_user"

        /**
         * Reads the stored user's token without needing a manager instance; returns null when
         * nothing is stored.
         */
        fun getStoredToken(): String? {
            val storage = AppStorage.get()
            return if (storage.contains(USER_KEY)) {
                Json.decodeFromString(
                    UserData.Companion.serializer(),
                    storage.getString(USER_KEY, "{}")
                )?.token
            } else null
        }
    }
}
