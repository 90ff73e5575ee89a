/*
 * Base for config managers. The constructor resolves a requested source id to an effective one and
 * picks a Platform for it. Subclasses implement lookup, and the typed getters convert its
 * ValueResult, falling back to the default. Debug overrides come from system properties under a
 * fixed prefix, but only when the flag property was set as the class loaded.
 */
package com.ixtafen.config.core

import b2.DebugValue
import b2.RemoteValue
import b2.ValueResult
import c0.FirebasePlatform
import c0.Platform
import c0.StaticPlatform
import com.ixtafen.config.platform.CustomPlatform
import com.ixtafen.config.platform.IxtafenPlatform
import com.ixtafen.config.platform.UmengPlatform
import com.ixtafen.config.platform.YifanPlatform
import com.ixtafen.remote_config.EwAnalyticsSDK
import d0.SourceSettings
import d0.SystemProps

abstract class DataManager(
    requestedSourceType: Int
) {
    companion object {
        private const val CONFIG_PROP_KEY = "debug.ewanalytics.config"

        /**
         * Read once when the companion initializes; later changes to the property are not seen.
         */
        private var debugEnabled: Boolean = SystemProps.getBoolean(CONFIG_PROP_KEY)

        /**
         * For key "foo" this reads "debug.ewanalytics.config.foo"; a missing or blank value gives
         * null, otherwise a value tagged REMOTE.
         */
        fun getDebugOverride(key: String): DebugValue? {
            if (!debugEnabled) {
                return null
            }
            val value = SystemProps.getProperty("$CONFIG_PROP_KEY.$key")
            return value
                ?.takeIf { it.isNotBlank() }
                ?.let { RemoteValue(EwAnalyticsSDK.ValueSource.REMOTE, it) }
        }
    }

    val sourceType: Int
    val platform: Platform

    init {
        // 1 Firebase, 2 Umeng, 3 Yifan, 4 custom, 5 Ixtafen; an unavailable SDK falls back to 6 (static values)
        val resolvedSourceType = when (requestedSourceType) {
            1 -> !SourceSettings.isFirebaseEnabled()
            2 -> !SourceSettings.isUmengEnabled()
            3 -> !SourceSettings.isYifanEnabled()
            else -> false
        }.let {
            if (it) {
                6
            } else {
                requestedSourceType
            }
        }
        sourceType = resolvedSourceType
        // Any id outside 1 to 5, including the fallback 6, gets StaticPlatform.
        platform = when (resolvedSourceType) {
            1 -> FirebasePlatform()
            5 -> IxtafenPlatform()
            2 -> UmengPlatform()
            3 -> YifanPlatform()
            4 -> CustomPlatform()
            else -> StaticPlatform()
        }
    }


    /**
     * Typed getters pass the default's string form; the raw accessor passes null.
     */
    abstract fun lookup(key: String, defaultValue: String?): ValueResult

    /**
     * E.g. getIntValue("n", 3) calls lookup("n", "3"); a STATIC result returns 3 unconverted,
     * otherwise intValue is tried and any Exception also yields 3.
     */
    fun <T : Any> get(key: String, defaultValue: T, converter: ValueResult.()->T): T = lookup(key, defaultValue.toString()).takeIf {
        it.source != EwAnalyticsSDK.ValueSource.STATIC
    }?.run {
        try {
            converter()
        } catch (e: Exception) {
            defaultValue
        }
    } ?: defaultValue

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return get(key, defaultValue) {
            booleanValue
        }
    }

    fun getDoubleValue(key: String, defaultValue: Double): Double {
        return get(key, defaultValue) {
            doubleValue
        }
    }

    fun getFloatValue(key: String, defaultValue: Float): Float {
        return get(key, defaultValue) {
            floatValue
        }
    }

    fun getIntValue(key: String, defaultValue: Int): Int {
        return get(key, defaultValue) {
            intValue
        }
    }

    fun getLongValue(key: String, defaultValue: Long): Long {
        return get(key, defaultValue) {
            longValue
        }
    }

    fun getStringValue(key: String, default: String): String {
        return get(key, default) {
            stringValue
        }
    }

    /**
     * Delegates to the Platform chosen in init.
     */
    fun getLoadState(): Int = platform.loadState
}
