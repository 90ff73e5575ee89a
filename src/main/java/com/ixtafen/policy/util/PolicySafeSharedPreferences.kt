/*
 * Wraps SharedPreferences so that typed reads fall back to the caller's default instead of
 * failing. Every getter routes through getValue, and writes go straight to the underlying editor.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

internal class PolicySafeSharedPreferences(instance: SharedPreferences) {

    // Returns the stored value for key, or the given value if it is absent or cannot be read
    fun <T> getValue(key: String, value: T, call: SharedPreferences.(key: String, value: T) -> T): T{
        // A missing key or a thrown read leaves the default in place. For example, getInt on a key
        // stored as a String throws ClassCastException, so the default is returned.
        var result = value
        if (preferences.contains(key)){
            try {
                result = preferences.call(key, result)
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * The property is exposed as a plain Java field and is mutable, so reads follow whatever
     * instance is assigned to it.
     */
    @JvmField
    var preferences: SharedPreferences = instance

    fun edit(): SharedPreferences.Editor = preferences.edit()

    fun contains(key: String): Boolean = preferences.contains(key)

    fun getFloat(key: String, defValue: Float): Float = getValue(key, defValue) { k, v -> getFloat(k, v) }

    fun getInt(key: String, defValue: Int): Int = getValue(key, defValue) { k, v -> getInt(k, v) }

    fun getLong(key: String, defValue: Long): Long = getValue(key, defValue) { k, v -> getLong(k, v) }

    /**
     * getString may return null, so the elvis falls back to the default to keep the result
     * non-null.
     */
    fun getString(key: String, defValue: String): String = getValue(key, defValue) { k, v -> getString(k, v) ?: v }

    fun getBoolean(key: String, defValue: Boolean): Boolean = getValue(key, defValue) { k, v -> getBoolean(k, v) }

}
