package app.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

// The login API's models, made by the kotlinx.serialization plugin with the wire names of the
// first commit's Java copies (ApiError.java … UserDataDetail.java), which stay out of the build.

@Serializable
enum class AuthPlatform {
    @SerialName("authorization_code") CODE,
    @SerialName("phone") PHONE,
    @SerialName("weixin") WEIXIN,
    @SerialName("qq") QQ,
    @SerialName("ios") IOS,
}

@Serializable
data class AuthRequest(
    @SerialName("grant_type") val platformType: AuthPlatform,
    @SerialName("client_id") val phoneNumber: String? = null,
    @SerialName("auth_code") val verifyCode: String? = null,
    @SerialName("openid") val openId: String? = null,
    @SerialName("unionid") val unionId: String? = null,
    val token: String? = null,
    val platform: String? = null,
    var lif: String? = null,
)

@Serializable
data class ApiTokenRequest(@SerialName("app_id") val appId: String, @SerialName("app_secret") val appSecret: String)

@Serializable
data class ApiError(val name: String, val message: String)

@Serializable
data class TokenData(
    @SerialName("access_token") val token: String,
    @SerialName("expires_in") val expiresIn: Long,
    @SerialName("expired_at") val expiredAt: Long,
)

@Serializable
data class ApiToken(val data: TokenData?, val error: ApiError?)

@Serializable
data class UserDataDetail(
    val uid: String,
    @SerialName("appid") val appId: String,
    @SerialName("client_id") val clientId: String?,
    val email: String?,
    val state: JsonObject?,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String?,
)

@Serializable
data class UserData(
    @SerialName("access_token") val token: String,
    @SerialName("expires_in") val expiresIn: Long,
    @SerialName("expired_at") val expiredAt: Long,
    val user: UserDataDetail,
)

@Serializable
data class User(val data: UserData?, val error: ApiError?)
