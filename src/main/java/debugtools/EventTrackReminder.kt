/*
 * Debug reminder that shows a toast for events or user properties carrying a tracked parameter
 * name. trackEnabled is set from a system property by load or directly by setTrackEnabled. When
 * the tracked set is empty, every event and property is reminded while tracking is on.
 */
package debugtools

import android.content.Context
import android.widget.Toast

/**
 * 埋点追踪：开启后，事件或用户属性带有被追踪的参数时弹出提醒（没有追踪参数时提醒每个事件）。
 * Turned on by `adb shell setprop debug.gproperty.debugger.track_event true` (read by [load]) or by
 * TrackParamInputDialog.
 */
object EventTrackReminder {
    /**
     * Returned as a mutable collection to callers, so it is a copy-on-write set that can change
     * while isTracked iterates over it.
     */
    private val trackParams: MutableCollection<String> = java.util.concurrent.CopyOnWriteArraySet()

    @Volatile
    private var trackEnabled = false

    @JvmStatic
    fun load() {
        // The property is read through reflection, and any failure leaves tracking off.
        trackEnabled = try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                .invoke(null, "debug.gproperty.debugger.track_event") == "true"
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getTrackParams(): MutableCollection<String> = trackParams

    @JvmStatic
    fun setTrackEnabled(enabled: Boolean) {
        trackEnabled = enabled
    }

    fun trackEvent(context: Context, event: String, params: Map<String, Any?>) {
        if (isTracked(params.keys)) remind(context, "$event $params")
    }

    fun setProperty(context: Context, name: String, value: String) {
        if (isTracked(setOf(name))) remind(context, "$name=$value")
    }

    /**
     * Example: with tracked {"level"}, an event with params {level=3} is shown, while {score=5} is
     * not.
     */
    private fun isTracked(names: Set<String>): Boolean =
        trackEnabled && (trackParams.isEmpty() || names.any { it in trackParams })

    private fun remind(context: Context, text: String) {
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
