package app.login

import app.api.AuthPlatform

/**
 * What the sign-in helpers (one-key, QQ, WeChat) log in through once their SDK hands them a token.
 */
interface VerificationApi {
    suspend fun loginWithPhone(token: String, isAndroid: Boolean): LoginResult
    suspend fun loginWithPlatform(platform: AuthPlatform, code: String): LoginResult
}
