package com.ixtafen.findout.china

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.ads.getConfigString
import com.ixtafen.login.LoginManager

/**
 * The China channel's account: one LoginManager over the game activity, made once the launch
 * flow is through, which asks for a login right away (a stored session is refreshed instead).
 */
object InnerHelper {
    private var loginManager: LoginManager? = null

    fun initLoginManager(activity: AppCompatActivity) {
        loginManager = LoginManager(
            activity,
            getConfigString("sdkX_ixtafen_app_id"),
            getConfigString("sdkX_ixtafen_app_secret"),
            getConfigString("sdkX_yjdl_app_id"),
            getConfigString("sdkX_wx_app_id"),
            getConfigString("sdkX_qq_app_id"),
            "https://www.studio.example/privacy/",
            "https://www.studio.example/terms/"
        )
        login {}
    }

    fun isLoggedIn(): Boolean = loginManager?.hasUserData() == true

    fun login(callback: (Boolean) -> Unit) {
        loginManager?.login(callback)
    }

    /** Takes the login screen down if it is up. */
    fun onDestroy() {
        loginManager?.hideLoginScreen()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loginManager?.handleActivityResult(requestCode, resultCode, data)
    }

    /** Logs out: the stored user goes, and a fresh app token is fetched for the next login. */
    fun release() {
        loginManager?.apply {
            clearUserData()
            fetchApiToken()
        }
    }
}
