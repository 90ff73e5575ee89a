/*
 * Exposes configuration values through one RemoteSource enum constant per backend. Each constant
 * builds a default DataManager from its numeric id and, once createImpInstance runs, a
 * RemoteDataManager that replaces it. Every getter goes through getProxy, so reads made before
 * createImpInstance are served by the default manager. The top-level getBooleanValue reads through
 * currentSource, which is taken from SourceSettings when the object initializes.
 */
package com.ixtafen.config

import a0.ParamLoadedListener
import a0.ParamLoader
import android.app.Application
import b2.ValueResult
import com.ixtafen.config.core.DataManager
import com.ixtafen.remote_config.EwAnalyticsSDK
import d0.SourceSettings
import w1.ConfigHandler
import w1.RemoteCallback
import y1.ListenerRegistry
import z.DefaultDataManager
import z.RemoteDataManager

object EwConfigSDK {

    @JvmStatic
    var configHandler: ConfigHandler? = null
        private set

    @JvmStatic
    var remoteCallback: RemoteCallback? = null
        private set

    @JvmStatic
    var paramLoader: ParamLoader? = null
        private set

    /**
     * Each constant maps to a numeric source id handed to DataManager. The when below fixes the
     * ids, not the enum order, so CUSTOM is 4 and IXTAFEN is 5.
     */
    enum class RemoteSource(remoteSource: EwAnalyticsSDK.RemoteSource) {
        FIREBASE(com.ixtafen.remote_config.EwAnalyticsSDK.RemoteSource.FIREBASE),
        UMENG(com.ixtafen.remote_config.EwAnalyticsSDK.RemoteSource.UMENG),
        YIFAN(com.ixtafen.remote_config.EwAnalyticsSDK.RemoteSource.YIFAN),
        IXTAFEN(com.ixtafen.remote_config.EwAnalyticsSDK.RemoteSource.CONFIG_JSON_notSupportYet),
        CUSTOM(com.ixtafen.remote_config.EwAnalyticsSDK.RemoteSource.CUSTOM);

        // Source type id as understood by DataManager
        private val source = when (remoteSource) {
            EwAnalyticsSDK.RemoteSource.FIREBASE -> 1
            EwAnalyticsSDK.RemoteSource.UMENG -> 2
            EwAnalyticsSDK.RemoteSource.YIFAN -> 3
            EwAnalyticsSDK.RemoteSource.CUSTOM -> 4
            EwAnalyticsSDK.RemoteSource.CONFIG_JSON_notSupportYet -> 5
        }

        /**
         * Kept per constant and handed to RemoteDataManager in createImpInstance, so listeners
         * added before or after that call sit in the same registry the remote manager receives.
         */
        private val paramLoadedListeners = ListenerRegistry<ParamLoadedListener>()

        /**
         * Built eagerly from the id; DataManager's init may resolve it to source type 6 when the
         * matching SDK is disabled.
         */
        private val defaultImp = DefaultDataManager(source)

        /**
         * Null until createImpInstance runs; getProxy then falls back to defaultImp.
         */
        private var imp: DataManager? = null

        /**
         * Reports the load state of the Platform held by whichever manager getProxy returns.
         */
        fun loadState() = getProxy().getLoadState()

        /**
         * Yields the string value when the value's source is REMOTE. Any other source gives null.
         */
        fun getOnlineParam(key: String) =
            get(key).takeIf { it.source == com.ixtafen.remote_config.EwAnalyticsSDK.ValueSource.REMOTE }?.stringValue

        fun addOnParamsLoadedListener(listener: ParamLoadedListener) {
            paramLoadedListeners.add(listener)
        }

        fun removeOnParamsLoadedListener(listener: ParamLoadedListener) {
            paramLoadedListeners.remove(listener)
        }

        /**
         * Each call replaces imp with a new RemoteDataManager, passing this constant and the
         * shared listener registry.
         */
        fun createImpInstance(application: Application) {
            imp = RemoteDataManager(application, this, paramLoadedListeners)
        }

        /**
         * True only when the active manager's resolved type equals this constant's id; e.g.
         * FIREBASE with Firebase disabled resolves its default manager to 6, so this is false
         * until a remote manager is set.
         */
        val isSupport get() = getProxy().sourceType == source

        /**
         * Passes a null default to lookup, so the raw ValueResult comes back with its source,
         * unlike the typed getters.
         */
        fun get(key: String): ValueResult {
            return getProxy().lookup(key, null)
        }

        /**
         * The typed getters delegate to DataManager.get, which returns the default for STATIC
         * results or when conversion throws.
         */
        fun getBooleanValue(key: String, default: Boolean = false): Boolean {
            return getProxy().getBooleanValue(key, default)
        }

        fun getDoubleValue(key: String, default: Double = 0.0): Double {
            return getProxy().getDoubleValue(key, default)
        }

        fun getFloatValue(key: String, default: Float = 0f): Float {
            return getProxy().getFloatValue(key, default)
        }

        fun getIntValue(key: String, default: Int = 0): Int {
            return getProxy().getIntValue(key, default)
        }

        fun getLongValue(key: String, default: Long = 0L): Long {
            return getProxy().getLongValue(key, default)
        }

        fun getStringValue(key: String, default: String = ""): String {
            return getProxy().getStringValue(key, default)
        }

        internal fun getProxy(): DataManager = imp ?: defaultImp
    }

    val firebaseSource = RemoteSource.FIREBASE
    @JvmStatic
    val umengSource = RemoteSource.UMENG
    val yifanSource = RemoteSource.YIFAN
    val customSource = RemoteSource.CUSTOM
    val ixtafenSource = RemoteSource.IXTAFEN

    /**
     * Read once when the object initializes; only this object can reassign it.
     */
    var currentSource = SourceSettings.source
        private set

    /**
     * JvmStatic lets Java callers invoke this without going through the instance.
     */
    @JvmStatic
    fun getBooleanValue(key: String, default: Boolean): Boolean {
        return currentSource.getBooleanValue(key, default)
    }

}
