/*
 * Loads remote config from JSON through an IxtafenParse parser, which receives the parsed pairs
 * and also answers getValue. initialize creates the ew_config folder, sets state to 1 and starts a
 * background thread. That thread parses the copy cached in remote_config.json and then the JSON
 * from JsonConfigSource. It rewrites the cache with that JSON when it is non-empty. Finally it
 * posts a main-thread notification that sets state to 2 and tells the listeners.
 */
package com.ixtafen.config.platform

import android.app.Application
import a0.ParamLoadedListener
import a2.AppExecutor
import b0.EwLogger
import b2.DebugValue
import b2.ValueResult
import c0.Platform
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.IxtafenParse
import com.ixtafen.remote_config.EwAnalyticsSDK
import d0.FileUtils
import d0.JsonConfigSource
import java.io.File
import org.json.JSONObject
import y1.ListenerRegistry

internal class IxtafenPlatform : Platform() {
    /**
     * Parsing fills this platform's parameters through putParam as a side effect.
     */
    private val parser = IxtafenParse().also {
        it.setOnParamParsed { key, value ->
            putParam(key, value)
        }
    }

    override fun saveValue(key: String, value: ValueResult, countable: Boolean) {
    }

    override fun initialize(application: Application, listener: ListenerRegistry<ParamLoadedListener>) {
        super.initialize(application, listener)
        EwLogger.info("initialize Ixtafen Remote Config")
        val dir = File(application.filesDir, "ew_config")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // loading
        state = 1
        Thread { loadRemoteConfig(dir, this, listener) }.start()
    }

    override fun getBooleanValue(key: String): Boolean? {
        return null
    }

    companion object {

        private fun loadRemoteConfig(dir: File, platform: IxtafenPlatform, listener: ListenerRegistry<ParamLoadedListener>) {
            val file = File(dir, "remote_config.json")
            // Errors from the cached copy are swallowed, so the fresh load below still runs.
            if (file.exists()) {
                val json = FileUtils.readText(file)
                if (json != null) {
                    try {
                        platform.parser.parse(JSONObject(json))
                    } catch (e: Exception) {
                    }
                }
            }
            val json = JsonConfigSource.load("")
            // A null result posts no notification and leaves state at 1. An empty object skips
            // parsing and caching but still notifies.
            if (json != null) {
                if (json.length() > 0) {
                    try {
                        platform.parser.parse(json)
                    } catch (e: Exception) {
                        EwLogger.info("initialize Ixtafen Json File Remote Config Failed: ${e.message}")
                        // Returning here skips both the cache write and the notification, so the
                        // old cache file is kept and state stays at 1.
                        return
                    }
                    FileUtils.writeText(json.toString(), file)
                }
                EwLogger.info("initialize Ixtafen Json File Remote Config Success!")
                AppExecutor.mainThread.post { notifyParamsLoaded(platform, listener) }
            }
        }

        private fun notifyParamsLoaded(platform: IxtafenPlatform, listener: ListenerRegistry<ParamLoadedListener>) {
            // loaded
            platform.state = 2
            EwLogger.info("onParamsLoaded")
            EwAnalyticsSDK.listener?.onParamsLoaded()
            EwConfigSDK.configHandler?.onParamsLoaded()
            listener.notifyListeners { onParamsLoaded() }
        }
    }

    override fun getValue(key: String): DebugValue? {
        return parser.getValue(key)
    }

    override fun getCacheName(): String {
        return "ixtafen_config_data"
    }

}
