/*
 * Serves remote config values from the callback held on EwConfigSDK, wrapping each answer as a
 * REMOTE value. Nothing is fetched here: initialize posts a notification to the main thread 200 ms
 * later, which marks the platform loaded before telling the analytics listener, the config handler
 * and the registered listeners.
 */
package com.ixtafen.config.platform

import android.app.Application
import a0.ParamLoadedListener
import a2.AppExecutor
import b0.EwLogger
import b2.DebugValue
import b2.RemoteValue
import c0.RemotePlatform
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import y1.ListenerRegistry

internal class CustomPlatform : RemotePlatform() {

    override fun initialize(application: Application, listener: ListenerRegistry<ParamLoadedListener>) {
        super.initialize(application, listener)
        AppExecutor.mainThread.postDelayed({ notifyParamsLoaded(this, listener) }, 200)
    }

    override fun getValue(key: String): DebugValue? {
        // Null when no callback is set or when the callback has no value for the key.
        return EwConfigSDK.remoteCallback?.getOnlineParam(key)?.let {
            RemoteValue(EwAnalyticsSDK.ValueSource.REMOTE, it)
        }
    }

    companion object {

        private fun notifyParamsLoaded(platform: CustomPlatform, listener: ListenerRegistry<ParamLoadedListener>) {
            platform.markLoaded()
            EwLogger.info("onParamsLoaded")
            EwAnalyticsSDK.listener?.onParamsLoaded()
            EwConfigSDK.configHandler?.onParamsLoaded()
            listener.notifyListeners { onParamsLoaded() }
        }

    }

    override fun getCacheName(): String {
        return "custom_config_data"
    }
}
