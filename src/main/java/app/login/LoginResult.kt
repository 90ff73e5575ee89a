package app.login

/**
 * Outcome of a login, a binding or a phone change; message is what the screens show for it.
 */
enum class LoginResult(val message: String) {
    SUCCESS("登录成功"),
    FAILED("登录失败，请稍后重试"),
    VERIFY_CODE_WRONG("验证码错误"),
    CONFLICT("该账号已被其他用户绑定"),
    OVERTIME("网络超时，请稍后重试"),
}
