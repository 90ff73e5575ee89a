/*
 * Wraps a single Notifications instance created by init behind companion methods; every companion
 * method reads that lateinit instance, so init must run before any of them. Delayed notifications
 * are scheduled as WorkManager one-time NotifyWorker jobs whose input data carries the title, body
 * and id. sendNotification posts a notification at once, opening the app's launch intent with
 * extras. The instance registers activity lifecycle callbacks that react only to the launcher
 * activity: they record active time, subscribe topics with retries, and report a "play" event when
 * the app is opened from a notification. Events go to YFDataAgent with the flag "show" or "play".
 */
package com.ixtafen.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fineboost.sdk.dataacqu.YFDataAgent
import java.util.Random
import java.util.concurrent.TimeUnit

class Notifications(context: Context) {

    companion object {
        const val KEY_FROM_NOTIFICATION = "KEY_FROM_NOTIFICATION"
        const val KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID"
        const val KEY_NOTIFICATION_TITLE = "KEY_NOTIFICATION_TITLE"
        const val KEY_NOTIFICATION_BODY = "KEY_NOTIFICATION_BODY"
        const val KEY_SHOW_IN_FOREGROUND = "KEY_SHOW_IN_FOREGROUND"
        const val KEY_TRACK_NOTIFICATION_ID = "KEY_TRACK_NOTIFICATION_ID"

        private const val PENDING_INTENT_REQUEST_CODE = 123457

        private const val TAG = "ew_notification"

        /**
         * Reading this before init throws UninitializedPropertyAccessException.
         */
        internal lateinit var instance: Notifications

        /**
         * Calling this again replaces the instance and runs its init block again, which registers
         * another set of lifecycle callbacks.
         */
        fun init(context: Context) {
            instance = Notifications(context)
        }

        @JvmStatic
        fun setChannelName(name: String) {
            instance.userPrefs.setChannelName(name)
        }

        @Suppress("unused")
        @JvmStatic
        fun setIsPaidUser() {
            instance.topicManager.setIsPaidUser()
        }

        @JvmStatic
        fun setIcon(@DrawableRes icon: Int) {
            instance.userPrefs.setIcon(icon)
        }

        internal fun getInActiveDays() = instance.userPrefs.getInActiveDays()

        @JvmStatic
        fun getSubscribedTopics() = instance.topicManager.subscribedTopics

        @JvmStatic
        fun getToken() = instance.userPrefs.getToken()

        @JvmStatic
        fun openAppNotificationSettings(context: Context) {
            val intent = Intent()
            val apiLevel = Build.VERSION.SDK_INT

            // From Android O the package is passed under the provider extra; older releases read
            // "app_package" and "app_uid" instead.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            if (apiLevel >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else {
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            // NEW_TASK lets this start from a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Overload for Java callers that delegates with null inputData.
         */
        @JvmStatic
        fun scheduleNotification(
            body: String,
            title: String?,
            delay: Long,
            cancelPrevious: Boolean = true,
            tag: String? = null,
            showInForeground: Boolean = false
        ): Int {
            return scheduleNotification(body, title, delay, cancelPrevious, tag, showInForeground, null)
        }

        fun scheduleNotification(
            body: String,
            title: String?,
            delay: Long,
            cancelPrevious: Boolean = true,
            tag: String? = null,
            showInForeground: Boolean = false,
            inputData: Map<String, Any>? = null
        ): Int {
            val workManager = WorkManager.getInstance(instance.context)
            // With no tag, this cancels every job tagged TAG, which covers all work scheduled
            // here; with a tag, it cancels only that tag's jobs.
            if (cancelPrevious) {
                if (tag.isNullOrEmpty()) {
                    workManager.cancelAllWorkByTag(TAG)
                } else {
                    workManager.cancelAllWorkByTag(tag)
                }
            }
            // Written into the input data under KEY_NOTIFICATION_ID and returned to the caller.
            val id = Random().nextInt()
            // Delay is in seconds, so 3600 fires after about an hour; the shared TAG lets
            // cancelAll reach every request.
            val builder = OneTimeWorkRequest.Builder(NotifyWorker::class.java)
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .addTag(TAG)
            val data = Data.Builder()
            if (inputData != null) {
                // Caller entries go in first, so the reserved keys written below override
                // same-named entries; Data accepts only primitive, String and array values.
                data.putAll(inputData)
            }
            val workRequest = builder
                .setInputData(
                    data.putBoolean(KEY_SHOW_IN_FOREGROUND, showInForeground)
                        .putString(KEY_NOTIFICATION_TITLE, title)
                        .putString(KEY_NOTIFICATION_BODY, body)
                        .putInt(KEY_NOTIFICATION_ID, id)
                        .build()
                )
                .apply {
                    // The extra tag is what cancel(tag) and a later cancelPrevious with that tag
                    // match on.
                    if (!tag.isNullOrEmpty()) addTag(tag)
                }
                .build()
            workManager.enqueue(workRequest)
            return id
        }

        @JvmStatic
        fun areNotificationsEnabled(): Boolean {
            // Starts true, and each check that applies to this API level ANDs its result in.
            var result = true
            val apiLevel = Build.VERSION.SDK_INT
            val instance = instance

            if (apiLevel >= Build.VERSION_CODES.TIRAMISU) {
                // The POST_NOTIFICATIONS runtime permission exists only from API 33.
                val granted = instance.context.checkCallingOrSelfPermission("android.permission.POST_NOTIFICATIONS")
                result = result and (granted == PackageManager.PERMISSION_GRANTED)
            }
            // NotificationManager.areNotificationsEnabled is available from API 24.
            if (apiLevel >= Build.VERSION_CODES.N) {
                result = result and instance.notificationManager.areNotificationsEnabled()
            }
            return result
        }

        @JvmStatic
        fun cancelAll() {
            // This removes only pending scheduled work, not notifications already shown.
            WorkManager.getInstance(instance.context).cancelAllWorkByTag(TAG)
        }

        @JvmStatic
        fun cancel(tag: String) {
            WorkManager.getInstance(instance.context).cancelAllWorkByTag(tag)
        }

        @SuppressLint("WrongConstant")
        fun sendNotification(
            alarmId: Int,
            title: String?,
            body: String,
            data: Bundle? = null
        ) {
            // Returns silently when notifications are blocked, so no "show" event is tracked.
            if (!areNotificationsEnabled()) return
            val apiLevel = Build.VERSION.SDK_INT
            val instance = instance
            // The channel is created on every send; re-creating an existing id updates its name
            // but keeps its importance.
            if (apiLevel >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    instance.userPrefs.getChannelId(),
                    instance.userPrefs.getChannelName(),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                instance.notificationManager.createNotificationChannel(channel)
            }
            val context = instance.context
            // From Android S a PendingIntent must declare its mutability; below S,
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier intent.
            val flags = if (apiLevel >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // Using alarmId as the request code keeps one PendingIntent per notification; the
            // launch intent is force-unwrapped, so the app needs a launcher activity.
            val notification =
                NotificationCompat.Builder(context, instance.userPrefs.getChannelId())
                    .setContentText(body)
                    .setContentTitle(title)
                    .setContentIntent(
                        PendingIntent.getActivity(
                            context,
                            alarmId,
                            context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                                .apply {
                                    // KEY_FROM_NOTIFICATION is what trackEventIfNeed checks when
                                    // the launcher activity resumes.
                                    data?.let { inputData -> putExtras(inputData) }
                                    putExtra(KEY_FROM_NOTIFICATION, true)
                                },
                            flags
                        )
                    )
                    .setNumber(1)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(instance.userPrefs.getIcon())
                    .build()
            // Posting with an id already on screen replaces that notification.
            instance.notificationManager.notify(alarmId, notification)
            @Suppress("DEPRECATION")
            instance.trackEvent(data?.getString(KEY_TRACK_NOTIFICATION_ID), "show")
        }
    }

    /**
     * Only the application context is kept, so no Activity is retained by this long-lived object.
     */
    private var context: Context = context.applicationContext
    internal var userPrefs = UserPrefs(context)
    internal var topicManager = TopicManager(context, userPrefs)
    private var notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The launcher activity's class name is resolved once, and every callback below compares
     * against it.
     */
    init {
        val app = context.applicationContext as Application
        val manager = context.packageManager
        val intent = manager.getLaunchIntentForPackage(context.packageName)!!
        val mainActivityName = intent.resolveActivity(context.packageManager).className
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            // Together with lastIntent, this stops the same notification launch from being tracked
            // again on every resume.
            var lastNotificationId = -1
            var lastIntent: Intent? = null

            // Set when subscribeTopics returns false, so the subscription is retried on each later
            // resume until it succeeds.
            var reSubscribe = false
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (mainActivityName == activity.javaClass.name) {
                    reSubscribe = !topicManager.subscribeTopics()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)

                if (reSubscribe) {
                    reSubscribe = !topicManager.subscribeTopics()
                }
                if (mainActivityName == activity.javaClass.name) {
                    trackEventIfNeed(activity)
                }

            }

            // Records active time in UserPrefs each time the launcher activity starts.
            override fun onActivityStarted(activity: Activity) {
                if (mainActivityName == activity.javaClass.name) {
                    userPrefs.updateActiveTime()
                }
            }

            fun trackEventIfNeed(activity: Activity) {
                activity.intent?.extras?.run {
                    if (getBoolean(KEY_FROM_NOTIFICATION)) {
                        val notificationId = getInt(KEY_NOTIFICATION_ID)
                        // getInt returns 0 when the key is absent. For example, id 42 is tracked
                        // on the first resume and skipped on the next. An intent without an id is
                        // tracked once, and later resumes of that same Intent object are skipped
                        // by the identity check.
                        if (notificationId != lastNotificationId ||
                            (!containsKey(KEY_NOTIFICATION_ID) && activity.intent !== lastIntent)
                        ) {
                            lastNotificationId = notificationId
                            lastIntent = activity.intent
                            @Suppress("DEPRECATION")
                            trackEvent(
                                if (containsKey(KEY_TRACK_NOTIFICATION_ID)) getString(
                                    KEY_TRACK_NOTIFICATION_ID
                                ) else null,
                                "play"
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends a "counting" event with target_key "notification"; target_id is added only for a
     * non-empty id, and any failure is contained by safeRun.
     */
    internal fun trackEvent(id: String?, flag: String) {
        safeRun {
            val values = mutableMapOf("target_key" to "notification", "flags" to flag)
            if (!id.isNullOrEmpty()) {
                values["target_id"] = id
            }
            YFDataAgent.trackEvents("counting", values.toMap())
        }
    }
}
