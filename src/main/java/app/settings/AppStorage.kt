/*
 * Opens the private SharedPreferences file "app_storage" through SdkHolder's context on each get
 * call and wraps it in Settings, whose writes go through apply.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import sdk.SdkHolder

/**
 * The app's own key-value store (SharedPreferences "app_storage"), where the login keeps its user.
 */
object AppStorage {
    fun get(): Settings = Settings(SdkHolder.getContext().getSharedPreferences("app_storage", Context.MODE_PRIVATE))
}

class Settings(private val prefs: SharedPreferences) {
    fun contains(key: String): Boolean = prefs.contains(key)
    /**
     * A stored null also falls back to the default, so callers always get a non-null string.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
