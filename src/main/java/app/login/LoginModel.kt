package app.login

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean

fun availableLoginTypes(formParameters: JsonObject?): List<LoginType> {
    // A null form gives an empty list. Order follows the key array, not the JSON, and PHONE is
    // never added.
    return mutableListOf<LoginType>().also { types ->
        if (formParameters != null) {
            arrayOf("weixin" to LoginType.WECHAT, "qq" to LoginType.QQ, "ios" to LoginType.APPLE).forEach { (key, type) ->
                if (formParameters.containsKey(key) && (formParameters[key] as JsonPrimitive).boolean) {
                    types += type
                }
            }
        }
    }
}

inline fun logDebug(msg: String) {
    println("DemoLogin $msg")
}
