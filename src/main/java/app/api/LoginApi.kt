/*
 * LoginApi sends the user sign-in, token, phone-number, verification-code, delete and unbind
 * requests through the shared ApiClient.client, building each URL from a relative path with
 * ApiClient.buildUrl. Each call encodes a JSON body and adds a Bearer Authorization header when a
 * token is present. It then reads the response text and prints it when the status is not a
 * success. Finally it either decodes that text into a User or ApiToken, or returns just the
 * success flag, so callers pass tokens in on every call.
 */
package app.api

import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object LoginApi {
    suspend fun auth(request: AuthRequest, token: String?): User =
        ApiClient.client.post(ApiClient.buildUrl("user/auth")) {
            contentType(ContentType.Application.Json)
            // The request is encoded with its generated serializer, so its field names and nulls
            // follow AuthRequest's own serialization settings.
            setBody(Json.encodeToString(AuthRequest.Companion.serializer(), request))
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
        }.let { response ->
            val text = response.bodyAsText()
            if (!response.status.isSuccess()) println(text)
            // Responses from user/auth, including refresh, use JsonConfigSecondary, while the
            // PATCH calls on user and user/unbind use JsonConfigPrimary.
            Json(builderAction = JsonConfigSecondary.INSTANCE).decodeFromString(User.Companion.serializer(), text)
        }

    suspend fun changePhoneNumber(
        clientId: String?,
        authCode: String?,
        token: String?
    ): User {
        val formParams = buildJsonObject {
            // The nullable put writes a JSON null rather than dropping the key, so a null clientId
            // is still sent as "client_id": null.
            put("client_id", clientId)
            put("auth_code", authCode)
        }
        return ApiClient.client.patch(ApiClient.buildUrl("user")) {
            contentType(ContentType.Application.Json)
            setBody(Json.encodeToString(formParams))
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
        }.let { response ->
            val text = response.bodyAsText()
            if (!response.status.isSuccess()) println(text)
            Json(builderAction = JsonConfigPrimary.INSTANCE).decodeFromString(User.Companion.serializer(), text)
        }
    }

    /**
     * No Authorization header is added; the app id and secret travel only in the body, and the
     * returned ApiToken is what later calls can pass as token.
     */
    suspend fun getApiToken(appId: String?, appSecret: String?): ApiToken = ApiClient.client.post(ApiClient.buildUrl("auth")) {
        contentType(ContentType.Application.Json)
        setBody(
            Json.encodeToString(ApiTokenRequest.Companion.serializer(), ApiTokenRequest(appId, appSecret)),
        )
    }.let { response ->
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) println(text)
        Json(builderAction = JsonConfigSecondary.INSTANCE).decodeFromString(ApiToken.Companion.serializer(), text)
    }

    /**
     * The body is only read on failure, for printing; on success the result is just true and the
     * response content is ignored.
     */
    suspend fun getVerifyCode(clientId: String?, token: String?): Boolean {
        val formParams = buildJsonObject {
            put("client_id", clientId)
        }
        return ApiClient.client.post(ApiClient.buildUrl("user/auth/code")) {
            contentType(ContentType.Application.Json)
            setBody(Json.encodeToString(formParams))
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
        }.let { response ->
            response.status.isSuccess().also { res ->
                if (!res) {
                    val errInfo = response.bodyAsText()
                    println(errInfo)
                }
            }
        }
    }

    /**
     * The function is inline with a reified T so Json.encodeToString can resolve T's serializer at
     * each call site. It takes the client as a parameter instead of using ApiClient.client.
     */
    suspend inline fun <reified T> delete(client: HttpClient, path: String, body: T, token: String?): Boolean =
        client.delete(ApiClient.buildUrl(path)) {
            contentType(ContentType.Application.Json)
            setBody(Json.encodeToString(body))
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
        }.let { response ->
            response.status.isSuccess().also { res ->
                if (!res) {
                    val obj = response.bodyAsText()
                    println(obj)
                }
            }
        }

    suspend fun refreshUserToken(
        accessToken: String? = null,
        refreshToken: String? = null
    ): User {
        // The refresh token never goes in the body, only in the header. With accessToken "a" and
        // refreshToken "r", the body holds access_token "a" and the header is Bearer a. With only
        // "r", the body holds just grant_type and the header is Bearer r. With neither, no header
        // is sent.
        val formParams = buildJsonObject {
            put("grant_type", "refresh_token")
            // Unlike the nullable put used elsewhere, this skips the key entirely when accessToken
            // is null.
            accessToken?.let { put("access_token", it) }
        }
        return ApiClient.client.post(ApiClient.buildUrl("user/auth")) {
            contentType(ContentType.Application.Json)
            setBody(Json.encodeToString(formParams))
            // The refresh token is used as bearer only when no access token is given
            if (accessToken ?: refreshToken != null) header(HttpHeaders.Authorization, "Bearer ${accessToken ?: refreshToken}")
        }.let { response ->
            val text = response.bodyAsText()
            if (!response.status.isSuccess()) println(text)
            Json(builderAction = JsonConfigSecondary.INSTANCE).decodeFromString(User.Companion.serializer(), text)
        }
    }

    suspend fun unbind(platform: AuthPlatform, token: String?): User {
        val formParams = buildJsonObject {
            // The type sent is the enum constant's name lowercased, and Kotlin's lowercase is
            // locale-independent, so the value is the same on every device.
            put("typ", platform.name.lowercase())
        }
        return ApiClient.client.patch(ApiClient.buildUrl("user/unbind")) {
            contentType(ContentType.Application.Json)
            setBody(Json.encodeToString(formParams))
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
        }.let { response ->
            val text = response.bodyAsText()
            if (!response.status.isSuccess()) println(text)
            Json(builderAction = JsonConfigPrimary.INSTANCE).decodeFromString(User.Companion.serializer(), text)
        }
    }
}
