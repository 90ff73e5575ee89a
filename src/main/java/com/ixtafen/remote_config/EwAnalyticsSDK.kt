/*
 * Holds the analytics SDK settings. resolve runs the supplied block only while enabled is true;
 * otherwise it returns the given default without calling the block.
 */
package com.ixtafen.remote_config

import com.ixtafen.event.EwVelsaVik
import config.ConfigHandler

object EwAnalyticsSDK {

    enum class RemoteSource {
        FIREBASE, UMENG, YIFAN, CONFIG_JSON_notSupportYet, CUSTOM,
    }

    enum class AnalyticsPlatform {
        FIREBASE, UMENG, YIFAN
    }

    enum class ValueSource {
        STATIC, LOCAL, REMOTE
    }

    var listener: ConfigHandler? = null

    var ready = true
        internal set
    var enabled = true
        internal set

    fun <T> resolve(defaultValue: T, content: () -> T): T =
        if (enabled) content() else defaultValue


    /**
     * Returns null while disabled; otherwise returns EwVelsaVik's value for the name.
     */
    @JvmStatic
    fun getPropertyValue(name: String): String? = resolve(null) { EwVelsaVik.getPropertyValue(name) }
}
