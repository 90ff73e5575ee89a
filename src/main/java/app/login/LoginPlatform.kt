package app.login

import app.api.AuthPlatform

/**
 * The ways to log in or bind an account; authPlatform is the grant the server knows it by.
 */
enum class LoginPlatform(val authPlatform: AuthPlatform, private val title: String) {
    PHONE(AuthPlatform.PHONE, "手机号"),
    WECHAT(AuthPlatform.WEIXIN, "微信"),
    QQ(AuthPlatform.QQ, "QQ"),
    APPLE(AuthPlatform.IOS, "Apple"),
    OTHER(AuthPlatform.CODE, "");

    fun label() = title
}
