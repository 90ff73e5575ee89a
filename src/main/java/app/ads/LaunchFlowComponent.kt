/*
 * Runs an app's launch sequence as a chain of asynchronous steps: policy consent, real-name check,
 * game-time check and an optional permission request. Once every step reports success, it
 * initializes the ad and analytics SDKs and lets the splash ad show. launchFlow maps each
 * requested LaunchAction to a step function, and runLaunchSteps calls them one at a time,
 * advancing only from inside each step's callback, so one failure stops the chain and reports the
 * failing action. initialize must run first, because getChannel, isGameTime and trackEvent read
 * the Application it stores. Events and user properties are routed to YF, Umeng or Adjust by
 * endpoint.
 */
package app.ads

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import app.feedback.FeedbackDialogs
import app.policy.dialog.GameTimeDialog
import app.policy.listener.AuthExitListener
import app.policy.listener.GameTimeExitListener
import app.policy.listener.PolicyListener
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATSDK
import com.bytedance.hume.readapk.HumeSDK
import com.ixtafen.ads.currentActivity
import com.ixtafen.ads.getConfigString
import com.ixtafen.ads.getDeviceId
import com.ixtafen.ads.initAds
import com.ixtafen.ads.initAnalytics
import com.ixtafen.ads.initApplication
import com.ixtafen.ads.initCore
import com.ixtafen.ads.initTracking
import com.ixtafen.ads.isDebugMode
import com.ixtafen.ads.isDefaultValue
import com.ixtafen.ads.isNetworkAvailable
import com.ixtafen.ads.isValidId
import com.ixtafen.ads.isYfEnabled
import com.ixtafen.ads.log
import com.ixtafen.ads.prefs
import com.ixtafen.ads.setYfUserProperty
import com.ixtafen.ads.setupActivity
import com.ixtafen.ads.showDialog
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.SdkXComponent
import com.ixtafen.service.update.IxtafenUpdate
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import kotlin.system.exitProcess

/**
 * @Description Game time, real-name auth, agreement and age dialogs backed by EwPolicySDK.
 */
object LaunchFlowComponent : SdkXComponent {

    // LATE_INIT
    lateinit var context: Application
    /**
     * Set by initSdk so the ad SDKs are not initialized twice, since both the permission step and
     * the end of the chain call initSdk.
     */
    private var initialized = false

    // Permission handling
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Holds the finish lambda of checkPermissions from the moment the system permission request is
     * launched until onPermissionResult runs; cleared when the chain completes.
     */
    private var pendingPermissionCallback: (() -> Unit)? = null

    // Flow tracking
    private var currentAction: LaunchAction = LaunchAction.CHECK_GAME_TIME

    /**
     * Play counts as limited only when the game-time dialog is not already enabled and the policy
     * SDK refuses play. The limit dialog is posted to the main thread, so the caller gets the
     * result before the dialog appears, and onExit fires later from the dialog.
     */
    override fun checkGameTime(context: Context, onExit: () -> Unit): Boolean {
        val limited = !GameTimeDialog.isEnabled() && !EwPolicySDK.isAllowedToPlay(context)
        if (limited) ContextCompat.getMainExecutor(context).execute { showGameTimeLimit(context, onExit) }
        return limited
    }

    override fun checkNetworkAvailable(activity: Activity): Boolean {
        return activity.isNetworkAvailable()
    }

    override fun getChannel(): String {
        val ch = HumeSDK.getChannel(context)
        // An empty channel or the literal string "null" falls back to a fixed default channel.
        return if (TextUtils.isEmpty(ch) || ch == "null") "jrtt" else ch
    }

    override fun getOnlineParam(key: String): String {
        // A missing remote value becomes an empty string, so callers never receive null.
        return UMRemoteConfig.getInstance().getConfigValue(key) ?: ""
    }

    override fun getUniqueId(): String = getDeviceId()

    override fun isGameTime(): Boolean = EwPolicySDK.isAllowedToPlay(context)

