/*
 * Keeps the listener registries and fans status changes out to them. A change first goes to the
 * status listeners and is then sent as a paramChange action to the action listeners.
 */
package com.ixtafen.status

import com.ixtafen.status.imp.StatusPool
import trigger.ActionListener
import trigger.ListenerRegistry
import trigger.StatusChangeListener

object EwTriggerSDK {

    internal val listeners = ListenerRegistry<ActionListener>()
    internal val valueListeners = ListenerRegistry<Any>()
    internal val statusListeners = ListenerRegistry<StatusChangeListener>()

    internal fun triggerStatusChange(key: String, newValue: Any, oldValue: Any?, statusPool: StatusPool) {
        statusListeners.notifyListeners { onStatusChange(key, newValue, oldValue, statusPool) }
        val map = hashMapOf<String, Any>("paramKey" to key, "paramValue" to newValue)
        // paramOldValue is added only when an old value exists. On a key's first set, the action
        // carries only paramKey and paramValue.
        oldValue?.run { map.put("paramOldValue", this) }
        doAction("paramChange", map)
    }

    fun doAction(action: String, params: Map<String, Any>) {
        listeners.notifyListeners { onAction(action, params) }
    }

}
