/*
 * Reads remote config from the Umeng SDK. It checks a fallback provider built on the
 * ew_extra_config value before the plain per-key lookup. initialize turns off automatic updates,
 * initializes Umeng and sets state to 1, then registers a status listener. When a fetch completes,
 * the listener activates the fetched config. When activation completes, it marks the platform
 * loaded and posts a main-thread notification that sets state to 2.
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
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import y1.ListenerRegistry
import z.UmengConfigProvider
import z1.UmengInitializer

internal class UmengPlatform : RemotePlatform() {

    private var fallbackConfig: UmengConfigProvider? = null

    override fun initialize(application: Application, listener: ListenerRegistry<ParamLoadedListener>) {
        super.initialize(application, listener)
        EwLogger.info("initialize Umeng Remote Config")
        val remoteConfig = UMRemoteConfig.getInstance()
        remoteConfig.setConfigSettings(RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build())
        UmengInitializer.init(application)
        // loading
        state = 1
        remoteConfig.setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
            override fun onActiveComplete() {
                markLoaded()
                AppExecutor.mainThread.post { notifyParamsLoaded(this@UmengPlatform, listener) }
                EwLogger.info("initialize Umeng Remote Config Success!")
            }

            override fun onFetchComplete() {
                // Fetched values are activated here, and completion of that activation arrives in
                // onActiveComplete above.
                remoteConfig.activeFetchConfig()
                EwLogger.info("Umeng Remote Config Fetch Complete!")
            }

            private fun notifyParamsLoaded(platform: UmengPlatform, listener: ListenerRegistry<ParamLoadedListener>) {
                // loaded
                platform.state = 2
                EwLogger.info("onParamsLoaded")
                EwAnalyticsSDK.listener?.onParamsLoaded()
                // Unlike the notifiers of the other platforms, this one tells the registered
                // listeners before the config handler.
                listener.notifyListeners { onParamsLoaded() }
                EwConfigSDK.configHandler?.onParamsLoaded()
            }
        })
        // The provider is created only after the listener is registered. Until then, getValue
        // finds it null and falls through to the direct Umeng lookup.
        fallbackConfig = UmengConfigProvider(application) {
            UMRemoteConfig.getInstance()?.getConfigValue("ew_extra_config") ?: ""
        }
    }

    override fun getValue(key: String): DebugValue? {
        val extra = fallbackConfig?.getValue(key)
        if (extra != null) {
            return extra
        }
        return UMRemoteConfig.getInstance()?.getConfigValue(key)?.let {
            RemoteValue(EwAnalyticsSDK.ValueSource.REMOTE, it)
        }
    }

    override fun getCacheName(): String {
        return "umeng_config_data"
    }

}
