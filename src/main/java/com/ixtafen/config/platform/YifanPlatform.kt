/*
 * Serves remote config values by asking SDKAgent.getOnlineParam for each key and wrapping any
 * answer as a REMOTE value; a null answer stays null. There is no fetch here: initialize posts a
 * main-thread notification 200 ms later that marks the platform loaded. It then tells the
 * analytics listener, the config handler and the registered listeners, in that order.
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
import com.yifants.sdk.SDKAgent
import y1.ListenerRegistry

internal class YifanPlatform : RemotePlatform() {

    override fun initialize(application: Application, listener: ListenerRegistry<ParamLoadedListener>) {
        super.initialize(application, listener)
        AppExecutor.mainThread.postDelayed({ notifyParamsLoaded(this, listener) }, 200)
    }

    override fun getValue(key: String): DebugValue? {
        return SDKAgent.getOnlineParam(key)?.let {
            RemoteValue(EwAnalyticsSDK.ValueSource.REMOTE, it)
        }
    }

    companion object {

        private fun notifyParamsLoaded(platform: YifanPlatform, listener: ListenerRegistry<ParamLoadedListener>) {
            platform.markLoaded()
            EwLogger.info("onParamsLoaded")
            EwAnalyticsSDK.listener?.onParamsLoaded()
            EwConfigSDK.configHandler?.onParamsLoaded()
            listener.notifyListeners { onParamsLoaded() }
        }

    }

    override fun getCacheName(): String {
        return "yifan_config_data"
    }
}
