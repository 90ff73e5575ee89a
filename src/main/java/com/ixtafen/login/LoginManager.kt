/*
 * Manages login for a ComponentActivity by combining third-party login SDKs with Compose-based
 * login screens layered over the activity's content. `login` goes through `loginWithPolicy`, which
 * tries one-key auth first and falls back to `startLoginFlow` when that fails. `startLoginFlow`
 * shows the login screen, and its auth clicks are routed to `handleLogin`, which dispatches by
 * platform. `startLoginFlow` and `handleLogin` share `loginPending` and `loginCallback`, so the
 * flow must be started before a platform result arrives. Screens are hosted in ComposeViews: one
 * reusable login view, plus a stack of fullscreen views that can each carry their own back
 * handler.
 */
package com.ixtafen.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.login.BaseLoginManager
import app.login.LoginResult
import app.login.LoginPlatform
import app.login.OneKeyAuth
import app.login.QqAuth
import app.login.VerificationApi
import app.login.WeChatLogin
import app.login.LoginModel.logDebug

class LoginManager(
    private val activity: ComponentActivity,
    appId: String,
    appSecret: String,
    yjdlAppId: String,
    wxAppId: String,
    qqAppId: String,
    private val policyUrl: String?,
    private val termsUrl: String?
) : BaseLoginManager(appId, appSecret), VerificationApi {

    /** 用于显示登录页的 ComposeView */
    private var contentView: ComposeView? = null

    /** 创建一个新的 [ComposeView] 并添加到 Activity 内容视图中。 */
    internal fun createComposeView(): ComposeView {
        val view = ComposeView(activity)
        // Both -1 values are MATCH_PARENT, so the new view covers the whole content area, stacked
        // above the existing content.
        activity.addContentView(view, android.view.ViewGroup.LayoutParams(-1, -1))
        return view
    }

    /** 是否处于登录流程 */
    private var loginPending = false

    /** 登录回调，在 `startLoginFlow()` 时赋值 */
    private var loginCallback: ((Boolean) -> Unit)? = null

    /** 登录成功后，提示用户 */
    internal fun notifyLoginSuccess() = activity.runOnUiThread {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show()
    }

    override fun setContent(content: @Composable () -> Unit) {
        // The login view is created lazily and reused afterwards. `bringToFront` lifts it above
        // any fullscreen views pushed since it was created.
        if (contentView == null) contentView = createComposeView()
        contentView?.bringToFront()
        contentView?.setContent(content)
    }

    /** 移除登录视图，在用户取消或登录成功时调用 */
    override fun hideLoginScreen() = contentView?.let { view ->
        removeViewOnUi(view) { contentView = null }
    } ?: Unit

    fun startLoginFlow(
        onPolicyClick: () -> Unit,
        onTermsClick: () -> Unit,
        callback: (Boolean) -> Unit
    ) {
        // Setting this makes `handleLogin` show the success toast. `startLoginWithHandler` clears
        // it instead.
        loginPending = true
        loginCallback = callback
        showLoginInternal(
            onAuthClick = ::handleLogin, onBackClick = {
                hideLoginScreen()
                callback(false)
            }, onSuccess = {
                notifyLoginSuccess()
                callback(true)
            }, onPolicyClick, onTermsClick
        )
    }

    /**
     * Used as a stack: the last element is the topmost view.
     */
    private val fullscreenViews = mutableListOf<ComposeView>()
    /**
     * Holds an entry only for views pushed with a non-null `onBack`.
     */
    private val backCallbacks = mutableMapOf<View, OnBackPressedCallback>()
    override fun popFullscreenContent() {
        if (fullscreenViews.isEmpty()) return
        // Removes the most recently pushed view first.
        val view = fullscreenViews.removeAt(fullscreenViews.size - 1)
        removeViewOnUi(view)
        // Disabling and removing the callback stops the dispatcher from calling `onBack` for a
        // view that no longer exists.
        backCallbacks.remove(view)?.apply {
            isEnabled = false
            remove()
        }
    }

    override fun pushFullscreenContent(
        onBack: (() -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        val view = createComposeView()
        view.bringToFront()
        view.setContent(content)
        fullscreenViews.add(view)
        if (onBack != null) {
            // The callback is created enabled. The dispatcher tries the most recently added
            // enabled callback first, so the newest screen handles back.
            val cb = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBack()
                }
            }
            activity.onBackPressedDispatcher.addCallback(cb)
            backCallbacks[view] = cb
        }

    }

    /**
     * `loginPending` is false here, so a successful login started from the settings screen gets no
     * toast from `handleLogin`.
     */
    fun startLoginWithHandler(): Boolean {
        loginPending = false
        return showSettingInternal(::handleLogin)
    }

    /** 将 Activity 结果转交给 QQ SDK 处理 */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        QqAuth.INSTANCE.onActivityResult(requestCode, resultCode, data)

    /**
     * Results from both SDKs pass through `handleLoginResult`. Every path that starts a login
     * reports to `notifyAuthCallback`, except platforms other than QQ and WeChat, which do
     * nothing.
     */
    private fun handleLogin(platform: LoginPlatform) {
        /** 处理登录结果 */
        val handleLoginResult = { ret: LoginResult ->
            val success = ret == LoginResult.SUCCESS
            if (success) {
                hideLoginScreen()
                // The success toast appears only when the login came from `startLoginFlow`.
                if (loginPending) notifyLoginSuccess()
                loginCallback?.invoke(true)
                // Clearing the callback ensures a later result cannot invoke the same caller
                // again.
                loginCallback = null
            } else showLoginResult(ret)
            notifyAuthCallback(success)
        }
        when (platform) {
            LoginPlatform.QQ -> if (QqAuth.INSTANCE.isQqInstalled(activity)) QqAuth.INSTANCE.startLogin(
                activity, handleLoginResult
            ) else {
                showPlatformNotInstalled(platform)
                // When the app is missing, a failure is still reported so the auth flow receives a
                // result.
                notifyAuthCallback(false)
            }

            LoginPlatform.WECHAT -> if (WeChatLogin.isWeChatInstalled(activity)) WeChatLogin.requestLogin(
                handleLoginResult
            ) else {
                showPlatformNotInstalled(platform)
                notifyAuthCallback(false)
            }

            else -> Unit
        }
    }

    internal fun openUrl(url: String?) {
        // Null or empty URLs are ignored.
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The intent is started only if some activity can handle it, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    internal fun removeViewOnUi(view: View?, doneAction: () -> Unit = {}) {
        // `runOnUiThread` runs at once when already on the UI thread and otherwise posts the work.
        activity.runOnUiThread {
            view?.apply {
                (parent as ViewGroup).removeView(this)
            }
            // `doneAction` runs after removal, even when `view` is null. `hideLoginScreen` uses it
            // to clear `contentView` on the UI thread.
            doneAction()
        }
    }

    internal fun showLoginResult(ret: LoginResult) = activity.runOnUiThread {
        Toast.makeText(activity, ret.message, Toast.LENGTH_SHORT).show()
    }

    internal fun showPlatformNotInstalled(platform: LoginPlatform) {
        when (platform) {
            LoginPlatform.QQ -> {
                activity.runOnUiThread {
                    Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show()
                }
            }

            LoginPlatform.WECHAT -> {
                activity.runOnUiThread {
                    Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {}
        }
    }

    fun loginWithPolicy(
        onPolicyClick: () -> Unit, onTermsClick: () -> Unit, callback: (Boolean) -> Unit
    ) {
        // When user data already exists, the method returns without ever invoking `callback`.
        if (hasUserData()) {
            logDebug("already login")
            return
        }
        OneKeyAuth.INSTANCE.startLogin(activity) { ret ->
            if (ret == LoginResult.SUCCESS) {
                // The SDK callback may arrive off the UI thread. The auth page is closed before
                // success is reported.
                activity.runOnUiThread {
                    OneKeyAuth.INSTANCE.finishAuthPage()
                    notifyLoginSuccess()
                    callback.invoke(true)
                }
            } else {
                // Any non-success result falls back to the Compose login screen, reusing the same
                // callback.
                startLoginFlow(onPolicyClick, onTermsClick, callback)
            }
        }
    }

    fun login(callback: (Boolean) -> Unit) {
        // The policy and terms links open the constructor's URLs; when a URL is null, nothing
        // happens.
        loginWithPolicy({ openUrl(policyUrl) }, { openUrl(termsUrl) }, callback)
    }

    override fun checkInstalled(platform: LoginPlatform): Boolean {
        // Platforms other than QQ and WeChat count as installed and produce no toast.
        val result = when (platform) {
            LoginPlatform.QQ -> QqAuth.INSTANCE.isQqInstalled(activity)
            LoginPlatform.WECHAT -> WeChatLogin.isWeChatInstalled(activity)
            else -> true
        }
        if (!result) {
            showPlatformNotInstalled(platform)
        }
        return result
    }

    /**
     * This init block is declared last, so every property is initialized before `this` is handed
     * to the SDKs.
     */
    init {
        OneKeyAuth.INSTANCE.initSdk(activity, yjdlAppId, this)
        QqAuth.INSTANCE.initQqSdk(activity, qqAppId, this)
        WeChatLogin.register(activity, wxAppId, this)
    }
}
