/*
 * Turns boolean flags in a JSON form into a list of login platforms, and adds a tagged console
 * print for debugging.
 */
package app.login

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean

object LoginModel {
fun parsePlatforms(formParameters: JsonObject?): List<LoginPlatform> {
    return mutableListOf<LoginPlatform>().also { types ->
        if (formParameters != null) {
            // Results follow this order: WeChat, QQ, Apple. A null form or a missing key adds
            // nothing, and a value that is not a boolean primitive throws.
            arrayOf("weixin" to LoginPlatform.WECHAT, "qq" to LoginPlatform.QQ, "ios" to LoginPlatform.APPLE).forEach { (key, type) ->
                if (formParameters.containsKey(key) && (formParameters[key] as JsonPrimitive).boolean) {
                    types += type
                }
            }
        }
    }
}

@JvmStatic
inline fun logDebug(msg: String) {
    println("DemoLogin $msg")
}
}
