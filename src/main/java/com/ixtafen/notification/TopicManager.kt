/*
 * Keeps this app's Firebase Cloud Messaging topic subscriptions in step with the install. The
 * constructor reads the local record in a private SharedPreferences file and compares it with the
 * package's version and install times, the default locale and the time zone, then queues topic
 * names to subscribe or unsubscribe. subscribeTopics sends the queued requests, but only once
 * checkFirebase finds the messaging class loadable and initialization has succeeded. Each topic is
 * stored as false when a subscribe starts and flipped to true on success, so unconfirmed topics
 * are queued again on the next construction, while a confirmed unsubscribe removes the key.
 */
package com.ixtafen.notification

import android.content.Context
import android.content.SharedPreferences
import c3.CountryHelper
import com.google.firebase.messaging.FirebaseMessaging
import d8.ParameterProvider
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class TopicManager(context: Context, userPrefs: UserPrefs) {

    /**
     * Set only when the FirebaseMessaging class loads in the init block. When it stays false,
     * checkFirebase refuses every call.
     */
    private var hasFirebaseMessage = false
    /**
     * Cached result of checkFirebase. Once true, initialization is not attempted again, but a
     * failed attempt is retried on the next call.
     */
    private var isFirebaseInited = false

    private val pref: SharedPreferences
    /**
     * Insertion-ordered and de-duplicated, so topics are requested in the order they were queued,
     * and a key that is both pending and newly derived is requested once.
     */
    private val tobeSubscribes: MutableSet<String> = LinkedHashSet()
    private val toBeUnSubscribes: MutableList<String> = ArrayList() // 只有版本号更新的topic才加到这个里面
    init {
        var hasCurrentVersionTopic = false
        var currentVersionTopicValue: String? = null
        var hasInstallVersionTopic = false
        var hasRegionTopic = false
        var hasLangTopic = false
        var hasTimezoneTopic = false
        safeRun {
            // 检测app是否编译了firebase，通过触发类加载，如果抛异常说明没有引firebase
            println(FirebaseMessaging::class.java)
            hasFirebaseMessage = true
        }
        // Keys are topic names. Values are true when a subscription is confirmed and false while
        // it is pending.
        pref = context.getSharedPreferences(
            ".ew_notification_topic",
            Context.MODE_PRIVATE
        )
        //Token 被更新时，清空本地记录
        if (userPrefs.isTokenChanged()) {
            userPrefs.clearTokenChanged()
            // Clearing makes every topic look new, so the rest of the constructor requeues
            // all_users, both versions, region, language and time zone for the new token.
            pref.edit().clear().apply()
        }
        val allEntries = pref.all
        // all_users is queued on first run and after a token reset. Once recorded, it is requeued
        // only while its stored value is false.
        if (!allEntries.containsKey(ALL_TOPIC)) {
            tobeSubscribes.add(ALL_TOPIC)
        }
        for ((key, value) in allEntries) {
            // false marks a subscribe that was started but never confirmed, so it is retried.
            if (!(value as Boolean)) {
                tobeSubscribes.add(key)
            }
            if (key.startsWith(INSTALL_VERSION)) {
                hasInstallVersionTopic = true
            }
            if (key.startsWith(CURRENT_VERSION)) {
                // Recovers the stored version by dropping the prefix and underscore, so a key like
                // "current_version_2.1.0" gives "2.1.0".
                currentVersionTopicValue = key.substring((CURRENT_VERSION + "_").length)
                hasCurrentVersionTopic = true
            }
            if (key.startsWith(REGION)) {
                hasRegionTopic = true
            }
            if (key.startsWith(LANG)) {
                hasLangTopic = true
            }
            if (key.startsWith(TIMEZONE)) {
                hasTimezoneTopic = true
            }
        }
        val version: Long
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        version = packageInfo.firstInstallTime
        val lastUpdateTime = packageInfo.lastUpdateTime
        val currentVersion: String = packageInfo.versionName
        var installVersion: String? = null
        // Equal first-install and last-update times mean the app has not been updated since
        // install, so the running versionName is the install version. After any update, no
        // install_version topic is added.
        if (version == lastUpdateTime) {
            installVersion = currentVersion
        }

        // 仅在安装后未更新过时订阅 installVersion
        if (!hasInstallVersionTopic && installVersion != null && installVersion.isNotEmpty()) {
            tobeSubscribes.add("${INSTALL_VERSION}_$installVersion")
        }

        if (hasCurrentVersionTopic) {
            //currentVersion 发生变化
            if (currentVersion != currentVersionTopicValue) {
                // Example: with current_version_1.0 stored and 1.1 running, current_version_1.0 is
                // unsubscribed and current_version_1.1 is subscribed.
                val currentVersionTopicRemove = "${CURRENT_VERSION}_" + currentVersionTopicValue
                val currentVersionTopicAdd = "${CURRENT_VERSION}_" + currentVersion

                // tobeSubscribes有可能存在之前-topic 还没有成功执行 unsubscribe
                tobeSubscribes.remove(currentVersionTopicRemove)
                toBeUnSubscribes.add(currentVersionTopicRemove)
                tobeSubscribes.add(currentVersionTopicAdd)
            }
        } else {
            //currentVersion 不存在，新订阅
            tobeSubscribes.add("${CURRENT_VERSION}_$currentVersion")
        }

        // 设置地区和语言
        var countryCode: String = Locale.getDefault().country
        var languageCode = Locale.getDefault().language
        if (!hasRegionTopic) {
            // The region topic uses CountryHelper's code, upper-cased, instead of the locale
            // country, and this value also feeds the Traditional Chinese check below. When a
            // region topic already exists, that check uses the locale country instead.
            countryCode = CountryHelper.getPredictionLocationCountryCode(context).uppercase(Locale.ROOT)
            tobeSubscribes.add("${REGION}_$countryCode")
        }
        if (!hasLangTopic) {
            if (languageCode.contains("zh")) {
                // 港澳台地区或语言含 Hant 时视为繁体中文
                val t = arrayOf("HK", "TW", "MO").contains(countryCode) || languageCode.contains("Hant")
                languageCode = if (t) "zh-Hant" else "zh"
            }
            // Languages not in the list fall back to "en", so "nl" gives lang_en.
            languageCode = if (LANGUAGE_SUPPORTED.contains(languageCode)) languageCode else "en"
            tobeSubscribes.add("${LANG}_$languageCode")
        }

        // 设置时区
        if (!hasTimezoneTopic) {
            val gmtOffset = TimeZone.getDefault().getOffset(Date().time)
            // The offset in milliseconds divided by 3600000 gives whole hours, truncated toward
            // zero, so half-hour zones lose the fraction.
            val timezone = gmtOffset / 3600000
            // 将timezone转换为字符串
            val timezoneString = String.format(Locale.ROOT, "%s_%02d", TIMEZONE, timezone+12)
            tobeSubscribes.add(timezoneString)
        }
    }

    private fun checkFirebase(): Boolean {
        if (!hasFirebaseMessage) return false
        if (!isFirebaseInited) {
            safeRun {
                // 如果没有配置 firebase，则此处会抛异常
                ParameterProvider.ensureInitialized()
                isFirebaseInited = true
            }
        }
        return isFirebaseInited
    }

    private fun subscribeTopic(topic: String) {
        // Skips topics already confirmed as true. A key that is missing or stored as false goes on
        // to a fresh request.
        if (pref.contains(topic) && pref.getBoolean(topic, true)) return

        val optEdit = pref.edit()
        // Recorded as pending before the request, so a failed or lost callback leaves false and
        // the next constructor queues the topic again.
        optEdit.putBoolean(topic, false)
        optEdit.apply()
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { optCompleteListener->
                if (optCompleteListener.isSuccessful) {
                    val optComplete = pref.edit()
                    optComplete.putBoolean(topic, true)
                    optComplete.apply()
                    log("subscribeTopic $topic successfully")
                }
            }
    }

    private fun unsubscribeTopic(topic: String) {
        // The key is removed only on success. On failure nothing is recorded, and the topic stays
        // queued only in this instance's toBeUnSubscribes.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val edit = pref.edit()
                edit.remove(topic)
                edit.apply()
                log("unsubscribeTopic $topic successfully")
            }
        }
    }

    val subscribedTopics: Set<String>
        get() = pref.all.keys

    /**
     * The paid-user topic is never queued by the constructor. It is subscribed only through this
     * call, and skipped when already confirmed.
     */
    fun setIsPaidUser() {
        if (checkFirebase()) {
            subscribeTopic(PAID_USER_TOPIC)
        }
    }

    /**
     * Returns false without touching either queue when Firebase is unavailable. A true result
     * means the requests were sent, not that they succeeded, and a repeat call skips topics
     * already confirmed.
     */
    fun subscribeTopics(): Boolean {
        return if (checkFirebase()) {
            for (topic in tobeSubscribes) {
                subscribeTopic(topic)
            }
            for (topic in toBeUnSubscribes) {
                unsubscribeTopic(topic)
            }
            true
        } else {
            log("firebase not init, skip subscribe topics")
            false
        }
    }

    companion object {
        private const val INSTALL_VERSION = "install_version"
        private const val CURRENT_VERSION = "current_version"
        private const val ALL_TOPIC = "all_users"
        private const val PAID_USER_TOPIC = "paid_users"
        private const val REGION = "region"
        private const val LANG = "lang"
        private const val LANGUAGE_SUPPORTED: String =
            "zh,zh-Hant,en,ar,fr,de,id,it,ja,ko,pt,ru,es,th,tr,vi,hi"

        private const val TIMEZONE= "timezone"
    }
}
