/*
 * Wraps a SharedPreferences so that typed reads fall back to a default instead of throwing. Writes
 * go through the plain editor.
 */
package com.ixtafen.remote_config.shared_preferences

import android.content.SharedPreferences

/**
 * SharedPreferences 包装器，在读取数据时候自动 try catch
 * [call] 参数：[SharedPreferences], [String] key, [T] 默认值
 */
internal class AnalyticsSafeSharedPreferences(private val prefs: SharedPreferences) {


    private inline fun <T> SharedPreferences.getSafely(key: String, defValue: T, call: SharedPreferences.(key: String, default: T) -> T): T {
        // A missing key returns the default without calling the reader. Any Exception thrown by
        // the reader also yields the default, for example when the key holds a different type.
        return if (!contains(key)) defValue else try {
            call(key, defValue)
        } catch (e: Exception) {
            defValue
        }
    }

    fun getStringOrDefault(key: String, defValue: String): String = prefs.getSafely(key, defValue) { key, default ->
        getString(key, default) ?: default
    }

    fun edit(): SharedPreferences.Editor = prefs.edit()


}
