/*
 * Typed key-value store over raw storage supplied by subclasses through getRaw and putValue. Typed
 * getters validate the key and cast, returning null when the stored type differs. Setters write
 * only on a change and notify EwTriggerSDK before storing.
 */
package com.ixtafen.status.imp

import com.ixtafen.status.EwTriggerSDK
import validation.KeyValidator

abstract class StatusPool {

    abstract fun getRaw(key: String): Any?

    fun getString(key: String): String? {
        KeyValidator.check(key)
        return getRaw(key) as? String
    }

    fun getBoolean(key: String): Boolean? {
        KeyValidator.check(key)
        return getRaw(key) as? Boolean
    }

    fun getInt(key: String): Int? {
        KeyValidator.check(key)
        return getRaw(key) as? Int
    }

    fun getFloat(key: String): Float? {
        KeyValidator.check(key)
        return getRaw(key) as? Float
    }

    fun getLong(key: String): Long? {
        KeyValidator.check(key)
        return getRaw(key) as? Long
    }

    abstract fun <T> putValue(key: String, value: T)

    private fun <T> setIfChanged(key: String, value: T, getter: (String) -> T?) {
        val oldValue = getter(key)
        // The old value is read with the typed getter. A key holding another type therefore reads
        // as null and counts as a change: setInt("k", 5) over the String "5" fires with oldValue
        // null.
        if (value != oldValue) {
            // Listeners run before putValue, so during the callback the passed pool still returns
            // the old value.
            EwTriggerSDK.triggerStatusChange(key, value as Any, oldValue, this)
            putValue(key, value)
        }
    }

    fun setString(key: String, value: String) = setIfChanged(key, value) { getString(it) }
    fun setInt(key: String, i: Int) = setIfChanged(key, i) { getInt(it) }
    fun setLong(key: String, l: Long) = setIfChanged(key, l) { getLong(it) }
    fun setFloat(key: String, f: Float) = setIfChanged(key, f) { getFloat(it) }
    fun setBoolean(key: String, b: Boolean) = setIfChanged(key, b) { getBoolean(it) }

}