    override fun launchFlow(
        activity: AppCompatActivity,
        actions: List<LaunchAction>?,
        callback: (LaunchAction, Boolean) -> Unit
    ) {
        setupActivity(activity)
        // registerForActivityResult only works before the activity reaches STARTED, so any later
        // call throws here instead of failing inside the activity result API.
        if (activity.lifecycle.currentState != Lifecycle.State.CREATED && activity.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw RuntimeException("can only call at onCreate")
        }
        permissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionResult(it) }
        // With null actions the default order is policy, real name, then game time; permissions
        // are not requested.
        val acts = actions ?: listOf(LaunchAction.SHOW_POLICY, LaunchAction.CHECK_REAL_NAME, LaunchAction.CHECK_GAME_TIME)
        // Every requested action needs an entry here, because the !! lookup below throws
        // NullPointerException for an unmapped action. LOGIN maps to skipAction, which succeeds at
        // once.
        val flowMap = mapOf<LaunchAction, (AppCompatActivity, (Boolean) -> Unit) -> Unit>(
            LaunchAction.SHOW_POLICY to ::showPolicy,
            LaunchAction.LOGIN to ::skipAction,
            LaunchAction.CHECK_REAL_NAME to ::checkRealName,
            LaunchAction.CHECK_GAME_TIME to ::checkGameTime,
            LaunchAction.CHECK_PERMISSIONS to ::checkPermissions
        )
        // currentAction is what the final callback reports on success. With an empty list it keeps
        // its prior value, CHECK_GAME_TIME at first, and the chain goes straight to SDK
        // initialization.
        if (acts.isNotEmpty()) currentAction = acts.first()
        runLaunchSteps(acts.map { flowMap[it]!! to it }, 0, activity, callback)
    }

    override fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        when (endPoint) {
            // Only the YF endpoint accepts user properties, and only while YF is enabled; other
            // endpoints ignore them.
            EventEndPoint.YF -> if (isYfEnabled()) setYfUserProperty(key, value)
            else -> {}
        }
    }

    override fun showFeedback() {
        // Feedback needs an AppCompatActivity in the foreground; otherwise it logs and returns.
        val activity = currentActivity() as? AppCompatActivity ?: run {
            "currentActivity is not AppCompatActivity".log()
            return
        }
        val appId = getConfigString("sdkX_ixtafen_app_id")
        val appSecret = getConfigString("sdkX_ixtafen_app_secret")
        // Both the app id and the secret must pass isValidId before the dialog is opened.
        if (!appId.isValidId() || !appSecret.isValidId()) {
            "miss ixtafen_app_id or ixtafen_app_secret".log()
            return
        }
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        // versionName may be null; openFeedback turns it into an empty string.
        activity.runOnUiThread { openFeedback(activity, version, appId, appSecret) }
    }

    override fun showPrivatePolicy(activity: Activity) {
        val policyUrl = "https://www.studio.example/privacy/"
        // The view intent is dropped when no installed app can handle it, so startActivity never
        // receives an unresolvable intent.
        val intent = Intent("android.intent.action.VIEW", Uri.parse(policyUrl))
            .takeIf { it.resolveActivity(activity.packageManager) != null }
        if (intent != null) activity.startActivity(intent)
    }

    override fun showRealNameAuthDialog(activity: Activity, callback: (Boolean, Boolean) -> Unit) {
        // Posted to the main executor so the dialog is built on the UI thread, whatever thread the
        // caller is on.
        ContextCompat.getMainExecutor(activity).execute { showRealNameAuth(activity, callback) }
    }

    override fun showSchoolAgeDialog(activity: Activity, seconds: Int, onDismiss: () -> Unit) {
        activity.runOnUiThread { showSchoolAge(activity, seconds, onDismiss) }
    }

    override fun showTerms(activity: Activity) {
        val termsUrl = "https://www.studio.example/terms/"
        val intent = Intent("android.intent.action.VIEW", Uri.parse(termsUrl))
            .takeIf { it.resolveActivity(activity.packageManager) != null }
        if (intent != null) activity.startActivity(intent)
    }

    override fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {
        when (endPoint) {
            EventEndPoint.YF -> if (isYfEnabled()) YFDataAgent.trackEvents(key, params)
            // Umeng gets a plain event when params is null or empty and an event with attributes
            // otherwise. Adjust receives only the key as the event token, and params are not sent.
            EventEndPoint.UMENG -> if (params.isNullOrEmpty()) MobclickAgent.onEvent(context, key) else MobclickAgent.onEventObject(context, key, params)
            EventEndPoint.ADJUST -> Adjust.trackEvent(AdjustEvent(key))
            else -> {}
        }
    }

    fun allowGameTime() {
        // Passing true lets AdsManager show the splash ad; this runs at the end of the launch
        // chain.
        AdsManager.showSplash(true)
    }

    fun openFeedback(activity: AppCompatActivity, version: String?, appId: String, appSecret: String) {
        FeedbackDialogs.createDialogWithButtons(activity, version.orEmpty(), appId, appSecret)
    }

    fun showRealNameAuth(activity: Activity, callback: (Boolean, Boolean) -> Unit) {
        // The callback arguments are (authenticated, adult): skip gives (false, true), exit gives
        // (false, false) and success gives (true, not minor). Unlike showRealNameVerify, this does
        // not record the check in preferences.
        EwPolicySDK.newPrivacyBuilder(activity)
            .setAppId(getConfigString("sdkX_ixtafen_app_id"))
            .setExitListener(object : AuthExitListener {
                override fun onSkip() {
                    YFDataAgent.trackUserSet(mapOf("age" to "skip"))
                    callback(false, true)
                }

                override fun onAuthenticated(authMode: EwPolicySDK.AuthState) {
                    val minor = EwPolicySDK.isMinor(activity)
                    YFDataAgent.trackUserSet(mapOf("age" to if (minor) "underage" else "majority"))
                    callback(true, !minor)
                }

                override fun onExit() {
                    callback(false, false)
                }
            }).show()
    }

    fun showSchoolAge(activity: Activity, seconds: Int, onDismiss: () -> Unit) {
        EwPolicySDK.newAgreementBuilder(activity)
            .setAge(seconds)
            .setOnDismissListener { onDismiss() }
            .show()
    }

    fun skipAction(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // Always succeeds, so the chain moves straight on.
        callback(true)
    }

    private fun showGameTimeLimit(context: Context, onExit: () -> Unit) {
        EwPolicySDK.newPolicyDialogBuilder(context, object : GameTimeExitListener {
            override fun onExit() {
                onExit.invoke()
            }
        }).show()
    }

    /**
     * Each recursion happens inside a step's callback, so steps run strictly in order even when
     * they finish asynchronously. Example with [SHOW_POLICY, CHECK_GAME_TIME]: index 0 shows the
     * policy, and on accept index 1 runs. If the game-time dialog then exits, callback receives
     * (CHECK_GAME_TIME, false) and nothing further runs.
     */
    private fun runLaunchSteps(
        steps: List<Pair<((AppCompatActivity, (Boolean) -> Unit) -> Unit), LaunchAction>>,
        index: Int,
        activity: AppCompatActivity,
        callback: (LaunchAction, Boolean) -> Unit
    ) {
        if (index < steps.size) {
            steps[index].first(activity) { success ->
                if (success) {
                    runLaunchSteps(steps, index + 1, activity, callback)
                } else {
                    callback(steps[index].second, false)
                }
            }
        } else {
            // After the last step, the SDKs are initialized unless the permission step already did
            // it. Success is reported with currentAction, and the splash ad is then allowed on the
            // main thread.
            if (!initialized) initSdk(activity)
            callback(currentAction, true)
            ContextCompat.getMainExecutor(activity).execute {
                allowGameTime()
            }
            // Clearing the launcher and the pending callback drops references tied to this
            // activity once no step can need them.
            permissionLauncher = null
            pendingPermissionCallback = null
            // The update check runs on whatever thread the last step's callback used, after the
            // splash is queued.
            IxtafenUpdate.checkAndShow(activity)
        }
    }

    private fun showPolicy(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // Acceptance counts if either the policy SDK or the local isAcceptPolicy preference
        // records it, so a prior acceptance skips the dialog.
        if (EwPolicySDK.isPolicyAccepted(activity) || activity.prefs.getBoolean("isAcceptPolicy", false)) {
            callback(true)
        } else {
            EwPolicySDK.newDialogBuilder(activity)
                .setPublishArea(1)
                .setPolicyListener(object : PolicyListener {
                    override fun onAccept() {
                        // The preference is written after the callback, so the next step starts
                        // before the acceptance is persisted.
                        callback(true)
                        activity.prefs.edit {
                            putBoolean("isAcceptPolicy", true)
                        }
                    }

                    override fun onExit() {
                        // Declining reports a denied grant to Umeng and stops the chain at
                        // SHOW_POLICY.
                        UMConfigure.submitPolicyGrantResult(activity, false)
                        callback(false)
                    }
                })
                .run {
                    // Only a config value that toBoolean reads as true, ignoring case, enables the
                    // checkbox; anything else, including an empty value, keeps the builder
                    // unchanged.
                    if (getConfigString("sdkX_policy_checkbox").toBoolean()) enableCheckBox() else this
                }
                .showDialog()
        }
    }

    private fun checkGameTime(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        activity.runOnUiThread {
            checkPolicyAndProceed(activity, callback)
        }
    }

    private fun checkPolicyAndProceed(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // A false return means no limit dialog was shown, so the step succeeds at once. On true
        // the chain waits, and it fails only if the dialog's exit listener fires.
        if (!EwPolicySDK.checkAndShowPolicyForActivity(activity, object : GameTimeExitListener {
                override fun onExit() {
                    callback(false)
                }
            })) {
            callback(true)
        }
    }

    private fun checkPermissions(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        val needed = mutableListOf<String>()
        // READ_PHONE_STATE is requested only below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needed += Manifest.permission.READ_PHONE_STATE
        }
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        storage.forEach { perm ->
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                needed += perm
            }
        }
        // Once a request has completed, later launches skip asking even if permissions are still
        // denied.
        var checked = activity.prefs.getBoolean("permissionHasChecked", false)
        // Both the immediate path and the permission-result path use this lambda. It advances the
        // chain, initializes the SDKs once and persists that the check happened.
        val finish = {
            callback(true)
            if (!initialized) initSdk(activity)
            if (!checked) {
                checked = true
                activity.prefs.edit {
                    putBoolean("permissionHasChecked", checked)
                }
            }
        }
        if (checked || needed.isEmpty()) {
            finish()
        } else {
            pendingPermissionCallback = finish
            permissionLauncher?.launch(needed.toTypedArray())
        }
    }

    private fun checkRealName(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // The dialog appears only for an unauthenticated user who has not completed verification
        // here; any other state passes straight through.
        if (EwPolicySDK.currentAuthState() == EwPolicySDK.AuthState.UnAuth && !activity.prefs.getBoolean("hasCheckRealName", false)) {
            ContextCompat.getMainExecutor(activity).execute { showRealNameVerify(activity, callback) }
        } else {
            callback(true)
        }
    }

    private fun showRealNameVerify(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        EwPolicySDK.newPrivacyBuilder(activity)
            .setAppId(getConfigString("sdkX_ixtafen_app_id"))
            .setExitListener(object : AuthExitListener {
                override fun onSkip() {
                    YFDataAgent.trackUserSet(mapOf("age" to "skip"))
                    // Skipping still lets the chain continue; only exit stops it at
                    // CHECK_REAL_NAME.
                    callback(true)
                }

                override fun onAuthenticated(authMode: EwPolicySDK.AuthState) {
                    val age = if (EwPolicySDK.isMinor(activity)) "underage" else "majority"
                    // Only a completed verification sets hasCheckRealName, so a user who skipped
                    // is asked again on the next launch while still unauthenticated.
                    activity.prefs.edit {
                        putBoolean("hasCheckRealName", true)
                    }
                    YFDataAgent.trackUserSet(mapOf("age" to age))
                    callback(true)
                }

                override fun onExit() {
                    callback(false)
                }
            }).show()
    }

    /**
     * The flag is set first so the later initSdk checks skip repeat calls. ATSDK gets the
     * configured app id, key and channel before AdsManager and the ads and analytics helpers
     * start.
     */
    fun initSdk(activity: AppCompatActivity) {
        initialized = true
        if (isDebugMode()) ATSDK.setNetworkLogDebug(true)
        ATSDK.init(activity, getConfigString("sdkX_appId"), getConfigString("sdkX_appKey"))
        ATSDK.setChannel(getChannel())
        AdsManager.init(activity)
        initAnalytics(activity)
        initAds(activity)
    }

    /**
     * Must run before launchFlow, since it sets the context used by getChannel, isGameTime and
     * trackEvent.
     */
    fun initialize(application: Application) {
        initApplication(application)
        context = application
        val antiAddictionValue = getConfigString("sdkX_anti_addiction")
        // Anti-addiction is on for the default value or an explicit "1", "on" or "true"
        val antiAddiction = isDefaultValue(antiAddictionValue) || antiAddictionValue in arrayOf("1", "on", "true")
        // With anti-addiction on, the game-time exit listener kills the process; with it off, no
        // listener is set.
        EwPolicySDK.Builder(context).apply {
            if (antiAddiction) setListener(object : GameTimeExitListener {
                override fun onExit() {
                    android.os.Process.killProcess(android.os.Process.myPid())
                    exitProcess(0)
                }
            })
        }.requireAgeCheck().start2()
        initCore(application)
        initTracking(application, initYf = true)
        // The update service uses the same configured app id as feedback and real-name auth, along
        // with the resolved channel.
        IxtafenUpdate.init(context, getConfigString("sdkX_ixtafen_app_id"), getChannel())
    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        // The pending finish runs whatever permissions the user granted, so a denial still
        // advances the chain.
        pendingPermissionCallback?.invoke()
    }
}
