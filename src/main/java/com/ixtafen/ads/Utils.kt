package com.ixtafen.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.ads.ActivityLifecycleAdapter
import app.ads.AdjustLifecycleTracker
import app.ads.StringResolver
import app.ads.UmengLifecycleTracker
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference

/*
 * SdkX utilities: the app, the current activity, config values (string resources named sdkX_*),
 * logging, the tracking SDKs and the skip-the-next-splash flag.
 */
private const val TAG = "SdkX"
private lateinit var application: Application
private var config: StringResolver? = null
private var current: WeakReference<Activity>? = null
private var yfEnabled = false
private var skipSplashOnce = false

fun initApplication(app: Application) {
    application = app
    config = StringResolver(app)
}

/** Follows the resumed activity, which ads show on. */
fun initCore(app: Application) {
    app.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }
    })
}

/** Activity pause/resume go to Adjust and Umeng; YF events are sent only when initYf is set. */
fun initTracking(app: Application, initYf: Boolean) {
    app.registerActivityLifecycleCallbacks(AdjustLifecycleTracker())
    app.registerActivityLifecycleCallbacks(UmengLifecycleTracker())
    if (initYf) {
        YFDataAgent.init(app, isDebugMode())
        yfEnabled = true
    }
}

/** Runs once the launch flow has passed the policy: Umeng may now collect. */
fun initAnalytics(activity: Activity) {
    UMConfigure.submitPolicyGrantResult(activity, true)
}

/** TopOn needs nothing beyond ATSDK.init and AdsManager.init, which initSdk has done. */
fun initAds(activity: Activity) {
}

/** The launch flow's activity is the current one until another resumes. */
fun setupActivity(activity: AppCompatActivity) {
    current = WeakReference(activity)
}

@JvmName("getCurrentActivity")
fun currentActivity(): Activity =
    current?.get() ?: throw IllegalStateException("no activity has been started")

/** The config string resource of this name, or null when the app defines none or leaves it empty. */
fun getConfigValue(name: String): String? = config?.getStringByName(name)?.takeIf { it.isNotEmpty() }

fun getConfigString(name: String): String = getConfigValue(name) ?: ""

fun isDefaultValue(value: String): Boolean = value.isEmpty()

fun isConfigValid(value: String): Boolean = !isDefaultValue(value)

fun String.isValidId(): Boolean = isConfigValid(this)

fun isTestAdUnit(adUnitId: String): Boolean = adUnitId.contains("test", ignoreCase = true)

fun isDebugMode(): Boolean = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

fun isLogEnabled(): Boolean = isDebugMode()

/** Logs when logging is enabled, or always with force. */
fun String.log(force: Boolean = false) {
    if (force || isLogEnabled()) Log.i(TAG, this)
}

fun String.logError(force: Boolean = false) {
    if (force || isLogEnabled()) Log.e(TAG, this)
}

fun logMessage(message: String) = message.log()

@SuppressLint("HardwareIds")
fun getDeviceId(): String =
    Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

@Suppress("DEPRECATION")
fun Activity.isNetworkAvailable(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

val Context.prefs: SharedPreferences
    get() = getSharedPreferences("sdkx", Context.MODE_PRIVATE)

fun isYfEnabled(): Boolean = yfEnabled

fun setYfUserProperty(key: String, value: Any) = YFDataAgent.trackUserSet(mapOf(key to value))

fun BaseDialogFragmentBuilder.showDialog() = show()

fun setSkipSplashOnce(skip: Boolean) {
    skipSplashOnce = skip
}

fun isSkipSplashOnce(): Boolean = skipSplashOnce
