/*
 * Shares one HTTP client; URLs append paths to an overridable base.
 */
package app.api

import io.ktor.client.HttpClient

object ApiClient {
    val client = HttpClient()


    fun buildUrl(part: String) = System.getProperty("app.api.url", "https://api.studio.example/v2/") + part

}
